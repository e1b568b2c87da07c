/*
 * Builds the work tab: three grids of icon-and-label tiles, each tile opening another screen, plus
 * a station selector in the header. When the fragment becomes visible and the inherited isfirst
 * flag is set, requestGetIndex fetches the user's stations into stationDataBeanList and preselects
 * the first one into psId and the label. Tapping ll_station opens a popup grid over that same
 * list, and picking an entry replaces psId and the label. Every tile click reads psId at that
 * moment: if it is null or empty, a toast asks for a station; otherwise the id is passed to the
 * target screen under the key ps_id.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.AlternatoActivity;
import com.jalbetia.tubeassistantManage.activity.ElectricityActivity;
import com.jalbetia.tubeassistantManage.activity.MessageActivity;
import com.jalbetia.tubeassistantManage.activity.SuccessionActivity;
import com.jalbetia.tubeassistantManage.activity.TaskListActivity;
import com.jalbetia.tubeassistantManage.activity.WorkContactsActivity;
import com.jalbetia.tubeassistantManage.activity.WorkDataActivity;
import com.jalbetia.tubeassistantManage.activity.WorkElectricianLicenseActivity;
import com.jalbetia.tubeassistantManage.activity.WorkLogActivity;
import com.jalbetia.tubeassistantManage.activity.WorkLogManageActivity;
import com.jalbetia.tubeassistantManage.activity.WorkMainLineActivity;
import com.jalbetia.tubeassistantManage.activity.WorkMaintenanceRecordActivity;
import com.jalbetia.tubeassistantManage.activity.WorkNameplateActivity;
import com.jalbetia.tubeassistantManage.activity.WorkNotificationActivity;
import com.jalbetia.tubeassistantManage.activity.WorkPreventActivity;
import com.jalbetia.tubeassistantManage.activity.WorkSafetyToolActivity;
import com.jalbetia.tubeassistantManage.activity.WorkSystemActivity;
import com.jalbetia.tubeassistantManage.bean.GetStationBean;
import com.jalbetia.tubeassistantManage.bean.GetStationBean.DataBean.StationDataBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工作界面
 */
public class WorkFragment extends BaseFragment {

    /**
     * Grids for the work, info and link sections. Each is filled in initView from a string
     * resource array that is paired, position for position, with one of the icon arrays below.
     */
    private FullGridView fgvOne;
    private FullGridView fgvTwo;
    private FullGridView fgvThree;
    /**
     * Icons for the work grid, matched to R.array.work by position. That string array must have at
     * most six entries, or convert throws ArrayIndexOutOfBoundsException. The order here decides
     * which icon sits beside which label.
     */
    private Integer[] workImgList = {R.mipmap.icon_work1, R.mipmap.icon_work4, R.mipmap.icon_work2, R.mipmap.icon_work3, R.mipmap.icon_work5, R.mipmap.icon_work6};
    /**
     * Seven icons for R.array.info under the same position rule. The info click switch handles
     * positions 0 to 6.
     */
    private Integer[] infoImgList = {R.mipmap.icon_info1, R.mipmap.icon_info2, R.mipmap.icon_info3, R.mipmap.icon_info4, R.mipmap.icon_info5,
            R.mipmap.icon_info6, R.mipmap.icon_info7};
    /**
     * Two icons for R.array.link. The link click switch handles positions 0 and 1 only.
     */
    private Integer[] linkImgList = {R.mipmap.icon_link1, R.mipmap.icon_link2};
    /**
     * Filled with Arrays.asList, so these are fixed-size lists: adding or removing items throws
     * UnsupportedOperationException. The adapters read them by position.
     */
    private List<String> workList;
    private List<String> infoList;
    private List<String> linkList;
    /**
     * ll_station is the tappable header that opens the station popup, and tv_arrow shows the name
     * of the selected station.
     */
    private LinearLayout ll_station;
    private TextView tv_arrow;
    /**
     * Id of the selected station. It is null until the station request returns at least one entry
     * or the user picks one in the popup. Every tile click checks it with TextUtils.isEmpty before
     * navigating.
     */
    private String psId;
    /**
     * Stations from the server, appended in onSuccess and handed directly to the popup adapter.
     * Its positions therefore match the popup grid's click positions.
     */
    private List<StationDataBean> stationDataBeanList = new ArrayList<>();

    /**
     * Nothing is loaded here; the station request starts from setUserVisibleHint.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // The fragment itself is the click listener, so header taps reach onClick below, which
        // opens the station popup.
        ll_station.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stations are fetched only when both the inherited isfirst flag and visibility are true.
        // The list is cleared first because onSuccess appends with addAll, and a repeat request
        // would otherwise add a second copy of every station.
        if (isfirst && isVisibleToUser) {
            stationDataBeanList.clear();
            requestGetIndex();
        }
    }

    @Override
    protected void initView(View view) {
        // Adapts the shared title bar: the back arrow and text title are hidden, the image title
        // is shown, and the right icon becomes a message button.
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        view.findViewById(R.id.iv_title).setVisibility(View.VISIBLE);
        ImageView iv_right = view.findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.icon_top_msg);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message screen needs no station, so unlike the tiles there is no psId check
                // here.
                gotoActivity(MessageActivity.class);
            }
        });

        fgvOne = view.findViewById(R.id.fgvOne);
        fgvTwo = view.findViewById(R.id.fgvTwo);
        fgvThree = view.findViewById(R.id.fgvThree);
        ll_station = view.findViewById(R.id.ll_station);
        tv_arrow = view.findViewById(R.id.tv_arrow);
        // Tile labels come from resource arrays; their order fixes the positions used by the click
        // switches below.
        workList = Arrays.asList(getResources().getStringArray(R.array.work));
        infoList = Arrays.asList(getResources().getStringArray(R.array.info));
        linkList = Arrays.asList(getResources().getStringArray(R.array.link));
        // All three grids share one item layout. In convert, the icon is taken from the icon array
        // at the same position i as the label.
        CommonAdapter<String> workAdapter = new CommonAdapter<String>(getActivity(), R.layout.adapter_work_fgv, workList) {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int i) {
                viewHolder.setImageResource(R.id.iv, workImgList[i]);
                viewHolder.setText(R.id.tv, s);
            }
        };
        fgvOne.setAdapter(workAdapter);
        fgvOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Cases follow the order of R.array.work. Each case needs a non-empty psId and
                // otherwise shows the choose-station toast. For example, a tap on position 4 with
                // psId set opens TaskListActivity with a bundle holding ps_id.
                switch (i) {
                    case 0:
                        if (!TextUtils.isEmpty(psId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ps_id", psId);
                            gotoActivity(WorkDataActivity.class, false, bundle);
                        } else {
                            AppToastMgr.show(baseActivity, getString(R.string.sorry_please_choose_ownership_substation));
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(psId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ps_id", psId);
                            gotoActivity(SuccessionActivity.class, false, bundle);
                        } else {
                            AppToastMgr.show(baseActivity, getString(R.string.sorry_please_choose_ownership_substation));
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(psId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ps_id", psId);
                            // user_type defaults to 1 when never saved, so only a stored value of
                            // 2 opens WorkLogManageActivity, and any other value opens
                            // WorkLogActivity. The cast assumes the preference was saved as an
                            // int.
                            if ((int) AppSharePreferenceMgr.get(baseActivity, "user_type", 1) == 2) {
                                gotoActivity(WorkLogManageActivity.class, false, bundle);
                            } else {
                                gotoActivity(WorkLogActivity.class, false, bundle);
                            }
                        } else {
                            AppToastMgr.show(baseActivity, getString(R.string.sorry_please_choose_ownership_substation));
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(psId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ps_id", psId);
                            gotoActivity(ElectricityActivity.class, false, bundle);
                        } else {
                            AppToastMgr.show(baseActivity, getString(R.string.sorry_please_choose_ownership_substation));
                        }
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(psId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ps_id", psId);
                            gotoActivity(TaskListActivity.class, false, bundle);
                        } else {
                            AppToastMgr.show(baseActivity, getString(R.string.sorry_please_choose_ownership_substation));
                        }
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(psId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ps_id", psId);
                            gotoActivity(AlternatoActivity.class, false, bundle);
                        } else {
                            AppToastMgr.show(baseActivity, getString(R.string.sorry_please_choose_ownership_substation));
                        }
                        break;
                    // Positions past 5 do nothing.
                    default:
                        break;
                }
            }
        });
        workAdapter.notifyDataSetChanged();
        CommonAdapter<String> infoAdapter = new CommonAdapter<String>(getActivity(), R.layout.adapter_work_fgv, infoList) {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int i) {
                viewHolder.setImageResource(R.id.iv, infoImgList[i]);
                viewHolder.setText(R.id.tv, s);
            }
        };
        fgvTwo.setAdapter(infoAdapter);
        infoAdapter.notifyDataSetChanged();
        fgvTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Unlike the first grid, this check runs before the switch. A missing psId
                // therefore shows the toast for any position, including one with no case.
                if (TextUtils.isEmpty(psId)) {
                    AppToastMgr.show(baseActivity, getString(R.string.sorry_please_choose_ownership_substation));
                } else {
                    // Positions 0 to 6 follow R.array.info, and each passes psId under ps_id to
                    // its screen. Any other position does nothing.
                    switch (i) {
                        case 0:
                            Bundle bundle = new Bundle();
                            bundle.putString("ps_id", psId);
                            gotoActivity(WorkMainLineActivity.class, false, bundle);
                            break;
                        case 1:
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("ps_id", psId);
                            gotoActivity(WorkNameplateActivity.class, false, bundle1);
                            break;
                        case 2:
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("ps_id", psId);
                            gotoActivity(WorkElectricianLicenseActivity.class, false, bundle2);
                            break;
                        case 3:
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("ps_id", psId);
                            gotoActivity(WorkSystemActivity.class, false, bundle3);
                            break;
                        case 4:
                            Bundle bundle4 = new Bundle();
                            bundle4.putString("ps_id", psId);
                            gotoActivity(WorkMaintenanceRecordActivity.class, false, bundle4);
                            break;
                        case 5:
                            Bundle bundle5 = new Bundle();
                            bundle5.putString("ps_id", psId);
                            gotoActivity(WorkSafetyToolActivity.class, false, bundle5);
                            break;
                        case 6:
                            Bundle bundle6 = new Bundle();
                            bundle6.putString("ps_id", psId);
                            gotoActivity(WorkPreventActivity.class, false, bundle6);
                            break;
                    }
                }
            }
        });
        CommonAdapter<String> linkAdapter = new CommonAdapter<String>(getActivity(), R.layout.adapter_work_fgv, linkList) {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int i) {
                viewHolder.setImageResource(R.id.iv, linkImgList[i]);
                viewHolder.setText(R.id.tv, s);
            }
        };
        fgvThree.setAdapter(linkAdapter);
        linkAdapter.notifyDataSetChanged();
        fgvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (TextUtils.isEmpty(psId)) {
                    AppToastMgr.show(baseActivity, getString(R.string.sorry_please_choose_ownership_substation));
                } else {
                    // Position 0 opens contacts and position 1 opens notifications, both with
                    // ps_id. Other positions do nothing.
                    switch (i) {
                        case 0:
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("ps_id", psId);
                            gotoActivity(WorkContactsActivity.class, false, bundle1);
                            break;
                        case 1:
                            Bundle bundle = new Bundle();
                            bundle.putString("ps_id", psId);
                            gotoActivity(WorkNotificationActivity.class, false, bundle);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutbyId() {
        // initView looks up ids such as fgvOne, ll_station and tv_arrow in this layout. A missing
        // id leaves the field null and causes a NullPointerException on first use.
        return R.layout.fragment_work;
    }

    @Override
    public void onClick(View v) {
        // Only ll_station is registered with this listener in initEvent, so no other id reaches
        // here.
        switch (v.getId()) {
            case R.id.ll_station:
                initDataNameListPopuwindows();
                break;
        }
    }

    /**
     * @Method:请求数据
     */
    private void requestGetIndex() {
        // Sends the saved user id, user type and token as query parameters. A missing id or token
        // goes out as an empty string, and a missing type goes out as 1. The request is tagged
        // with the fragment so it can be cancelled by that tag.
        OkGo.<GetStationBean>get("http://203.0.113.10:81/Index/GetStation")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("userType", (int) AppSharePreferenceMgr.get(baseActivity, "user_type", 1))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<GetStationBean>() {
                    @Override
                    public void onSuccess(Response<GetStationBean> response) {
                        GetStationBean indexBean = response.body();
                        // A codeState of 1 means success. Any other value shows the server's
                        // message as a toast and leaves psId, the label and the list unchanged.
                        if (indexBean.getCodeState() == 1) {
                            // If at least one station comes back, the first becomes the default
                            // selection, so tiles work without opening the popup. An empty result
                            // leaves psId at whatever it held before.
                            if (indexBean.getData().getStationData().size() > 0) {
                                psId = indexBean.getData().getStationData().get(0).getPsId();
                                tv_arrow.setText(indexBean.getData().getStationData().get(0).getPowerStation());
                            }
                            // Appends rather than replaces, which is why setUserVisibleHint clears
                            // the list before each request.
                            stationDataBeanList.addAll(indexBean.getData().getStationData());
                        } else {
                            AppToastMgr.show(baseActivity, indexBean.getMessage());
                        }

                    }
                });
    }

    /**
     * @method 弹出选择业主变电所列表
     */
    private void initDataNameListPopuwindows() {
        // A new popup is built on each header tap. It is full width, sized to its content height,
        // and closes on a touch outside it.
        final CommonPopupWindow commonPopupWindow = new CommonPopupWindow.Builder(baseActivity)
                .setView(R.layout.pw_gridview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        GridView gv = commonPopupWindow.getContentView().findViewById(R.id.gv);
        // The adapter is backed by stationDataBeanList itself, so the grid shows whatever the last
        // request stored. With an empty list the popup opens with no entries to pick.
        CommonAdapter<StationDataBean> commonAdapter = new CommonAdapter<StationDataBean>(baseActivity, R.layout.pw_tv_stroke_c3, stationDataBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, StationDataBean stationDataBean, int i) {
                viewHolder.setText(R.id.tv, stationDataBean.getPowerStation());
            }
        };
        gv.setAdapter(commonAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter shows, so the label and psId come
                // from one station. The popup is dismissed once the choice is stored.
                tv_arrow.setText(stationDataBeanList.get(i).getPowerStation());
                psId = stationDataBeanList.get(i).getPsId();
                commonPopupWindow.dismiss();
            }
        });
        // Anchored directly below the station header with no x or y offset.
        commonPopupWindow.showAsDropDown(ll_station, 0, 0);
    }

    /**
     * A TextWatcher with all three callbacks empty, so any field it is attached to gets no
     * reaction to text changes.
     */
    class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
