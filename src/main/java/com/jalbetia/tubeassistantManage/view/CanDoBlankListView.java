/*
 * ListView subclass that declares the OnTouchInvalidPositionListener interface and the two
 * standard constructors; it never calls a listener itself.
 */
package com.jalbetia.tubeassistantManage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//可以知道点击了空白处的 ListView；监听接口也供 CanDoBlankGridView 使用
public class CanDoBlankListView extends ListView {

    public interface OnTouchInvalidPositionListener {
        /**
         * 触摸到空白处（没有条目的位置）时调用
         *
         * @param motionEvent 触摸动作 {@link android.view.MotionEvent#getActionMasked()}
         * @return 是否消费该事件
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    public CanDoBlankListView(Context context) {
        super(context);
    }

    public CanDoBlankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
