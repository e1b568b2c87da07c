/*
 * Grid that measures all its rows at full height and hands touches on empty space to an
 * OnTouchInvalidPositionListener, whose answer decides whether the touch is consumed.
 */
package com.jalbetia.tubeassistantManage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

//列表行里的图片网格：全部展开显示；触摸到空白处时交给监听器决定是否消费
public class CanDoBlankGridView extends GridView {

    private CanDoBlankListView.OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public CanDoBlankGridView(Context context) {
        super(context);
    }

    public CanDoBlankGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(CanDoBlankListView.OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets GridView measure every row instead of scrolling;
        // the shift keeps the size inside MeasureSpec's 30 size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPosListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
        if (motionPosition == INVALID_POSITION) {
            // super still sees the event so the grid's own touch state stays in step, but the
            // listener's answer is what gets returned.
            super.onTouchEvent(event);
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }
}
