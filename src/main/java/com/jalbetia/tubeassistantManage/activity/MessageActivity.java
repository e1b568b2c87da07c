/*
 * Shows the stored user's messages in a paged pull-to-refresh list, deletes a message when its row
 * is swiped, and opens a related screen when a row is tapped. initData fetches page 1 and sends
 * one UpMsgRead request. Refresh goes back to page 1 and load-more asks for the next page. Every
 * fetched page is appended to the shared data list that backs the adapter. Each request reads the
 * user id and token from shared preferences. A successful swipe delete clears the list and reloads
 * it from page 1, so later pages come back only by loading more.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.CommonBean;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetMessageBean;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MessageActivity extends BaseActivity {
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private SwipeMenuRecyclerView recyclerView;
    private CommonAdapter<GetMessageBean.DataBean.PageDataBean> commonAdapter;
    /**
     * Wraps commonAdapter so that empty_view shows when data has no items. Change notifications go
     * to this wrapper, because it is the adapter the list displays.
     */
    private EmptyWrapper emptyWrapper;
    /**
     * The one list shared by the adapter, both click listeners and the request callbacks.
     * Positions from either listener index straight into it, so it has to match what is on screen.
     */
    private List<GetMessageBean.DataBean.PageDataBean> data = new ArrayList<>();
    /**
     * The 1-based page number sent as the index parameter. Refresh and a successful delete set it
     * back to 1, and load-more increments it before the request.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.app_name));
        title_bar.setTitleSize(18);
        title_bar.setTitleColor(R.color.c1);
        title_bar.setLeftImageResource(R.mipmap.back);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);

        // A random offset of up to one week in milliseconds: 7 * 24 * 3600 * 1000 = 604,800,000,
        // which still fits in an int. The header's last-update time is set that far before now.
        int deta = new Random().nextInt(7 * 24 * 3600 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // Binds each message's content and creation date into an adapter_message row. The adapter
        // holds the same data list object, so changes to data appear after the wrapper is
        // notified.
        commonAdapter = new CommonAdapter<GetMessageBean.DataBean.PageDataBean>(activity, R.layout.adapter_message, data) {
            @Override
            protected void convert(ViewHolder holder, GetMessageBean.DataBean.PageDataBean pageDataBean, final int position) {
                holder.setText(R.id.tv_message, pageDataBean.getMsgContent());
                holder.setText(R.id.tv_date, pageDataBean.getCreateDate());
            }
        };
        emptyWrapper = new EmptyWrapper(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(emptyWrapper);
    }

    @Override
    protected void initData() {
        // Fetches page 1, with pageIndex still at its initial value. The read request runs
        // alongside it, and its result changes nothing on screen.
        requestGetMessage();
        requestUpMsgRead();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared before the request so that the fetched page 1 replaces the
                // old rows instead of being appended after them.
                pageIndex = 1;
                data.clear();
                requestGetMessage();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageIndex is incremented first so the request asks for the next page, whose rows
                // are then appended to data.
                pageIndex++;
                requestGetMessage();
            }
        });
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The message type picks the target screen. Type 1 opens the comment by its tag
                // id. Types 3 and 8 open a work log for the row's ps id. Types 4 and 5 pass the ps
                // id to their own screens. Types 6 and 7 open orders with no extras. Any other
                // type does nothing.
                switch (data.get(position).getMsgType()) {
                    case 1:
                        bundle.putString("comment_id", data.get(position).getTagId());
                        gotoActivity(CommentActivity.class, false, bundle);
                        break;
                    case 3:
                        bundle.putString("ps_id", data.get(position).getPsId());
                        // A stored user_type of 2 selects the management log screen. Any other
                        // value, or the default of 1 when nothing is stored, selects the plain log
                        // screen.
                        gotoActivity((int) AppSharePreferenceMgr.get(activity, "user_type", 1) == 2 ? WorkLogManageActivity.class : WorkLogActivity.class, false, bundle);
                        break;
                    case 4:
                        bundle.putSerializable("ps_id", data.get(position).getPsId());
                        gotoActivity(SuccessionActivity.class, false, bundle);
                        break;
                    case 5:
                        bundle.putSerializable("ps_id", data.get(position).getPsId());
                        gotoActivity(WorkPreventActivity.class, false, bundle);
                        break;
                    case 6:
                        gotoActivity(MyOrderActivity.class);
                        break;
                    case 7:
                        gotoActivity(MyOrderActivity.class);
                        break;
                    case 8:
                        bundle.putString("ps_id", data.get(position).getPsId());
                        gotoActivity((int) AppSharePreferenceMgr.get(activity, "user_type", 1) == 2 ? WorkLogManageActivity.class : WorkLogActivity.class, false, bundle);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Gives every row a single right-side delete item, 70dp wide and as tall as the row. The view
     * type is ignored.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackground(R.drawable.selector_green)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped menu before acting, so the row does not stay open while the delete
            // request runs.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int position = menuBridge.getPosition();

            // Only right-side items are created, so this branch handles the delete item. The
            // adapter position indexes data directly to find the message id sent to the server.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                delSysMsg(data.get(adapterPosition).getMsgId());
            }
        }
    };

    /**
     * Requests the page in pageIndex for the stored user. On success it ends both the refresh and
     * the load-more animations, whichever one is running. When codeState is 1 it appends the
     * page's rows and notifies the wrapper, so the empty view is shown or hidden to match.
     */
    private void requestGetMessage() {
        OkGo.<GetMessageBean>get("http://203.0.113.1:81/Message/GetMessage")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("index", pageIndex)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetMessageBean>() {
                    @Override
                    public void onSuccess(Response<GetMessageBean> response) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        GetMessageBean commentList = response.body();
                        if (commentList.getCodeState() == 1) {
                            data.addAll(commentList.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Sends the stored user id and token to the UpMsgRead endpoint once each time this screen
     * starts. The response is read, but it does not change anything in this screen.
     */
    private void requestUpMsgRead() {
        OkGo.<CommonBean>get("http://203.0.113.1:81/Message/UpMsgRead")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        CommonBean commentList = response.body();
                        if (commentList.getCodeState() == 1) {
                        }
                    }
                });
    }

    /**
     * Asks the server to delete one message by its id. The delete counts as done only when
     * codeState is 1 and the returned flag is 1. In that case the list is reset to page 1 and
     * reloaded before a success toast is shown. Any other outcome shows the server's message text
     * instead.
     */
    private void delSysMsg(String msgId) {
        OkGo.<FlagBean>get("http://203.0.113.1:81/Message/DelSysMsg")
                .params("msgId", msgId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {
                                pageIndex = 1;
                                data.clear();
                                requestGetMessage();
                                AppToastMgr.show(activity, "删除成功");
                            } else {
                                AppToastMgr.show(activity, flagBean.getMessage());
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });
    }
}
