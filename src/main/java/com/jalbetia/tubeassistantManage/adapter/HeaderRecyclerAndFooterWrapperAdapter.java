/*
 * Wraps another RecyclerView adapter and forwards view creation, binding, view type and item count
 * straight to it, so wrapper position n is inner position n. Subclasses must still implement
 * onBindHeaderHolder, whose holder type is this package's ViewHolder.
 */
package com.jalbetia.tubeassistantManage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 可加头部的包装 Adapter（配合 IndexBar / SuspensionDecoration 的 setHeaderViewCount）。
 * 本应用不添加头部，所以各行即内部 Adapter 的行，头部数为 0。
 */
@SuppressWarnings("unchecked")
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once by the constructor and used by each of the four overrides, so passing null makes
     * the first call to any of them throw.
     */
    protected RecyclerView.Adapter mInnerAdapter;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    public int getHeaderViewCount() {
        return 0;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount();
    }
}
