/*
 * Runs the home tab: it reads the stored user id and token from shared preferences, then sends
 * OkGo requests whose callbacks fill a banner carousel, the today, yesterday and evaluation status
 * lines with a message marquee, and a RecyclerView of community comments. initData uses the
 * widgets that initView binds, so those fields must be set before any request starts or any
 * callback runs. BannerList and imageS are appended to in the same loop, so one banner position
 * indexes both. commenArrayList is the list the comment adapter renders directly. Taps open other
 * screens through gotoActivity, and a scanned QR result is sent to the server as a login key.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.CommentActivity;
import com.jalbetia.tubeassistantManage.activity.CommentDetailActivity;
import com.jalbetia.tubeassistantManage.activity.CustomWebActivity;
import com.jalbetia.tubeassistantManage.activity.HelpActivity;
import com.jalbetia.tubeassistantManage.activity.ImgActivity;
import com.jalbetia.tubeassistantManage.activity.LineChartActivity;
import com.jalbetia.tubeassistantManage.activity.MessageActivity;
import com.jalbetia.tubeassistantManage.bean.BannerBean;
import com.jalbetia.tubeassistantManage.bean.CommentList;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.IndexBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.jalbetia.tubeassistantManage.manage.FullyLinearLayoutManager;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.jalbetia.tubeassistantManage.util.GlideImageLoader;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.tubeassistantManage.view.CanDoBlankGridView;
import com.jalbetia.tubeassistantManage.view.CanDoBlankListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunsky.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements OnBannerListener so the banner reports tapped positions back here; onClick separately
 * handles ll_chart and tv_goto_shequ, which initEvent registers with this fragment as their
 * listener.
 */
public class HomeFragment extends BaseFragment implements OnBannerListener {

    private LinearLayout ll_chart;
    private MarqueeView upview;
    private RecyclerView rv;
    private Banner banner;
    private TextView tv_today, tv_yesterday, tv_evaluation, tv_goto_shequ;
    /**
     * Filled by requestBanner in the same loop as imageS, so entry i here matches image i shown by
     * the banner, and OnBannerClick depends on that.
     */
    private List<BannerBean.DataBean> BannerList = new ArrayList<>();
    private List<String> imageS = new ArrayList<>();
    /**
     * Null until initData reads the stored user id; it is then the empty string when no id has
     * been saved.
     */
    private String id;
    private CommonAdapter commonAdapter;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    /**
     * Backing list of commonAdapter; callers clear it before each comment request so the response
     * replaces the shown rows instead of adding to them.
     */
    private ArrayList<CommentList.DataBean> commenArrayList = new ArrayList<>();
    /**
     * Sent as the page number with every comment request.
     */
    private int pageIndex = 1;
    /**
     * Links the scan started from iv_right to the branch in onActivityResult that handles its
     * result.
     */
    private final int REQUEST_QR_CODE = 10086;

    @Override
    public void onStart() {
        // Resumes banner auto-play and marquee flipping, paired with the stops in onStop; both
        // views must already be bound by initView.
        super.onStart();
        banner.startAutoPlay();
        upview.startFlipping();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the index data and the first comment page when the fragment becomes visible, but
        // only while the inherited isfirst flag is set.
        if (isfirst && isVisibleToUser) {
            commenArrayList.clear();
            Log.e("id", "====>" + id);
            requestGetIndex(id);
            requestCommentList();
        }
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        // The banner starts with an empty image list, and the real URLs arrive later through
        // banner.update in requestBanner.
        banner.setImages(new ArrayList<String>()).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
        // The adapter holds commenArrayList itself, so addAll followed by notifyDataSetChanged is
        // enough to show new rows.
        commonAdapter = new CommonAdapter<CommentList.DataBean>(getActivity(), R.layout.adapter_home_foot, commenArrayList) {
            @Override
            protected void convert(ViewHolder holder, final CommentList.DataBean mesageDataBean, int position) {
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                GlideUtil.setHeadImg(baseActivity, mesageDataBean.getUserHead(), iv_head);
                // Appending "" turns each value into a String, so a null getter result shows as
                // the text "null" rather than failing.
                holder.setText(R.id.tv_name, mesageDataBean.getNickName() + "");
                holder.setText(R.id.tv_content, mesageDataBean.getTitle() + "");
                holder.setText(R.id.tv_time, mesageDataBean.getShowTime() + "");
                CanDoBlankGridView gv_img = (CanDoBlankGridView) holder.getView(R.id.gv_img);
                holder.setOnClickListener(R.id.tv_return, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comment_id", mesageDataBean.getCommentId());
                        gotoActivity(CommentDetailActivity.class, false, bundle);
                    }
                });
                // A new grid adapter is built on every bind from that row's own image list, so
                // recycled rows never keep another row's thumbnails.
                com.zhy.adapter.abslistview.CommonAdapter<String> imgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<String>(baseActivity, R.layout.adapter_image_xiao, mesageDataBean.getImageList()) {
                    @Override
                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                        ImageView tv_type = (ImageView) viewHolder.getView(R.id.iv_image);
                        GlideUtil.setImg(baseActivity, item, tv_type);
                    }
                };
                gv_img.setOnTouchInvalidPositionListener(new CanDoBlankListView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
                gv_img.setAdapter(imgAdapter);
                // Any thumbnail tap opens ImgActivity with the whole image list of the row; the
                // tapped position is not passed.
                gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // The cast requires getImageList to return an ArrayList, otherwise a
                        // ClassCastException is thrown here.
                        bundle.putStringArrayList("img_list", (ArrayList<String>) mesageDataBean.getImageList());
                        gotoActivity(ImgActivity.class, false, bundle);
                    }
                });
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The position indexes commenArrayList, the same list the adapter displays.
                bundle.putString("comment_id", commenArrayList.get(position).getCommentId());
                gotoActivity(CommentDetailActivity.class, false, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setFocusable(false);
        rv.setAdapter(commonAdapter);
        // The empty string default is what later requests send when no user has been stored.
        id = (String) AppSharePreferenceMgr.get(baseActivity, "user_id", "");
        requestBanner();
        commenArrayList.clear();
        Log.e("id", "====>" + id);
        requestGetIndex(id);
        requestCommentList();
    }

    /**
     * 获取社区结果
     */
    private void requestCommentList() {
        // Fetches one comment page with blank filter fields; tag(this) groups the call under this
        // fragment in OkGo, and the token is read from preferences on every call.
        OkGo.<CommentList>post("http://203.0.113.10:81/Community/GetCommentList").tag(this)
                .params("userId", "")
                .params("startDate", "")
                .params("endDate", "")
                .params("linkCommentId", "")
                .params("isTop", "")
                .params("pageIndex", pageIndex)
                .params("pageSize", "1")
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<CommentList>() {
                    @Override
                    public void onSuccess(Response<CommentList> response) {
                        // Both indicators are finished before codeState is checked, so the header
                        // or footer stops even when the server reports failure.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        CommentList commentList = response.body();
                        // Only codeState 1 adds rows; any other code leaves the list as the caller
                        // cleared it, which may be empty.
                        if (commentList.getCodeState() == 1) {
                            commenArrayList.addAll(commentList.getData());
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Loads the status summary for the given user; userType defaults to 1 when none is stored.
     */
    private void requestGetIndex(String userId) {
        OkGo.<IndexBean>get("http://203.0.113.10:81/Index/GetIndex").tag(this)
                .params("userId", userId)
                .params("userType", (int) AppSharePreferenceMgr.get(baseActivity, "user_type", 1))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<IndexBean>() {
                    @Override
                    public void onSuccess(Response<IndexBean> response) {
                        IndexBean indexBean = response.body();
                        if (indexBean.getCodeState() == 1) {
                            // Builds the today text as an optional on-duty prefix plus the day run
                            // text, with no separator; for example worker "A" and run text "B"
                            // give the label, then "A", then "B", while an empty worker gives just
                            // "B".
                            StringBuffer stringBuffer = new StringBuffer();
                            if (!TextUtils.isEmpty(indexBean.getData().getWorker())) {
                                stringBuffer.append("当班人员:" + indexBean.getData().getWorker());
                            }
                            tv_today.setText(stringBuffer.toString() + indexBean.getData().getDayRunText());
                            // A state of 0 paints the line red, and any other value uses the c7
                            // colour.
                            if (indexBean.getData().getDayState() == 0) {
                                tv_today.setTextColor(Color.RED);
                            } else {
                                tv_today.setTextColor(ContextCompat.getColor(baseActivity, R.color.c7));
                            }
                            tv_yesterday.setText(indexBean.getData().getYesterdayText() + "");
                            if (indexBean.getData().getYesterdayState() == 0) {
                                tv_yesterday.setTextColor(Color.RED);
                            } else {
                                tv_yesterday.setTextColor(ContextCompat.getColor(baseActivity, R.color.c7));
                            }
                            tv_evaluation.setText(indexBean.getData().getEvaluateText() + "");
                            // The getIndexTell value is saved under "tell" for later reads and
                            // also passed to sendCommonBroadcast under the same name, so other
                            // listeners get it without reading preferences.
                            AppSharePreferenceMgr.put(baseActivity, "tell", indexBean.getData().getIndexTell());
                            Bundle bundle = new Bundle();
                            bundle.putString("tell", indexBean.getData().getIndexTell());
                            baseActivity.sendCommonBroadcast("tell", bundle);
                            List<IndexBean.DataBean.MesageDataBean> mesageDataBeenList = indexBean.getData().getMesageData();
                            // The marquee is rebuilt from scratch after each successful index
                            // response.
                            initMarquee(mesageDataBeenList);
                        }
                    }
                });
    }

    /**
     * Loads banner entries of type 1; on success it appends to BannerList and imageS, logs the
     * URLs as JSON, and pushes them into the banner.
     */
    private void requestBanner() {
        OkGo.<BannerBean>post("http://203.0.113.10:81/Index/GetBanner").tag(this)
                .params("type", 1)
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<BannerBean>() {
                    @Override
                    public void onSuccess(Response<BannerBean> response) {
                        BannerBean bannerBean = response.body();
                        if (bannerBean.getCodeState() == 1) {
                            BannerList.addAll(bannerBean.getData());
                            // Adding one URL per entry in order keeps imageS aligned with
                            // BannerList.
                            for (int i = 0; i < bannerBean.getData().size(); i++) {
                                imageS.add(bannerBean.getData().get(i).getImageUrl());
                            }
                            Gson gson = new Gson();
                            String s = gson.toJson(imageS);
                            Log.e("====", "====" + s);
                            banner.update(imageS);
                        }
                    }
                });
    }

    /**
     * 只能添加监听事件
     */
    @Override
    protected void initEvent() {
        // Both views route to this fragment's onClick, which tells them apart by view id.
        tv_goto_shequ.setOnClickListener(this);
        ll_chart.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        // Turns the shared title bar into the home style: no back arrow, an image title, and scan
        // and message icons on the right.
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        view.findViewById(R.id.iv_title).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.icon_top_scan);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Started from the fragment rather than the activity so the result comes back to
                // this fragment's onActivityResult with REQUEST_QR_CODE.
                startActivityForResult(intent, REQUEST_QR_CODE);
            }
        });
        ImageView iv_right2 = (ImageView) view.findViewById(R.id.iv_right2);
        iv_right2.setVisibility(View.VISIBLE);
        iv_right2.setImageResource(R.mipmap.icon_top_msg);
        iv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(MessageActivity.class);
            }
        });
        upview = (MarqueeView) view.findViewById(R.id.upview);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new FullyLinearLayoutManager(baseActivity));
        rv.addItemDecoration(new MyDecoration(baseActivity, LinearLayoutManager.VERTICAL));
        banner = (Banner) view.findViewById(R.id.banner);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        tv_yesterday = (TextView) view.findViewById(R.id.tv_yesterday);
        tv_evaluation = (TextView) view.findViewById(R.id.tv_evaluation);
        tv_goto_shequ = (TextView) view.findViewById(R.id.tv_goto_shequ);
        ll_chart = (LinearLayout) view.findViewById(R.id.ll_chart);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.smartLayout);
        // 设置 最后一次更新时间
        int deta = new Random().nextInt(604800000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This call comes after the SimpleDateFormat one, so DynamicTimeFormat is the format left
        // on the header.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // Pull to refresh and load more each clear the list and request the page in pageIndex
        // again, so either gesture replaces the rows.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                commenArrayList.clear();
                requestCommentList();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                commenArrayList.clear();
                requestCommentList();
            }
        });
    }


    /**
     * Marquee item views, cleared and refilled on each initMarquee call.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Expects a non-null list, since size() is called on it; an empty list leaves the marquee with
     * no items.
     */
    private void initMarquee(List<IndexBean.DataBean.MesageDataBean> mesageDataBeenList) {
        if (null != upview) {
            // Old children are removed before setViews so repeated index responses do not stack
            // duplicate items.
            upview.removeAllViews();
        }
        views.clear();
        // 设置滚动的单个布局
        for (int i = 0; i < mesageDataBeenList.size(); i++) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(baseActivity).inflate(R.layout.item_marquee, null);
            // 初始化布局的控件
            TextView tv = (TextView) moreView.findViewById(R.id.tv);
            // Both the item container and its text open MessageActivity, so a tap anywhere on the
            // item has the same effect.
            moreView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoActivity(MessageActivity.class);
                }
            });
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoActivity(MessageActivity.class);
                }
            });
            // 进行对控件赋值
            tv.setText(mesageDataBeenList.get(i).getMsgTitle());
            // 添加到循环滚动数组里面去
            views.add(moreView);
        }
        // 设置循环滚动的view数组
        upview.setViews(views);
    }

    @Override
    public void OnBannerClick(int position) {
        // Banner type 1 opens an article by id; any other type opens HelpActivity with its link,
        // and does nothing when the link is empty; position must be a valid index into BannerList.
        if (BannerList.get(position).getBannerType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("article_id", BannerList.get(position).getArticleId());
            gotoActivity(CustomWebActivity.class, false, bundle);
        } else {
            if (!TextUtils.isEmpty(BannerList.get(position).getLinkUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("link_url", BannerList.get(position).getLinkUrl());
                bundle.putString("link_title", getString(R.string.app_name));
                gotoActivity(HelpActivity.class, false, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only ll_chart and tv_goto_shequ are handled; clicks from other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_chart:
                gotoActivity(LineChartActivity.class);
                break;
            case R.id.tv_goto_shequ:
                gotoActivity(CommentActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled, and its result is used only when it is RESULT_OK with
        // non-null data carrying the "result" extra.
        switch (requestCode) {
            case REQUEST_QR_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String result = data.getStringExtra("result");
                        scanLogin(result);
                    }
                }
                break;
        }
    }

    /**
     * Sends the scanned key with the stored user id; unlike the other requests it has no tag and
     * no token.
     */
    private void scanLogin(String key) {
        OkGo.<FlagBean>get("http://203.0.113.10:81/Index/ScanLogin")
                .params("key", key)
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        // Success is shown only when both codeState and flag equal 1; every other
                        // combination shows the server's message.
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {
                                AppToastMgr.show(baseActivity, "登录成功");
                            } else {
                                AppToastMgr.show(baseActivity, flagBean.getMessage());
                            }
                        } else {
                            AppToastMgr.show(baseActivity, flagBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        // Stops banner auto-play and marquee flipping while the fragment is not visible, undoing
        // onStart.
        super.onStop();
        banner.stopAutoPlay();
        upview.stopFlipping();
    }
}
