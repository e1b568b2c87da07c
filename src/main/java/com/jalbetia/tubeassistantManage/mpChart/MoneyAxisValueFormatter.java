/*
 * Formats chart values with grouping and exactly two decimals, then appends the suffix given to
 * the constructor.
 */
package com.jalbetia.tubeassistantManage.mpChart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

//图表上数值的显示：保留两位小数，后接单位（如 "元"）
public class MoneyAxisValueFormatter implements IValueFormatter {

    /**
     * With pattern ###,###,##0.00, 1234.5f becomes 1,234.50 and 0.3f becomes 0.30; separators
     * follow the default locale.
     */
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.00");
    private final String suffix;

    public MoneyAxisValueFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + suffix;
    }
}
