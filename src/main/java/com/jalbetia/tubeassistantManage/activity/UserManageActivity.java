/*
 * Lists the users of one station, with a letter index bar and floating section headers, and lets
 * the user pick the station, search by keyword, delete users and add new ones. On start,
 * requestGetIndex loads the stations into stationDataBeanList and psList, selects the first
 * station's psId and calls userManager. userManager fetches the users for psId and keyWord and
 * refills userList in place. The adapter, the SuspensionDecoration and the IndexBar are all given
 * that same list instance. Choosing a station, searching, deleting a user and returning from the
 * add screen each end in another userManager request.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppKeyBoardMgr;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetStationBean;
import com.jalbetia.tubeassistantManage.bean.UserManagerBean;
import com.jalbetia.tubeassistantManage.decoration.DividerItemDecoration;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserManageActivity extends BaseActivity {
    /**
     * Stations from the GetStation response, kept in server order so that a position in psList
     * maps to the same position here.
     */
    private List<GetStationBean.DataBean.StationDataBean> stationDataBeanList = new ArrayList();
    private FrameLayout fl;
    private LinearLayout ll;
    private CommonPopupWindow commonPopupWindow;
    private LinearLayout activity_user_manage;
    /**
     * Id of the currently selected station, sent with the user list and delete requests; null
     * until the first station response arrives.
     */
    private String psId;
    private TextView tv_ps;
    private LinearLayoutManager linearLayoutManager;
    private EditText et_search_company;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private CommonAdapter commonAdapter;
    /**
     * The one list instance handed to commonAdapter, mDecoration and mIndexBar, so it is cleared
     * and refilled in place rather than reassigned.
     */
    private List<UserManagerBean.DataBean> userList = new ArrayList();
    private SuspensionDecoration mDecoration;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    /**
     * Station names in the same order as stationDataBeanList; these are the choices shown in the
     * picker.
     */
    private ArrayList<String> psList = new ArrayList();
    /**
     * Search text sent with every user list request; it is empty until a search runs and stays set
     * when the station changes.
     */
    private String keyWord = "";
    /**
     * Request code for the add-employee screen, matched in onActivityResult to reload stations and
     * users.
     */
    private final int ADD_CODE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iniTitle();
        ll = (LinearLayout) findViewById(R.id.ll);
        fl = (FrameLayout) findViewById(R.id.fl);
        activity_user_manage = (LinearLayout)findViewById(R.id.activity_user_manage);
        RecyclerView rv_userList = (RecyclerView) findViewById(R.id.rv_userList);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_userList.setLayoutManager(linearLayoutManager);
        tv_ps = (TextView) findViewById(R.id.tv_ps);
        et_search_company = (EditText) findViewById(R.id.et_search_company);
        //设置RecyclerView 要显示的items
        commonAdapter = new CommonAdapter<UserManagerBean.DataBean>(activity, R.layout.item_user, userList) {
            @Override
            protected void convert(ViewHolder holder, final UserManagerBean.DataBean bean, int position) {
                GlideUtil.setHead(activity, bean.getHeadImg(), (ImageView) holder.getView(R.id.iv_head));
                holder.setText(R.id.tv_name, "" + bean.getUserName());
                holder.setText(R.id.tv_tell, bean.getTell() + " " + bean.getUserPost());
                ImageView iv_phone = holder.getView(R.id.iv_phone);
                iv_phone.setImageResource(R.mipmap.black_delete);
                iv_phone.setContentDescription("删除");
                iv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String delUserId = bean.getUserId();

                        initDelPw(delUserId);
                    }
                });
            }
        };
        // Wraps commonAdapter so header rows can come before the users; a header's data object is
        // cast to String and shown as its name.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(commonAdapter) {
            @Override
            protected void onBindHeaderHolder(com.jalbetia.tubeassistantManage.adapter.ViewHolder holder, int headerPos, int layoutId, Object o) {
                holder.setText(R.id.tv_name, (String) o);
            }
        };
        rv_userList.setAdapter(mHeaderAdapter);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        // The index bar shows the pressed letter in mTvSideBarHint and scrolls the list through
        // the shared layout manager.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(linearLayoutManager);
        // The header view count is passed to the decoration and the index bar so their positions
        // line up with the adapter's user rows, which come after the headers.
        rv_userList.addItemDecoration(mDecoration = new SuspensionDecoration(this, userList)
                    .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));
        rv_userList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        mIndexBar.setmSourceDatas(userList)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        // userList is still empty here; real rows arrive only after userManager succeeds.
        mHeaderAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(userList);
    }

    //头部
    private void iniTitle() {
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);
        TextView tv_right = (TextView)findViewById(R.id.tv_right);
        tv_title.setText("通讯录");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setText(getString(R.string.add_employees));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("add_user", 1);
                // Opens MyInfoActivity in add mode (add_user = 1) under ADD_CODE, so the list
                // reloads when that screen returns.
                gotoActivity(MyInfoActivity.class, bundle, ADD_CODE);
            }
        });
    }

    @Override
    protected void initData() {
        requestGetIndex();
    }

    private void requestGetIndex() {
        // User id, user type (default 1) and token are read from shared preferences; an empty id
        // or token is sent as is.
        GetRequest<GetStationBean> getStationBeanGetRequest = OkGo.<GetStationBean>get("http://203.0.113.10:81/Index/GetStation")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("userType", (Integer) AppSharePreferenceMgr.get(activity, "user_type", 1))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
        getStationBeanGetRequest.execute(new JsonCallback<GetStationBean>() {
            @Override
            public void onSuccess(final Response<GetStationBean> response) {
                GetStationBean indexBean = response.body();
                // A codeState of 1 means success; any other value only shows the server message.
                if (indexBean.getCodeState() == 1) {
                    // Stations are appended, not replaced, so a caller must clear both lists
                    // before reloading, as onActivityResult does.
                    stationDataBeanList.addAll(indexBean.getData().getStationData());

                    // With no stations, no user request is made and psId keeps its previous value.
                    if (stationDataBeanList.size() > 0) {
                        // psList is built in the same order as stationDataBeanList, which the
                        // picker relies on to turn a picked index into a psId.
                        for (int i=0;i<stationDataBeanList.size();i++){
                            psList.add(stationDataBeanList.get(i).getPowerStation());
                        }
                        psId = stationDataBeanList.get(0).getPsId();
                        userManager();
                    }
                } else {
                    AppToastMgr.show(activity, indexBean.getMessage());
                }
            }
        });
    }

    private void userManager() {
        GetRequest<UserManagerBean> getRequestUserManager = OkGo.<UserManagerBean>get("http://203.0.113.10:81/Index/UserManager")
                .params("psId", psId)
                .params("keyWord", keyWord)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
        getRequestUserManager.execute(new JsonCallback<UserManagerBean>() {
            @Override
            public void onSuccess(final Response<UserManagerBean> response) {
                UserManagerBean userManagerBean = response.body();
                // If codeState is not 1, the current list and visibility stay unchanged and no
                // message is shown.
                if (userManagerBean.getCodeState() == 1) {
                    userList.clear();
                    userList.addAll(userManagerBean.getData());
                    // ll holds the empty-list view and fl holds the list; exactly one of the two
                    // is shown.
                    if (userList.size() == 0) {
                        ll.setVisibility(View.VISIBLE);
                        fl.setVisibility(View.GONE);
                    } else {
                        ll.setVisibility(View.GONE);
                        fl.setVisibility(View.VISIBLE);
                    }
                    // The index bar is rebuilt from the refilled list before the adapter is told
                    // the data changed.
                    mIndexBar
                            .setmSourceDatas(userList)
                            .invalidate();
                    mHeaderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Deletes one user under the current station, then reloads with the same psId and keyWord. A
     * failure at the request level and a flag other than 1 both show the server message.
     */
    private void delUser(String delUserId) {
        GetRequest<FlagBean> getRequestDelUser = OkGo.<FlagBean>get("http://203.0.113.10:81/Index/DelUser")
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("delUserId", delUserId)
                .params("psId", psId);
        getRequestDelUser.execute(new JsonCallback<FlagBean>() {
            @Override
            public void onSuccess(final Response<FlagBean> response) {
                FlagBean flagBean = response.body();
                if (flagBean.getCodeState() == 1) {
                    if (flagBean.getData().getFlag() == 1) {
                        AppToastMgr.show(activity, getString(R.string.delete_the_success));
                        userManager();
                    } else {
                        AppToastMgr.show(activity, flagBean.getMessage());
                    }
                } else {
                    AppToastMgr.show(activity, flagBean.getMessage());
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        tv_ps.setOnClickListener(this);
        et_search_company.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only for non-empty text and the IME search action. Clearing the
                // field therefore leaves the previous keyWord in effect.
                if (et_search_company.getText().length() != 0) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AppKeyBoardMgr.closeKeybord(et_search_company, activity);
                        keyWord = et_search_company.getText().toString();
                        userManager();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ps:
                onPicker();
                break;
        }
    }

    private void initDelPw(final String delUserId) {
        // A new popup is built only when none is showing, so tapping again while the dialog is
        // open does not stack a second one.
        if (commonPopupWindow == null || !commonPopupWindow.isShowing()) {
            commonPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_commen)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .create();
            View view = commonPopupWindow.getContentView();
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_content)).setText("确认删除");
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonPopupWindow.dismiss();
                }
            });
            view.findViewById(R.id.tv_comfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent before the popup closes; its result arrives later
                    // through delUser's callback.
                    delUser(delUserId);
                    commonPopupWindow.dismiss();
                }
            });
            commonPopupWindow.showAtLocation(activity_user_manage, Gravity.CENTER, 0, 0);
        }
    }

    public void onPicker() {
        // Before stations load, or when none exist, tapping the station label does nothing.
        if(psList.size()!=0){
            SinglePicker<String> picker = new SinglePicker<String>(this,psList);
            picker.setCanceledOnTouchOutside(false);
            picker.setSelectedIndex(1);
            picker.setCycleDisable(true);
            WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
            dividerConfig.setRatio(1.0f);//线比率
            picker.setDividerConfig(dividerConfig);
            picker.setDividerColor(ContextCompat.getColor(activity,R.color.c3));
            picker.setTextColor(ContextCompat.getColor(activity,R.color.c3));
            picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    tv_ps.setText(item);
                    // The picked index into psList is reused on stationDataBeanList; picking the
                    // third name, for example, uses stationDataBeanList.get(2).getPsId().
                    psId = stationDataBeanList.get(index).getPsId();
                    userManager();
                }
            });
            picker.show();
            TextView tv_cancle = picker.getCancelButton();
            tv_cancle.setTextColor(ContextCompat.getColor(activity,R.color.c3));
            TextView tv_submi = picker.getSubmitButton();
            tv_submi.setTextColor(ContextCompat.getColor(activity,R.color.c3));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the data reloads whether or not a user was added. Both
        // lists are cleared first because requestGetIndex appends: two stations would otherwise
        // become four entries.
        if (ADD_CODE == requestCode) {
            stationDataBeanList.clear();
            psList.clear();
            requestGetIndex();
        }
    }
}
