package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.ImgActivity;
import com.jalbetia.tubeassistantManage.activity.WorkLogDetailActivity;
import com.jalbetia.tubeassistantManage.bean.GetDayLogPageBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.jalbetia.tubeassistantManage.view.CanDoBlankGridView;
import com.jalbetia.tubeassistantManage.view.CanDoBlankListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zly.widget.CollapsedTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Shows one page-loaded list of day logs for the chosen date, psId, readState and keyword, with
 * pull-to-refresh, load-more, and an edit mode where a single unread log can be picked through
 * getSelectedDlId.
 */
public class WorkLogFragment extends BaseFragment {
    private ClassicsHeader mClassicsHeader;
    private RefreshLayout mRefreshLayout;
    private int userType = 2;
    private List<GetDayLogPageBean.DataBean.PageDataBean> pageDataBeanList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    private int index = 1;
    private EmptyWrapper emptyWrapper;
    private String keyWord = "";
    private Map<Integer, Boolean> integerMap = new HashMap<>();
    private int pos = -1;
    private boolean isChange;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int readState;
    private String psId;

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present. A missing int key reads as 0, and a missing ps_id leaves
        // psId null.
        this.psId = getArguments().getString("ps_id");
        this.mYear = getArguments().getInt("mYear");
        this.mMonth = getArguments().getInt("mMonth");
        this.mDay = getArguments().getInt("mDay");
        this.readState = getArguments().getInt("readState");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page 1 is refetched every time the fragment starts, including when it returns from the
        // detail or image screens.
        index = 1;
        pageDataBeanList.clear();
        getDayLogPage();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                pageDataBeanList.clear();
                getDayLogPage();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                index++;
                getDayLogPage();
            }
        });
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.smartLayout);
        // random "last updated" time within the past week
        Random random = new Random();
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000, so the offset falls anywhere from 0 up to just
        // under seven days.
        int deta = random.nextInt(604800000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This second call replaces the SimpleDateFormat above, so DynamicTimeFormat decides how
        // the header shows the time.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.addItemDecoration(new MyDecoration(baseActivity, LinearLayoutManager.VERTICAL));
        CommonAdapter commonAdapter = new CommonAdapter<GetDayLogPageBean.DataBean.PageDataBean>(baseActivity, R.layout.work_log_item, pageDataBeanList) {
            @Override
            protected void convert(final ViewHolder viewHolder, final GetDayLogPageBean.DataBean.PageDataBean item, final int position) {
                final CollapsedTextView tv_content = viewHolder.getView(R.id.tv_content);
                if (!TextUtils.isEmpty(item.getContents())) {
                    // Each line of the content is numbered. For example, "a\nb" is shown as "1.a"
                    // and "2.b" on separate lines.
                    String[] list = item.getContents().split("\\n");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < list.length; i++) {
                        stringBuffer.append((i + 1) + "." + list[i]);
                        if (i < list.length) {
                            stringBuffer.append("\n");
                        }
                    }
                    tv_content.setText(stringBuffer.toString());
                }
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("work_log_is_dlid", item.getDlId());
                        bundle.putString("ps_id", psId);
                        gotoActivity(WorkLogDetailActivity.class, false, bundle);
                    }
                });
                // Only read logs get a click handler on ll_goto_detail. Opening the detail for any
                // row also works through the item click set below.
                if (item.getIsRead() == 1) {
                    viewHolder.setVisible(R.id.iv_isread, true);
                    viewHolder.getView(R.id.ll_goto_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("work_log_is_dlid", pageDataBeanList.get(position).getDlId());
                            bundle.putString("ps_id", psId);
                            gotoActivity(WorkLogDetailActivity.class, false, bundle);
                        }
                    });
                } else {
                    viewHolder.setVisible(R.id.iv_isread, false);
                }
                viewHolder.setText(R.id.tv_title, item.getUserName() + "的日志");
                viewHolder.setText(R.id.tv_zan, item.getPraiseCount() + "");
                viewHolder.setText(R.id.tv_comments, item.getCommentCount() + "");
                viewHolder.setText(R.id.tv_time, item.getCreateDate() + "");
                CanDoBlankGridView fgv = viewHolder.getView(R.id.fgv);
                // A new image adapter is created on every bind, backed by this log's own image
                // list.
                final com.zhy.adapter.abslistview.CommonAdapter<String> imgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<String>(baseActivity, R.layout.adapter_image_xiao, item.getImgData()) {
                    @Override
                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                        ImageView iv_image = viewHolder.getView(R.id.iv_image);
                        Glide.with(baseActivity).load(item).placeholder(R.mipmap.img_normal).into(iv_image);
                    }
                };
                fgv.setOnTouchInvalidPositionListener(new CanDoBlankListView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
                fgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // The whole image list is passed, not just the tapped image. The cast
                        // requires getImgData to return an ArrayList.
                        bundle.putStringArrayList("img_list", (ArrayList<String>) item.getImgData());
                        gotoActivity(ImgActivity.class, false, bundle);
                    }
                });
                fgv.setAdapter(imgAdapter);
                ImageView iv_selevct = viewHolder.getView(R.id.iv_selevct);
                // The selector icon only shows while edit mode is on, and setChange switches that
                // mode.
                if (isChange) {
                    iv_selevct.setVisibility(View.VISIBLE);
                } else {
                    iv_selevct.setVisibility(View.GONE);
                }
                if (integerMap.get(position)) {
                    iv_selevct.setSelected(true);
                } else {
                    iv_selevct.setSelected(false);
                }
                viewHolder.setOnClickListener(R.id.iv_selevct, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getIsRead() == 1) {
                            AppToastMgr.show(baseActivity, getString(R.string.sorry_read_logs_cannot_be_modified));
                        } else {
                            // Flips the flag for this row and records it as the latest pick. The
                            // full rebind then redraws every selector. Read logs (isRead == 1) are
                            // turned away before this point, so they can never be flagged.
                            integerMap.put(position, !integerMap.get(position));
                            pos = position;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("work_log_is_dlid", pageDataBeanList.get(position).getDlId());
                bundle.putString("ps_id", psId);
                gotoActivity(WorkLogDetailActivity.class, false, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // EmptyWrapper shows empty_view while the list is empty. Refreshes must be notified on
        // emptyWrapper, not on commonAdapter.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_work_log;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Replaces every filter and restarts from page 1. setSearch below does the same thing.
     */
    public void setData(int mYear, int mMonth, int mDay, int readState, String psId, String keyWord) {
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        this.readState = readState;
        this.psId = psId;
        this.keyWord = keyWord;
        index = 1;
        pageDataBeanList.clear();
        getDayLogPage();
    }

    /**
     * Rebinds all rows so each selector's visibility follows the new mode.
     */
    public void setChange(boolean isChange) {
        this.isChange = isChange;
        emptyWrapper.notifyDataSetChanged();
    }

    /**
     * Returns a dlId only when pos is inside the list and its flag is still true, and null
     * otherwise. Only the last toggled position is remembered, so with several flags set, only
     * that row's id comes back.
     */
    public String getSelectedDlId() {
        return pos >= 0 && pos < pageDataBeanList.size() && integerMap.get(pos) ? pageDataBeanList.get(pos).getDlId() : null;
    }

    public void setSearch(int mYear, int mMonth, int mDay, int readState, String psId, String keyWord) {
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        this.readState = readState;
        this.psId = psId;
        this.keyWord = keyWord;
        index = 1;
        pageDataBeanList.clear();
        getDayLogPage();
    }

    public void getDayLogPage() {
        // dateStr zero-pads month and day to two digits: month 5 becomes "05", and month 12 stays
        // "12". index is the 1-based page number. keyWord is "" until setData or setSearch
        // supplies one.
        OkGo.<GetDayLogPageBean>get("http://203.0.113.1:81/WorkLog/GetDayLogPage")
                .params("dateStr", mYear + "-" + (mMonth < 10 ? "0" + mMonth : (mMonth)) + "-" + ((mDay < 10) ? "0" + mDay : mDay))
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("psId", psId)
                .params("userType", (int) AppSharePreferenceMgr.get(baseActivity, "user_type", 1))
                .params("readState", readState)
                .params("index", index)
                .params("keyWord", keyWord)
                .execute(new JsonCallback<GetDayLogPageBean>() {
                    @Override
                    public void onSuccess(Response<GetDayLogPageBean> response) {
                        // Both indicators are finished on every response, because this one method
                        // serves pull-to-refresh and load-more alike.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        GetDayLogPageBean getDayLogPageBean = response.body();
                        // Rows are only appended when codeState is 1. Any other code leaves the
                        // list as it was. Results always append, so a fresh query must reset index
                        // and clear the list first.
                        if (getDayLogPageBean.getCodeState() == 1) {
                            pageDataBeanList.addAll(getDayLogPageBean.getData().getPageData());
                            // Every row index up to the new list size is reset to false after each
                            // page arrives. convert and getSelectedDlId read these entries, so a
                            // load-more also clears any selection made earlier.
                            for (int i = 0; i < pageDataBeanList.size(); i++) {
                                integerMap.put(i, false);
                            }
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<GetDayLogPageBean> response) {
                        super.onError(response);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
}
