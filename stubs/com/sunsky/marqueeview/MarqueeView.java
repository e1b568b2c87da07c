// Stand-in for MarqueeView (com.sunsky.marqueeview): a ViewFlipper looping through the given item views.
package com.sunsky.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setViews(List<View> views) {
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (View view : views) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            addView(view);
        }
        startFlipping();
    }

    /** Flips only when there is something to flip to. */
    @Override
    public void startFlipping() {
        if (getChildCount() > 1) super.startFlipping();
    }
}
