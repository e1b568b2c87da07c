/*
 * Drops the parent's height constraint when measuring.
 */
package com.selvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//展开全部高度的GridView，可放在ScrollView或列表项中
public class FullGridView extends GridView {

    public FullGridView(Context context) {
        super(context);
    }

    public FullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field holds; with AT_MOST
        // the grid takes the height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
