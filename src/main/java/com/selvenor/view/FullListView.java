/*
 * Drops the parent's height constraint when measuring.
 */
package com.selvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//展开全部高度的ListView，可放在ScrollView中
public class FullListView extends ListView {

    public FullListView(Context context) {
        super(context);
    }

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field holds; with AT_MOST
        // the list takes the height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
