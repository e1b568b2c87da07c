/*
 * Shows a paged, pull-to-refresh list of community posts that the server returns ten at a time.
 * initViews builds the refresh header and the RecyclerView. The row adapter sits inside an
 * EmptyWrapper, which is the adapter set on the view. onStart, pull-to-refresh and a successful
 * like all reset pageIndex to 1, clear commenArrayList and request again, while load-more
 * increments pageIndex and appends the next page to the same list. A failed page rolls pageIndex
 * back so the same page is asked for next time. Rows open CommentDetailActivity with the post id,
 * and their images open ImgActivity.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.CommentList;
import com.jalbetia.tubeassistantManage.bean.StringBean;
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
import java.util.Locale;
import java.util.Random;

public class CommentActivity extends BaseActivity {

    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView recycler;
    private CommonAdapter<CommentList.DataBean> commonAdapter;
    private EmptyWrapper emptyWrapper;
    /**
     * Rows shown by commonAdapter; each clear or addAll here is followed by notifying
     * emptyWrapper, because that is the adapter attached to the RecyclerView.
     */
    private ArrayList<CommentList.DataBean> commenArrayList = new ArrayList<>();
    /**
     * One-based page number sent with each list request. It is reset to 1 by onStart, refresh and
     * a successful like, incremented by load-more and decremented when a page above 1 fails, so it
     * never drops below 1.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        // random "last updated" time within the past week
        int deta = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);

        recycler.addItemDecoration(new MyDecoration(activity, 1));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // Binds each post to an adapter_home_foot row: avatar, nickname, title, time, like and
        // reply counts, and a nested image grid.
        commonAdapter = new CommonAdapter<CommentList.DataBean>(activity, R.layout.adapter_home_foot, commenArrayList) {
            @Override
            protected void convert(final ViewHolder holder, final CommentList.DataBean item, int position) {

                ImageView tv_type = holder.getView(R.id.iv_head);
                GlideUtil.setHeadImg(activity, item.getUserHead(), tv_type);
                holder.setText(R.id.tv_name, item.getNickName());
                holder.setText(R.id.tv_content, item.getTitle());
                holder.setText(R.id.tv_time, item.getShowTime());
                holder.setVisible(R.id.ll_zan, true);
                // A positive count shows the number, e.g. 3 gives "3"; zero or less shows the "赞"
                // label instead.
                if (item.getZanCount() > 0) {
                    holder.setText(R.id.tv_zan, "" + item.getZanCount());
                } else {
                    holder.setText(R.id.tv_zan, "赞");
                }
                if (item.getReplyCount() > 0) {
                    holder.setText(R.id.tv_return, "回复:" + item.getReplyCount());
                } else {
                    holder.setText(R.id.tv_return, "回复:0");
                }
                CanDoBlankGridView gv_img = holder.getView(R.id.gv_img);
                // Listeners are set again on every bind, so a recycled holder always acts on the
                // post it currently shows.
                holder.setOnClickListener(R.id.tv_zan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentOperate(item.getCommentId());
                    }
                });
                // A new grid adapter is built on every bind from this post's image list, one small
                // image per URL with a placeholder while loading.
                com.zhy.adapter.abslistview.CommonAdapter imgAdapter =
                        new com.zhy.adapter.abslistview.CommonAdapter<String>(activity, R.layout.adapter_image_xiao, item.getImageList()) {
                            @Override
                            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                                ImageView tv_type = viewHolder.getView(R.id.iv_image);
                                Glide.with(activity).load(item)
                                        .placeholder(R.mipmap.img_normal)
                                        .into(tv_type);
                            }
                        };
                gv_img.setOnTouchInvalidPositionListener(new CanDoBlankListView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
                gv_img.setAdapter(imgAdapter);
                // Tapping any image passes the post's whole list, not just the tapped one; the
                // cast needs the bean's list to be an ArrayList instance at runtime.
                gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("img_list", (ArrayList<String>) item.getImageList());
                        gotoActivity(ImgActivity.class, false, bundle);
                    }
                });

            }
        };
        // The wrapper shows empty_view while commonAdapter has no rows, e.g. before the first
        // response or when the server sends none.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The position indexes commenArrayList directly, since row i of the adapter is
                // element i of that list.
                bundle.putString("comment_id", commenArrayList.get(position).getCommentId());
                gotoActivity(CommentDetailActivity.class, false, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        iniTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        pageIndex = 1;
        commenArrayList.clear();
        emptyWrapper.notifyDataSetChanged();
        requestCommentList();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Same reset as onStart: back to page 1 with an empty list, so the response
                // replaces the rows instead of adding to them.
                pageIndex = 1;
                commenArrayList.clear();
                emptyWrapper.notifyDataSetChanged();
                requestCommentList();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page before requesting it; the list callbacks undo this if
                // that page does not load.
                pageIndex++;
                requestCommentList();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fills the shared title bar: the title, a back button that finishes the activity, and a
     * right-hand action that opens CommentEditActivity.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("社区");
        tv_right.setText("我要发帖");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(CommentEditActivity.class);
            }
        });

    }

    /**
     * Posts the current pageIndex with a page size of 10. Successful results are appended, so
     * callers that want a fresh list clear it and reset pageIndex first.
     */
    private void requestCommentList() {
        OkGo.<CommentList>post("http://203.0.113.1:81/Community/GetCommentList")
                .tag(this)
                .params("userId", "")// 用户ID (搜索)
                .params("startDate", "")// 开始时间 (搜索)
                .params("endDate", "")//结束时间  (搜索)
                .params("linkCommentId", "") // 所属ID (搜索)
                .params("isTop", "")// 是否置顶 (搜索)
                .params("pageIndex", pageIndex)// 当前页码
                .params("pageSize", "10")// 页码容量
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))// 令牌Token
                .execute(new JsonCallback<CommentList>() {
                    @Override
                    public void onSuccess(Response<CommentList> response) {
                        // Both indicators are stopped because this callback serves refresh and
                        // load-more alike and cannot tell which one started it.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        CommentList commentList = response.body();
                        // A code state of 1 marks a successful response; only then are the rows
                        // appended and the view notified.
                        if (commentList.getCodeState() == 1) {
                            commenArrayList.addAll(commentList.getData());
                            emptyWrapper.notifyDataSetChanged();
                        } else if (pageIndex > 1) {
                            pageIndex--;// 未加载的页下次重新请求
                        }
                    }

                    @Override
                    public void onError(Response<CommentList> response) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // Same rollback on a transport or parse error, before the base callback
                        // handles the error.
                        if (pageIndex > 1) {
                            pageIndex--;// 未加载的页下次重新请求
                        }
                        super.onError(response);
                    }
                });

    }

    /**
     * Sends a like operation for one post with the stored user id and token and shows the server's
     * message. On code state 1 it reloads from page 1 so the counts are fresh, which drops any
     * further pages already loaded.
     */
    private void commentOperate(String commentId) {
        OkGo.<StringBean>post("http://203.0.113.1:81/Community/CommentOperate")
                .params("id", commentId)// ID
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))// 用户ID
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))// 令牌Token
                .execute(new JsonCallback<StringBean>() {
                    @Override
                    public void onSuccess(Response<StringBean> response) {
                        StringBean stringBean = response.body();
                        AppToastMgr.show(activity, stringBean.getMessage());
                        if (stringBean.getCodeState() == 1) {
                            pageIndex = 1;
                            commenArrayList.clear();
                            emptyWrapper.notifyDataSetChanged();
                            requestCommentList();
                        }
                    }
                });
    }
}
