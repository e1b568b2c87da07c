// Stand-in for IjkPlayerView (com.dl7.player, video player, not served by the registry): keeps the source, title, cover and play state; plays nothing.
package com.dl7.player.media;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class IjkPlayerView extends FrameLayout {

    //视频封面
    public ImageView mPlayerThumb;
    private TextView mTvTitle;
    private String mVideoPath;
    private boolean mIsPlaying;
    //onPause 前是否在播放，onResume 时据此恢复
    private boolean mIsNeedResume;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayerThumb = new ImageView(context);
        mPlayerThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPlayerThumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTvTitle = new TextView(context);
        addView(mTvTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public IjkPlayerView init() {
        mIsPlaying = false;
        mPlayerThumb.setVisibility(VISIBLE);
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    //按清晰度从低到高取第一个非空地址作为播放源
    public IjkPlayerView setVideoSource(String mediaSmooth, String mediaMedium, String mediaHigh, String mediaSuper, String mediaBd) {
        String[] sources = {mediaSmooth, mediaMedium, mediaHigh, mediaSuper, mediaBd};
        for (String source : sources) {
            if (source != null) {
                mVideoPath = source;
                break;
            }
        }
        return this;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    //开始播放：隐藏封面
    public void start() {
        mIsPlaying = true;
        mPlayerThumb.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void onResume() {
        if (mIsNeedResume) {
            mIsNeedResume = false;
            start();
        }
    }

    public void onPause() {
        mIsNeedResume = mIsPlaying;
        mIsPlaying = false;
    }

    //停止播放，返回当前播放位置（这里不真正播放，位置总是 0）
    public int onDestroy() {
        mIsPlaying = false;
        return 0;
    }

    //不在全屏时不处理返回键
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Empty in this stub, while the library adjusts its layout on rotation.
     */
    public void configurationChanged(Configuration newConfig) {
    }
}
