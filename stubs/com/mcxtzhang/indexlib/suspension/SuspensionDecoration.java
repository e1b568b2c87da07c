// Stand-in for indexlib (com.mcxtzhang.indexlib) SuspensionDecoration: keeps the data, draws no suspended titles.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Draws no tag titles and adds no row offsets, unlike the library's decoration.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends ISuspensionInterface> mDatas;
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }
}
