// Stand-in for zhy base-adapter com.zhy.adapter.abslistview.CommonAdapter: one layout, convert per item.
package com.zhy.adapter.abslistview;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
