// Stand-in for zhy base-rvadapter com.zhy.adapter.recyclerview.CommonAdapter: one layout, convert per item.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Registers no item view delegate here, unlike the library.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);
}
