// Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.SmartRefreshLayout: header shown while refreshing, no gestures.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mRefreshing;
    private boolean mLoading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getRefreshHeader();
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        if (mRefreshHeader == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RefreshHeader) mRefreshHeader = (RefreshHeader) getChildAt(i);
            }
            if (mRefreshHeader == null) {
                mRefreshHeader = new ClassicsHeader(getContext());
                addView(mRefreshHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            mRefreshHeader.getView().setVisibility(View.GONE);
        }
        return mRefreshHeader;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) return false;
        mRefreshing = true;
        getRefreshHeader().getView().setVisibility(View.VISIBLE);
        // The listener runs at once inside this call, unlike the library, which first animates the
        // header open and calls onRefresh afterwards.
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (mRefreshing || mLoading) return false;
        mLoading = true;
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        // The header vanishes at once, with none of the library's closing animation.
        getRefreshHeader().getView().setVisibility(View.GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }
}
