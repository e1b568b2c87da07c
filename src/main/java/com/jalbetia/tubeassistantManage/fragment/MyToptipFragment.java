/*
 * Shows a paged list of community posts for the current user in a mode chosen by the "position"
 * argument. With 0 it shows the user's own topics with image thumbnails; any other value uses the
 * reply layout, and with 1 the request asks for replies addressed to the user. initView picks the
 * row adapter and wraps it in an EmptyWrapper for the placeholder. onStart and pull-to-refresh
 * reset to page 1, load-more advances pageIndex, and all three go through requestCommentList,
 * which appends results to the shared dataBeanList. Tapping a row opens CommentDetailActivity for
 * the topic or, in reply mode, its parent.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullGridView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.CommentDetailActivity;
import com.jalbetia.tubeassistantManage.bean.CommentList;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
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

public class MyToptipFragment extends BaseFragment {

    /**
     * The mode read from the arguments. 0 means topics and anything else means replies; the
     * request sends userId only for 0 and linkUserId only for 1.
     */
    private int pos;
    private RecyclerView rv;
    /**
     * A 1-based page number. Load-more increments it, start and refresh reset it to 1, and a
     * failed page above 1 decrements it.
     */
    private int pageIndex = 1;
    private RefreshLayout mRefreshLayout;
    /**
     * The backing list is shared by both adapters and the click handler; a clicked position
     * indexes straight into it.
     */
    private List<CommentList.DataBean> dataBeanList = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * The RecyclerView is attached to this wrapper, so list changes are notified through
     * emptyWrapper rather than commonAdapter.
     */
    private EmptyWrapper emptyWrapper;
    private LinearLayout ll;
    private CommonPopupWindow cnacelPw;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle. getInt returns 0 when the key is absent, which selects
        // topics mode.
        pos = getArguments().getInt("position");
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start, such as first display or a return from the detail screen, drops loaded pages
        // and reloads page 1. It relies on initView having already created emptyWrapper.
        dataBeanList.clear();
        emptyWrapper.notifyDataSetChanged();
        pageIndex = 1;
        requestCommentList();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {//刷新加载监听
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; on failure the callback rolls it back.
                pageIndex++;
                requestCommentList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request shows the empty view until the response arrives.
                dataBeanList.clear();
                emptyWrapper.notifyDataSetChanged();
                pageIndex = 1;
                requestCommentList();
            }
        });

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (pos == 0) {//我的话题
                    Bundle bundle = new Bundle();
                    bundle.putString("comment_id", dataBeanList.get(position).getCommentId());
                    gotoActivity(CommentDetailActivity.class, false, bundle);
                } else {//我的回复
                    // Tapping a reply whose parent title is empty does nothing, which matches the
                    // deleted-post label shown in that row.
                    if (!TextUtils.isEmpty(dataBeanList.get(position).getParentTitle())) {//父话题存在
                        Bundle bundle = new Bundle();
                        bundle.putString("comment_id", dataBeanList.get(position).getParentId());
                        gotoActivity(CommentDetailActivity.class, false, bundle);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initView(View view) {
        ll = view.findViewById(R.id.ll);
        mRefreshLayout = view.findViewById(R.id.smartLayout);
        //下拉刷新样式
        Random r = new Random();
        // A random offset below 604800000 ms is subtracted from the current time to seed the
        // header's last-update time.
        int deta = r.nextInt(604800000);//时间差
        ClassicsHeader mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(baseActivity));
        rv.addItemDecoration(new MyDecoration(baseActivity, 1));
        commonAdapter = new CommonAdapter<CommentList.DataBean>(baseActivity, R.layout.adapter_my_toptip, dataBeanList) {
            @Override
            protected void convert(ViewHolder holder, CommentList.DataBean s, int position) {
                holder.setText(R.id.tv_title, "" + s.getTitle());
                holder.setText(R.id.tv_time, "" + s.getShowTime());
                FullGridView gv_img = holder.getView(R.id.gv);
                com.zhy.adapter.abslistview.CommonAdapter<String> imgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<String>(baseActivity, R.layout.adapter_image_xiao, s.getImageList()) {//图片gv
                    @Override
                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                        ImageView tv_type = viewHolder.getView(R.id.iv_image);
                        Glide.with(baseActivity)
                                .load(item)
                                .placeholder(R.mipmap.img_normal)
                                .into(tv_type);
                    }
                };
                gv_img.setAdapter(imgAdapter);
            }
        };
        // Picks the row layout. Topics show title, time and an image grid; replies show nickname,
        // reply text, the parent title and time.
        if (pos == 0) {//我的话题
            commonAdapter = new CommonAdapter<CommentList.DataBean>(baseActivity, R.layout.adapter_my_toptip, dataBeanList) {
                @Override
                protected void convert(ViewHolder holder, CommentList.DataBean s, int position) {
                    holder.setText(R.id.tv_title, "" + s.getTitle());
                    holder.setText(R.id.tv_time, "" + s.getShowTime());
                    FullGridView gv_img = holder.getView(R.id.gv);
                    // Each bind builds a fresh image adapter over that item's image list, so a
                    // recycled row always shows the current item's images.
                    com.zhy.adapter.abslistview.CommonAdapter<String> imgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<String>(baseActivity, R.layout.adapter_image_xiao, s.getImageList()) {//图片gv
                        @Override
                        protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                            ImageView tv_type = viewHolder.getView(R.id.iv_image);
                            Glide.with(baseActivity)
                                    .load(item)
                                    .placeholder(R.mipmap.img_normal)
                                    .into(tv_type);
                        }
                    };
                    gv_img.setAdapter(imgAdapter);
                }
            };
        } else {//我的回复
            commonAdapter = new CommonAdapter<CommentList.DataBean>(baseActivity, R.layout.adapter_return_my, dataBeanList) {
                @Override
                protected void convert(ViewHolder holder, CommentList.DataBean s, int position) {
                    holder.setText(R.id.tv_name, getString(R.string.reply1, "" + s.getNickName()));
                    holder.setText(R.id.tv_content, "" + s.getTitle());
                    String title;
                    // An empty or null parent title shows the deleted-post text instead of the
                    // "from" line.
                    if (TextUtils.isEmpty(s.getParentTitle())) {
                        title = "该帖子已经被删除";
                    } else {
                        title = getString(R.string.from1, "" + s.getParentTitle());
                    }
                    holder.setText(R.id.tv_title, title);
                    holder.setText(R.id.tv_time, "" + s.getShowTime());
                }
            };
        }

        // The wrapper shows empty_view when dataBeanList has no items.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);//无数据占位view
        rv.setAdapter(emptyWrapper);
    }


    private void requestCommentList() {
        OkGo.<CommentList>post("http://203.0.113.10:81/Community/GetCommentList")
                .tag(this)
                .params("userId", pos == 0 ? (String) AppSharePreferenceMgr.get(baseActivity, "user_id", "") : "")//客户端用户id
                .params("startDate", "")//开始时间
                .params("endDate", "")//结束时间
                .params("linkCommentId", "")//父id
                .params("isTop", "0")
                .params("pageIndex", pageIndex)//页索引
                .params("pageSize", "10")//页大小
                .params("linkUserId", pos == 1 ? (String) AppSharePreferenceMgr.get(baseActivity, "user_id", "") : "")//回复该人用户id：我的回复时才有，其余为空传
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))//用户登录token
                .execute(new JsonCallback<CommentList>() {
                    @Override
                    public void onSuccess(Response<CommentList> response) {
                        // Both finish calls run no matter what started the request, which ends
                        // whichever indicator is active.
                        mRefreshLayout.finishRefresh();//刷新
                        mRefreshLayout.finishLoadmore();//加载更多
                        CommentList commentList = response.body();
                        if (commentList.getCodeState() == 1) {
                            // Results are appended rather than replacing the list. Page-1 loads
                            // start from a cleared list, so later pages extend it: two full pages
                            // of 10 give 20 rows.
                            dataBeanList.addAll(commentList.getData());
                            emptyWrapper.notifyDataSetChanged();
                        } else if (pageIndex > 1) {
                            pageIndex--;//未加载的页下次重新请求
                        }
                    }

                    @Override
                    public void onError(Response<CommentList> response) {
                        mRefreshLayout.finishRefresh();//刷新
                        mRefreshLayout.finishLoadmore();//加载更多
                        // Same rollback as for a failure code, applied on a network or parse
                        // error.
                        if (pageIndex > 1) {
                            pageIndex--;//未加载的页下次重新请求
                        }
                        // After the local rollback, the response is handed to JsonCallback's own
                        // onError.
                        super.onError(response);
                    }
                });
    }


    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_my_toptip;
    }

    @Override
    public void onClick(View v) {

    }

}
