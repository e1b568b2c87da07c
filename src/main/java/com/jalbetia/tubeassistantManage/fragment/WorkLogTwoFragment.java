/*
 * Shows a paged, pull-to-refresh list of users from the work-log GetSubmitUser query for one date
 * and psId, and each row has a ring button that sends that user a PushLogMsg reminder. The date,
 * readState and psId come from the fragment arguments in onCreate, or later from setData. onStart,
 * pull-to-refresh and setData all reset to page 1, clear the list and refetch. Load-more moves to
 * the next page and appends its rows. The adapter wraps pageDataBeanList itself, so results are
 * added to that list in place and the EmptyWrapper is then notified.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetSubmitUserBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class WorkLogTwoFragment extends BaseFragment {
    private ClassicsHeader mClassicsHeader;
    private RefreshLayout mRefreshLayout;
    private int userType = 2;
    /**
     * The adapter holds this exact list instance, so it is only cleared or appended to and never
     * reassigned.
     */
    private List<GetSubmitUserBean.DataBean> pageDataBeanList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    /**
     * One-based page number sent as the "index" parameter; it is set back to 1 whenever the list
     * is cleared.
     */
    private int index = 1;
    private EmptyWrapper emptyWrapper;
    /**
     * After each successful load, every position from 0 to size-1 of pageDataBeanList is reset to
     * false.
     */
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
        // getArguments() must return a Bundle here, so the fragment has to be created with
        // arguments; a missing int key reads as 0.
        this.psId = getArguments().getString("ps_id");
        this.mYear = getArguments().getInt("mYear");
        this.mMonth = getArguments().getInt("mMonth");
        this.mDay = getArguments().getInt("mDay");
        this.readState = getArguments().getInt("readState");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the list is rebuilt from
        // page 1 to avoid appending duplicate rows.
        index = 1;
        pageDataBeanList.clear();
        getSubmitUser();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                pageDataBeanList.clear();
                getSubmitUser();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and onSuccess appends that page's rows
                // to the existing ones.
                index++;
                getSubmitUser();
            }
        });
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.smartLayout);
        // random "last updated" time within the past week
        Random random = new Random();
        int deta = random.nextInt(604800000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This call replaces the SimpleDateFormat set just above, so the header shows the
        // DynamicTimeFormat text.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.addItemDecoration(new MyDecoration(baseActivity, LinearLayoutManager.VERTICAL));
        // Each row binds the user name, and its ring click captures that row's item so getRang
        // reminds the right user.
        CommonAdapter commonAdapter = new CommonAdapter<GetSubmitUserBean.DataBean>(baseActivity, R.layout.work_log_two_item, pageDataBeanList) {
            @Override
            protected void convert(final ViewHolder viewHolder, final GetSubmitUserBean.DataBean item, final int position) {
                viewHolder.setText(R.id.tv_user_name, item.getUserName());
                viewHolder.setOnClickListener(R.id.iv_ring, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRang(item);
                    }
                });
            }
        };
        // EmptyWrapper shows empty_view while the list is empty, so change notifications go to the
        // wrapper rather than to commonAdapter.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_work_log_two;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Lets the host switch the date or filter on a live fragment and refetch at once; the response
     * callback uses mRefreshLayout and emptyWrapper, so it must run after initView.
     */
    public void setData(int mYear, int mMonth, int mDay, int readState, String psId) {
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        this.readState = readState;
        this.psId = psId;
        index = 1;
        pageDataBeanList.clear();
        getSubmitUser();
    }

    public void getSubmitUser() {
        // dateStr zero-pads month and day below 10, e.g. month 3 and day 7 give "-03-07" after the
        // year, while 12 stays "12"; the caller and token come from shared preferences and default
        // to "".
        OkGo.<GetSubmitUserBean>get("http://203.0.113.1:81/WorkLog/GetSubmitUser")
                .params("dateStr", mYear + "-" + (mMonth < 10 ? "0" + mMonth : (mMonth)) + "-" + ((mDay < 10) ? "0" + mDay : mDay))
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("psId", psId)
                .params("index", index)
                .execute(new JsonCallback<GetSubmitUserBean>() {
                    @Override
                    public void onSuccess(Response<GetSubmitUserBean> response) {
                        // The same callback serves both refresh and load-more, so both indicators
                        // are finished.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        GetSubmitUserBean getSubmitUserBean = response.body();
                        // Rows are appended only when codeState is 1; otherwise the list stays as
                        // it was, which is empty right after a reset.
                        if (getSubmitUserBean.getCodeState() == 1) {
                            pageDataBeanList.addAll(getSubmitUserBean.getData());
                            for (int i = 0; i < pageDataBeanList.size(); i++) {
                                integerMap.put(i, false);
                            }
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<GetSubmitUserBean> response) {
                        super.onError(response);
                        // Stops the spinners so a failed request does not leave the layout stuck
                        // refreshing or loading.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Sends the reminder with the row user's id and phone number but the logged-in user's token,
     * for the same date and psId as the list.
     */
    private void getRang(GetSubmitUserBean.DataBean item) {
        OkGo.<FlagBean>get("http://203.0.113.1:81/WorkLog/PushLogMsg")
                .params("dateStr", mYear + "-" + (mMonth < 10 ? "0" + mMonth : (mMonth)) + "-" + ((mDay < 10) ? "0" + mDay : mDay))
                .params("userId", item.getUserId())
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("userTell", item.getUserTell())
                .params("psId", psId)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        // Shows the fixed success toast on codeState 1 and the server's message
                        // otherwise; only onSuccess is overridden, so failures get just
                        // JsonCallback's own handling.
                        if (flagBean.getCodeState() == 1) {
                            AppToastMgr.Toast(baseActivity, "提醒成功");
                        } else {
                            AppToastMgr.Toast(baseActivity, flagBean.getMessage());
                        }
                    }
                });
    }
}
