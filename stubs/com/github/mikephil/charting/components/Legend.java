// Stand-in for MPAndroidChart 3.0.x (renderer, not served by the registry): the chart legend; keeps its settings.
package com.github.mikephil.charting.components;

/**
 * Each enum has one value, where MPAndroidChart's Legend offers more, such as LEFT, CENTER or
 * BOTTOM.
 */
public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendOrientation {
        VERTICAL
    }

    private LegendHorizontalAlignment mHorizontalAlignment;
    private LegendVerticalAlignment mVerticalAlignment;
    private LegendOrientation mOrientation;
    private boolean mDrawInside;
    private float mYEntrySpace;

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }
}
