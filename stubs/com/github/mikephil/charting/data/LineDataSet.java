// Stand-in for MPAndroidChart 3.0.x (renderer, not served by the registry): a line.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stores width raw; MPAndroidChart converts highlight line width from dp to pixels.
 */
public class LineDataSet extends BaseDataSet<Entry> {

    private boolean mDrawCircles = true;
    private int mHighLightColor;
    private float mHighlightLineWidth;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }
}
