// Stand-in for MPAndroidChart 3.0.x (renderer, not served by the registry): the X axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * The library also has BOTH_SIDED and inside positions.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }
}
