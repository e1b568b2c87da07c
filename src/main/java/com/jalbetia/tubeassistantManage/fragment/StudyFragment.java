/*
 * Builds the study home page, which has a banner, the user's score and overall rank, a grid of
 * study channels and a list of per-station ranks. initView binds the views and creates adapters
 * over the item and station lists. initData sets up the title bar, starts an empty banner, clears
 * the shared lists and sends three requests, and setUserVisibleHint repeats this when the
 * inherited isfirst flag is set and the page becomes visible. Banner and rank callbacks append to
 * their lists, so the lists must be cleared before those requests run again. Banner, grid and rank
 * clicks open other activities, each with a Bundle.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullGridView;
import com.selvenor.view.FullListView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.CustomWebActivity;
import com.jalbetia.tubeassistantManage.activity.HelpActivity;
import com.jalbetia.tubeassistantManage.activity.MessageActivity;
import com.jalbetia.tubeassistantManage.activity.StudyListActivity;
import com.jalbetia.tubeassistantManage.bean.BannerBean;
import com.jalbetia.tubeassistantManage.bean.GetScoreRankBena;
import com.jalbetia.tubeassistantManage.bean.GetStudyChannelBean;
import com.jalbetia.tubeassistantManage.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：学习
 */
public class StudyFragment extends BaseFragment implements OnBannerListener {
    private TextView tv_pai;
    private TextView tv_pai2;
    private FullListView flv;
    private FullGridView fgv;
    private TextView tv_xuexi;
    private Banner banner;
    /**
     * Not used by the shown code; the banner is started with an empty Integer list and later fed
     * URL strings through imageS.
     */
    private List<Integer> images = new ArrayList<>();
    /**
     * Banner image URLs, filled in the same loop order as BannerList, so a banner position picks
     * the same entry in both lists.
     */
    private List<String> imageS = new ArrayList<>();
    /**
     * Holds the banner beans that OnBannerClick reads by position; it only grows in requestBanner
     * and is emptied before each reload.
     */
    private List<BannerBean.DataBean> BannerList = new ArrayList<>();
    private CommonAdapter<GetStudyChannelBean.DataBean> commonAdapter;
    /**
     * Channel list shared with the grid adapter; requestGetStudyChannel replaces its contents on
     * success, and the grid click reads it by position.
     */
    private List<GetStudyChannelBean.DataBean> item = new ArrayList<>();
    /**
     * Per-station ranks shared with the rank list adapter; requestScorrRank appends to it, so it
     * must be cleared before each new request.
     */
    private List<GetScoreRankBena.DataBean.StationRankBean> station = new ArrayList<>();
    private CommonAdapter<GetScoreRankBena.DataBean.StationRankBean> commonAdapterList;



    @Override
    protected void initData() {
        // The view field is used here, so initData relies on the layout having been inflated
        // before it runs.
        TitleBar title_bar = (TitleBar) view.findViewById(R.id.title_bar);
        title_bar.setTitle("学习");
        title_bar.setTitleSize(18);
        title_bar.setTitleColor(R.color.c1);
        // The message icon in the title bar opens MessageActivity, and the content description is
        // set to "消息".
        title_bar.addAction(new TitleBar.ImageAction(R.mipmap.icon_top_msg) {
            @Override
            public void performAction(View view) {
                gotoActivity(MessageActivity.class);
            }
        }).setContentDescription("消息");
        //设置图片加载器
        banner.setImages(new ArrayList<Integer>())
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();

        // Clearing first prevents duplicate banners and station rows, because requestBanner and
        // requestScorrRank append rather than replace.
        station.clear();
        item.clear();
        BannerList.clear();
        imageS.clear();
        requestBanner();
        requestScorrRank();
        requestGetStudyChannel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads all three data sets only when isfirst is true and the page becomes visible, with
        // the same clearing as initData, and then resumes banner autoplay.
        if (isfirst) {
            if (isVisibleToUser) {
                station.clear();
                item.clear();
                BannerList.clear();
                imageS.clear();
                requestBanner();
                requestScorrRank();
                requestGetStudyChannel();
                banner.startAutoPlay();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay is restarted each time the fragment starts.
        banner.startAutoPlay();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        tv_xuexi = (TextView) view.findViewById(R.id.tv_xuexi);
        tv_pai = (TextView) view.findViewById(R.id.tv_pai);
        tv_pai2 = (TextView) view.findViewById(R.id.tv_pai2);
        fgv = (FullGridView) view.findViewById(R.id.fgv);
        flv = (FullListView) view.findViewById(R.id.flv);
        // Each grid cell shows the channel name and loads the channel image with Glide, using
        // img_normal as the placeholder until the image arrives.
        commonAdapter = new CommonAdapter<GetStudyChannelBean.DataBean>(baseActivity, R.layout.adapter_study_item, item) {
            @Override
            protected void convert(ViewHolder viewHolder, GetStudyChannelBean.DataBean item, int position) {
                viewHolder.setText(R.id.tv_type, item.getChannelName());
                ImageView tv_type = viewHolder.getView(R.id.iv_type);
                Glide.with(getActivity()).load(item.getImagePath()).placeholder(R.mipmap.img_normal).into(tv_type);

            }
        };
        fgv.setAdapter(commonAdapter);
        fgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断是否点开始是否有更深一级
                if (item.get(position).getType() == 1) {
                    // A type 1 channel with no sub-channels shows a "no information" toast and
                    // opens nothing; any other channel opens StudyListActivity with its grid
                    // position and type.
                    if (item.get(position).getSubList().size()==0){
                        AppToastMgr.show(baseActivity,"暂无信息");
                        return;
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putInt("study_position", position);
                        bundle.putInt("study_type", item.get(position).getType());
                        gotoActivity(StudyListActivity.class, false, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("study_position", position);
                    bundle.putInt("study_type", item.get(position).getType());
                    gotoActivity(StudyListActivity.class, false, bundle);
                }
            }
        });
        // Each rank row reads "在" + station name + "排名", with the numeric rank turned into text
        // next to it.
        commonAdapterList = new CommonAdapter<GetScoreRankBena.DataBean.StationRankBean>(baseActivity, R.layout.adapter_study_rank_item, station) {
            @Override
            protected void convert(ViewHolder viewHolder, GetScoreRankBena.DataBean.StationRankBean item, int position) {
                viewHolder.setText(R.id.station_name, "在" + item.getStationName() + "排名");
                viewHolder.setText(R.id.tv_pai2, "" + item.getRank());
            }
        };
        flv.setAdapter(commonAdapterList);
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_study;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The position indexes BannerList: type 1 opens the article by id in CustomWebActivity,
        // otherwise a non-empty link opens HelpActivity with the app name as title, and a banner
        // with neither does nothing.
        if (BannerList.get(position).getBannerType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("article_id", BannerList.get(position).getArticleId());
            gotoActivity(CustomWebActivity.class, false, bundle);
        } else if (!TextUtils.isEmpty(BannerList.get(position).getLinkUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("link_url", BannerList.get(position).getLinkUrl());
            bundle.putString("link_title", getString(R.string.app_name));
            gotoActivity(HelpActivity.class, false, bundle);
        }
    }

    /**
     * 获取轮播图
     */
    private void requestBanner() {
        // Requests banner type 2 with the user's token; on code state 1 it appends beans and URLs
        // together and hands the full URL list to the banner.
        OkGo.<BannerBean>post("http://203.0.113.1:81/Index/GetBanner")
                .tag(this)
                .params("type", 2)
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<BannerBean>() {
                    @Override
                    public void onSuccess(Response<BannerBean> response) {
                        BannerBean bannerBean = response.body();
                        if (bannerBean.getCodeState() == 1) {
                            BannerList.addAll(bannerBean.getData());
                            for (int i = 0; i < bannerBean.getData().size(); i++) {
                                imageS.add(bannerBean.getData().get(i).getImageUrl());
                            }
                            banner.update(imageS);
                        }
                    }
                });
    }

    /**
     * 获取学习积分与排名
     */
    private void requestScorrRank() {
        // Posts the user id and token; on code state 1 it shows the score in tv_xuexi and the
        // overall rank in tv_pai, and appends the station ranks.
        OkGo.<GetScoreRankBena>post("http://203.0.113.1:81/Study/GetScoreRank")
                .tag(this)

                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<GetScoreRankBena>() {
                    @Override
                    public void onSuccess(Response<GetScoreRankBena> response) {
                        GetScoreRankBena getScoreRankBena = response.body();
                        if (getScoreRankBena.getCodeState() == 1) {
                            tv_xuexi.setText(getScoreRankBena.getData().getScore() + "");
                            tv_pai.setText(getScoreRankBena.getData().getAllRank() + "");
                            station.addAll(getScoreRankBena.getData().getStationRank());
                            commonAdapterList.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 获取学习积分与排名
     */
    public void refreshRequestScorrRank() {
        // Clears the station rows before re-requesting, so the reload replaces the existing ranks
        // instead of adding a second copy.
        station.clear();
        requestScorrRank();
    }

    /**
     * 获取学习列表
     */
    private void requestGetStudyChannel() {
        // Requests the channel list with isTop 0 and the token.
        OkGo.<GetStudyChannelBean>post("http://203.0.113.1:81/Study/GetStudyChannel")
                .tag(this)
                .params("isTop", 0)
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<GetStudyChannelBean>() {
                    @Override
                    public void onSuccess(Response<GetStudyChannelBean> response) {
                        GetStudyChannelBean getStudyChannelBean = response.body();
                        if (getStudyChannelBean.getCodeState() == 1) {
                            // This callback clears item itself before adding, so repeated calls
                            // replace the channels rather than add to them.
                            item.clear();
                            item.addAll(getStudyChannelBean.getData());
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
