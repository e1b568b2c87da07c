/*
 * Plays one study article's video and manages its comments. From the article_id extra it loads the
 * article detail (title, video source, thumbnail, praise and no-praise counts) and pages of
 * comments, ten per page, into a RecyclerView with pull-to-refresh and load-more. The user can
 * praise or dislike the article and post a comment, or a reply once a comment's reply button has
 * set linkWaterId. On WiFi the player shows at once; on other networks a notice with a play button
 * is shown first. The activity lifecycle, the back key and orientation changes are forwarded to
 * the player, and the player's frame is resized to a quarter of the screen height in portrait or
 * the full height in landscape.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.network.AppNetworkMgr;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.screen.AppScreenMgr;
import com.selvenor.util.AppKeyBoardMgr;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.EscapeUtils;
import com.dl7.player.media.IjkPlayerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.ArticleCommentAddBean;
import com.jalbetia.tubeassistantManage.bean.CommonBean;
import com.jalbetia.tubeassistantManage.bean.GetArticleCommentListBean;
import com.jalbetia.tubeassistantManage.bean.GetStudyArticleDetailBean;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 学习-视频界面
 */
public class VideoActivity extends BaseActivity {

    private TextView tv_title ,tv_praise,tv_no_praise,btn_play,tv_reply;
    private RecyclerView rv;
    private FrameLayout fl;
    /**
     * Backs the adapter and holds every loaded page in order. It is cleared before page 1 is
     * fetched again, so a reload does not duplicate rows.
     */
    private List<GetArticleCommentListBean.DataBean> dataBeen = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * articleId comes from the intent extras and is sent with every request. linkWaterId stays
     * null until the reply button on a comment is tapped; from then on it goes with each posted
     * comment.
     */
    private String articleId,linkWaterId;
    /**
     * The page number starts at 1. Load-more raises it before the request, and a failed request
     * lowers it again.
     */
    private int pageIndex = 1;
    private RefreshLayout mRefreshLayout;
    private EditText et;
    private LinearLayout ll_wifi,ll_reply;
    private ClassicsHeader mClassicsHeader;
    private IjkPlayerView mPlayerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initTitle();
        fl = (FrameLayout) findViewById(R.id.fl);
        mPlayerView = (IjkPlayerView) findViewById(R.id.video_player);
        ll_wifi = (LinearLayout) findViewById(R.id.ll_wifi);
        btn_play = (TextView) findViewById(R.id.btn_play);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_no_praise = (TextView) findViewById(R.id.tv_no_praise);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        et = (EditText) findViewById(R.id.et);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        // Each row shows the avatar, nickname, unescaped content and time. Its reply button opens
        // the reply bar, remembers that comment's linkWaterId for articleCommentAdd, and puts the
        // nickname in the input hint.
        commonAdapter = new CommonAdapter<GetArticleCommentListBean.DataBean>(activity,R.layout.adapter_video_evaluation,dataBeen) {
            @Override
            protected void convert(ViewHolder viewHolder, final GetArticleCommentListBean.DataBean dataBean, int i) {
                ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_head);
                GlideUtil.setHeadImg(activity,dataBean.getUserHead(),iv_head );
                viewHolder.setText(R.id.tv_name,dataBean.getNickName()+"");
                // The content is stored escaped and is unescaped only for display. The "" prefix
                // turns a null value into the text "null".
                viewHolder.setText(R.id.tv_content,EscapeUtils.unescape(""+dataBean.getContent()));
                viewHolder.setText(R.id.tv_time,dataBean.getStrTime()+"");
                viewHolder.setOnClickListener(R.id.tv_reply, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_reply.setVisibility(View.VISIBLE);
                        linkWaterId = dataBean.getLinkWaterId();
                        et.setHint("回复:"+dataBean.getNickName());
                    }
                });
            }
        };
        rv.setAdapter(commonAdapter);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        // One week in milliseconds is 604,800,000, which fits in an int. nextInt then gives an
        // offset from 0 up to one millisecond short of that.
        int one_week = 7*24*60*60*1000;
        int deta = new Random().nextInt(one_week);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // The header's last-update time is set to a random moment within the past seven days.
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()-deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 and empties the list before the request, so the fresh first
                // page replaces the old rows instead of being appended after them.
                pageIndex = 1;
                dataBeen.clear();
                commonAdapter.notifyDataSetChanged();
                requestGetArticleCommenList();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the next page; its rows are appended in requestGetArticleCommenList,
                // and onError steps the number back if the request fails.
                pageIndex ++;
                requestGetArticleCommenList();
            }
        });

        // The video frame spans the full width and a quarter of the height; a 1920-pixel-high
        // screen gives a 480-pixel frame. onConfigurationChanged applies the same rule for
        // portrait.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl.getLayoutParams();
        params.width = AppScreenMgr.getScreenWidth(activity);
        params.height = AppScreenMgr.getScreenHeight(activity)/4;
        fl.setLayoutParams(params);
    }

    /**
     * Sets up the custom title bar: the learning title, a back row that closes the screen, and a
     * visible message icon that opens MessageActivity.
     */
    private void initTitle() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        ImageView icon_message = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        icon_message.setVisibility(View.VISIBLE);
        icon_message.setImageResource(R.mipmap.icon_message);
        tv_title.setText(getString(R.string.learning));
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        icon_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(MessageActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // Expects extras that include article_id; getExtras returns null when the intent has no
        // extras at all.
        articleId = getIntent().getExtras().getString("article_id");
        // The detail and comment requests run at the same time, and either response can arrive
        // first.
        requestGetAtudyArticleDetail();
        requestGetArticleCommenList();
        // Only WiFi shows the player right away; any other network state shows the notice and
        // waits for the play button.
        if (AppNetworkMgr.getNetworkState(activity)==AppNetworkMgr.TYPE_WIFI){//WiFi
            ll_wifi.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
        }else {
            ll_wifi.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        tv_praise.setOnClickListener(this);
        tv_no_praise.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        tv_reply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reply:
                // Empty input is refused with a toast; any non-empty text, even whitespace only,
                // is posted.
                if (TextUtils.isEmpty(et.getText().toString())){
                    AppToastMgr.show(activity,"评论内容不能为空!");
                }else {
                    articleCommentAdd();
                }
                break;
            case R.id.btn_play:
                // Swaps the notice for the player and starts playback, the same visible state the
                // WiFi branch in initData sets.
                ll_wifi.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerView.start();
                break;
            case R.id.tv_no_praise:
                // Operation type 3 is sent for no-praise and 2 for praise; articleOprate uses the
                // same numbers to pick its toast.
                articleOprate(3);
                break;
            case R.id.tv_praise:
                articleOprate(2);
                break;
        }
    }

    //评论
    private void articleCommentAdd(){
        // Posts the comment with the stored user id and token, the current linkWaterId, which is
        // null for a plain comment, and an empty orderId. Unlike the other requests here it
        // carries no tag.
        OkGo.<ArticleCommentAddBean>post("http://203.0.113.10:81/Study/ArticleCommentAdd")
                .params("userId", (String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .params("articleId",articleId)
                .params("linkWaterId",linkWaterId)
                .params("content",et.getText().toString())
                .params("orderId","")
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .execute(new JsonCallback<ArticleCommentAddBean>() {
                    @Override
                    public void onSuccess(Response<ArticleCommentAddBean> response) {
                        ArticleCommentAddBean articleCommentAddBean = response.body();
                        if (articleCommentAddBean.getCodeState() == 1) {
                            AppToastMgr.show(activity, "回复成功");
                            ll_reply.setVisibility(View.GONE);
                            AppKeyBoardMgr.closeKeybord(et,activity); //关闭软键盘
                            // After success the comment list is reloaded from page 1, so the new
                            // comment appears where the server places it, and the input is then
                            // cleared.
                            pageIndex = 1;
                            dataBeen.clear();
                            commonAdapter.notifyDataSetChanged();
                            requestGetArticleCommenList();
                            et.setText(""); //清空输入框
                        }else {
                            AppToastMgr.show(activity,articleCommentAddBean.getMessage());
                        }
                    }
                });
    }

    //点赞+点踩
    private void articleOprate(final int type){
        // On success it re-requests the article detail, so the praise and no-praise counts shown
        // come from the server rather than being changed on the device.
        OkGo.<CommonBean>post("http://203.0.113.10:81/Study/ArticleOperate")
                .tag(this)
                .params("type",type)
                .params("articleId",articleId)
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .params("userId",(String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .execute(new JsonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        CommonBean commonBean = response.body();
                        if (commonBean.getCodeState()==1){
                            if (type==2){//点赞
                                AppToastMgr.Toast(activity,"点赞成功");
                            }else if (type==3){//点踩
                                AppToastMgr.Toast(activity,"点踩成功");
                            }
                            requestGetAtudyArticleDetail();
                        }else {
                            AppToastMgr.Toast(activity,commonBean.getMessage());
                        }
                    }
                });
    }

    //学习文章详情
    private void requestGetAtudyArticleDetail(){
        // Shows the progress indicator; both onSuccess and onError hide it again.
        showProgress();
        OkGo.<GetStudyArticleDetailBean>post("http://203.0.113.10:81/Study/GetStudyArticleDetail")
                .tag(this)
                .params("id",articleId)
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .params("userId", (String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .execute(new JsonCallback<GetStudyArticleDetailBean>() {
                    @Override
                    public void onSuccess(Response<GetStudyArticleDetailBean> response) {
                        // Stops any running refresh or load-more indicator, the same as the
                        // comment request's callbacks do.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        GetStudyArticleDetailBean getStudyArticleDetailBean = response.body();
                        if (getStudyArticleDetailBean.getCodeState()==1){

                            // Initializes the player with the article title and passes the video
                            // path as the only non-null source argument.
                            mPlayerView
                                    .init()
                                    .setTitle(getStudyArticleDetailBean.getData().getTitle())
                                    .setVideoSource(null,getStudyArticleDetailBean.getData().getVideoPath(), null,null, null);

                            // Loads the article image into the player's thumbnail view, the image
                            // shown before playback starts.
                            GlideUtil.setHeadImg(activity,getStudyArticleDetailBean.getData().getImagePath(),mPlayerView.mPlayerThumb);

                            // Counts are prefixed with "" so numbers and nulls are shown as text.
                            tv_title.setText(""+getStudyArticleDetailBean.getData().getTitle());
                            tv_no_praise.setText(""+getStudyArticleDetailBean.getData().getCaiCount());
                            tv_praise.setText(""+getStudyArticleDetailBean.getData().getZanCount());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(Response<GetStudyArticleDetailBean> response) {
                        super.onError(response);
                        hideProgress();
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    //获取评论列表
    private void requestGetArticleCommenList(){
        // Requests one page of ten comments for this article; userId, linkUserId and linkWaterId
        // are sent empty. The request carries no tag.
        OkGo.<GetArticleCommentListBean>post("http://203.0.113.10:81/Study/GetArticleCommentList")
                .params("userId","")
                .params("linkUserId","")
                .params("articleId",articleId)
                .params("linkWaterId","")
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .params("pageIndex",pageIndex)
                .params("pageSize","10")
                .execute(new JsonCallback<GetArticleCommentListBean>() {
                    @Override
                    public void onSuccess(Response<GetArticleCommentListBean> response) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        GetArticleCommentListBean getArticleCommentListBean = response.body();
                        if (getArticleCommentListBean.getCodeState()==1){
                            // Appends instead of replacing, so load-more extends the list; for
                            // example page 2 adds comments 11 to 20 after the first ten.
                            dataBeen.addAll(getArticleCommentListBean.getData());
                            commonAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<GetArticleCommentListBean> response) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // Steps back the page that failed so the next load-more asks for it again;
                        // for example a failed page 3 returns pageIndex to 2. It never drops below
                        // 1, so a failed refresh stays on page 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        super.onError(response);
                    }
                });
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause to the player; the null check covers a pause that comes before the view
        // has been found.
        if (mPlayerView != null)
            mPlayerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayerView != null)
            mPlayerView.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null)
            mPlayerView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The player handles the back key first; the activity closes only when the player reports
        // that it did not consume it.
        if (mPlayerView == null || !mPlayerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player gets the new configuration before the frame is resized.
        mPlayerView.configurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl.getLayoutParams();
            params.width = AppScreenMgr.getScreenWidth(activity);
            params.height = AppScreenMgr.getScreenHeight(activity)/4;
            fl.setLayoutParams(params);
        }
        // In landscape the frame takes the full screen height instead of a quarter.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl.getLayoutParams();
            params.width = AppScreenMgr.getScreenWidth(activity);
            params.height = AppScreenMgr.getScreenHeight(activity);
            fl.setLayoutParams(params);
        }
    }

}
