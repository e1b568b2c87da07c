/*
 * Shows a paged, pull-to-refresh list of study articles for one channel, with like and dislike
 * actions on each row. The channel comes from the fragment arguments in onCreate, and the views
 * and adapters are built in initView. The list field is shared by every path: onStart,
 * pull-to-refresh, setSearch and setRefush clear it and reset pageIndex to 1, while load-more
 * raises pageIndex. Each path then calls requestGetStudyChannel, whose success callback appends
 * the returned page and notifies the wrapper. A successful like or dislike clears the list and
 * reloads it the same way.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.StudyEleBaseDetailActivity;
import com.jalbetia.tubeassistantManage.bean.CommonBean;
import com.jalbetia.tubeassistantManage.bean.GetStudyArticleListBean;
import com.jalbetia.tubeassistantManage.bean.GetStudyChannelBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 基础学习
 */
public class StudyEleBaseFragment extends BaseFragment  {
    /**
     * Wraps the article adapter so that the empty_view layout shows while list is empty; it is the
     * adapter actually set on rv, so it is the one notified after each load.
     */
    private EmptyWrapper emptyWrapper;
    private RecyclerView rv;
    /**
     * Starts as the channel id from the "Channel" argument; setRefush can replace it, and the next
     * request uses the new value.
     */
    private String channelId; //频道id
    /**
     * Sent as the "key" search parameter on every list request; it stays empty until setSearch
     * changes it.
     */
    private String key = "";    //关键字
    /**
     * The same list instance is handed to the CommonAdapter, so it is only cleared or appended to,
     * never reassigned.
     */
    private List<GetStudyArticleListBean.DataBean> list = new ArrayList<>(); //列表数据
    /**
     * Page number sent to the server; starts at 1, goes back to 1 whenever the list is cleared,
     * and grows by one on each load-more.
     */
    private int pageIndex = 1;  //页码

    /**
     * Read from the "position" argument; the switch in onItemClick has only a default branch, so
     * every value leads to the same action.
     */
    private int pos;
    private String channelName;
    private GetStudyChannelBean.DataBean.SubListBean item;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    @Override
    protected void initData() {

    }
    /**
     * Requires arguments holding an int "position" and a Serializable "Channel" SubListBean;
     * without "Channel", item is null and the getChannelId call fails.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos =getArguments().getInt("position");
        item=(GetStudyChannelBean.DataBean.SubListBean) getArguments().getSerializable("Channel");
        channelId=item.getChannelId();
        channelName=item.getChannelName();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Clearing and resetting before the request makes each start show page 1 fresh instead of
        // adding the same rows again.
        list.clear();
        pageIndex = 1;
        requestGetStudyChannel();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads from page 1; without the clear, the new first page would be
                // appended after the old rows.
                pageIndex = 1;
                list.clear();
                requestGetStudyChannel();
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps the current rows, and the callback appends the next page, e.g.
                // pageIndex 2 adds the second block of 10 after the first.
                pageIndex++;
                requestGetStudyChannel();
            }
        });
    }

    @Override
    protected void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(baseActivity));
        rv.addItemDecoration(new MyDecoration(baseActivity, 1));

        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.smartLayout);
        // Picks a random offset below 604,800,000 ms (1000 × 60 × 60 × 24 × 7, seven days), which
        // still fits in an int, so the header's last-update time falls within the past week.
        Random r = new Random();
        int deta = r.nextInt(1000 * 60 * 60 * 24 * 7);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        // Each row binds the title, like count, dislike count and publish time; the counts are
        // prefixed with "" to turn the numbers into text.
        CommonAdapter commonAdapter = new CommonAdapter<GetStudyArticleListBean.DataBean>(baseActivity, R.layout.adaper_study_elebase, list) {
            @Override
            protected void convert(ViewHolder holder, final GetStudyArticleListBean.DataBean item, int position) {
                holder.setText(R.id.tv_content, item.getTitle());
                holder.setText(R.id.tv_up, "" + item.getZanCount());
                holder.setText(R.id.tv_down, "" + item.getCaiCount());
                holder.setText(R.id.creat_time, "" + item.getPublicTime());
                // The like area sends operation type 2 and the dislike area sends type 3 for this
                // row's article; the final item parameter lets the listeners capture the row's
                // bean.
                holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 点赞
                        requestArticleOperate(2, item.getArticleId());
                    }
                });
                holder.setOnClickListener(R.id.ll_cai, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestArticleOperate(3, item.getArticleId());
                    }
                });
                CanDoBlankGridView gv_img = holder.getView(R.id.gv_img);
                // A new image adapter is built over this article's image list every time a row is
                // bound, so recycled rows never keep another article's images.
                com.zhy.adapter.abslistview.CommonAdapter<String> imgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<String>(baseActivity,R.layout.adapter_image_xiao, item.getImageList()) {
                    @Override
                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                        ImageView tv_type = viewHolder.getView(R.id.iv_image);
                        GlideUtil.setImg(baseActivity, item, tv_type);
                    }
                };
                // The blank-area touch listener returns false for every call.
                gv_img.setOnTouchInvalidPositionListener(new CanDoBlankListView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
                gv_img.setAdapter(imgAdapter);


            }
        };
        // The empty view is set on the wrapper, not on the inner adapter, and click handling goes
        // on the inner adapter.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                switch (pos){
                    default:
                        {
                        Bundle bundle = new Bundle();
                        // The position indexes list directly and is sent as "artId", together with
                        // the channel name, to the detail screen.
                        bundle.putString("artId", list.get(position).getArticleId());
                        bundle.putString("channelName", channelName);
                        gotoActivity(StudyEleBaseDetailActivity.class, false, bundle);
                        }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rv.setAdapter(emptyWrapper);
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_study_ele_base;
    }

    //点击事件
    @Override
    public void onClick(View v) {
            }

    /**
     * 设置搜索关键字
     */
    public void setSearch(String key) {
        // Changing the keyword restarts paging from page 1 with an empty list, so results from the
        // old keyword are never mixed with the new ones.
        this.key = key;
        pageIndex = 1;
        list.clear();
        requestGetStudyChannel();
    }

    /**
     * 获取文章列表
     */
    private void requestGetStudyChannel() {
        // Posts the channel, keyword, page and a page size of 10, with the token and user id read
        // from shared preferences (empty string if absent); tagging with this lets OkGo requests
        // be cancelled by the fragment tag.
        OkGo.<GetStudyArticleListBean>post("http://203.0.113.1:81/Study/GetStudyArticleList")
                .tag(this)
                .params("isTop",0)
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("channelId", channelId)
                .params("key", key)
                .params("pageIndex", pageIndex)
                .params("pageSize", 10)
                .execute(new JsonCallback<GetStudyArticleListBean>() {
                    @Override
                    public void onSuccess(Response<GetStudyArticleListBean> response) {
                        // Both indicators are finished on every success, because this callback
                        // does not know whether a refresh or a load-more started the request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        GetStudyArticleListBean getStudyArticleListBean = response.body();
                        // Rows are appended only when codeState is 1; any other state leaves the
                        // list as it was.
                        if (getStudyArticleListBean.getCodeState() == 1) {
                            list.addAll(getStudyArticleListBean.getData());
                        }
                        // Runs even when nothing was added, so the wrapper can switch between rows
                        // and the empty view.
                        emptyWrapper.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 刷新
     */
    public void setRefush(String channelId) {
        // Switching channel resets paging and clears the list before reloading, so rows from the
        // old channel are dropped.
        this.channelId = channelId;
        pageIndex = 1;
        list.clear();
        requestGetStudyChannel();
    }

    /**
     * 点赞、点踩
     */
    private void requestArticleOperate(final int type, String articleId) {
        // Posts the operation type and article id with the user's token and id; type is final
        // because the callback reads it to choose the toast.
        OkGo.<CommonBean>post("http://203.0.113.1:81/Study/ArticleOperate")
                .tag(this)
                .params("type", type)
                .params("articleId", articleId)
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .execute(new JsonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        CommonBean item = response.body();
                        if (item.getCodeState() == 1) {
                            // On success the list is cleared and reloaded with the current
                            // pageIndex and key, so the updated like and dislike counts are
                            // fetched from the server again.
                            list.clear();
                            if (type == 2) {
                                AppToastMgr.Toast(baseActivity, "点赞成功");
                                requestGetStudyChannel();
                            } else if (type == 3) {
                                AppToastMgr.Toast(baseActivity, "点踩成功");
                                requestGetStudyChannel();
                            }
                        } else {
                            // On a non-1 code state the server's message is shown and the list is
                            // left unchanged.
                            AppToastMgr.Toast(baseActivity, item.getMessage());
                        }
                    }
                });
    }
}
