/*
 * A grid that draws the child at a chosen position last, so it appears on top, and swallows move
 * events so that drags don't scroll it.
 */
package com.selvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class LuckGridView extends GridView {

    private int position = 0;

    public LuckGridView(Context context) {
        super(context);
    }

    public LuckGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 通过设置当前View的position，按照position来进行置顶的显示，
     * position指向的View最后绘制，显示在最上层
     * @param position 需要置顶View的position
     */
    public void setCurrentPosition(int position) {
        // This only takes effect once custom drawing order is enabled with
        // setChildrenDrawingOrderEnabled(true). Nothing is invalidated here, so the new order
        // applies on the next redraw.
        this.position = position;
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps two draw slots. With 5 children and position 2, slot 4 draws child 2 and slot 2
        // draws child 4, while the others keep their order.
        if (i == childCount - 1) {
            i = position;
        } else if(i == position){
            i = childCount - 1;
        }
        return i;
    }

    // dispatchTouchEvent 从最上层开始分发
    // 当返回true 请求消费掉 以后的所有事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events return true without being passed on, so neither the grid nor its children
        // see drags; down and up events still go through, so taps work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            return true; // 屏蔽事件 滑动
        return super.dispatchTouchEvent(ev);
    }
}
