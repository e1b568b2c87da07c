// Stand-in for MPAndroidChart 3.0.x (renderer, not served by the registry): the drawing area (nothing is drawn here; only the type is needed).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
