// Stand-in for MPAndroidChart 3.0.x (renderer, not served by the registry): a labelled list of entries with its style and value formatter
// (the real library keeps the entries in DataSet, a subclass; here BaseDataSet holds them).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public abstract class BaseDataSet<T extends Entry> {

    protected List<T> mValues;
    private String mLabel;
    private int mColor;
    private int mValueTextColor;
    private float mValueTextSize;
    private IValueFormatter mValueFormatter;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public BaseDataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueFormatter(IValueFormatter f) {
        mValueFormatter = f;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }
}
