/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.formatter.PercentFormatter), which
 * no registry serves: writes a value with one decimal and a percent sign, e.g. "25.0 %".
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public PercentFormatter() {
    }

    @Override
    public String getFormattedValue(float value, Entry entry) {
        return format.format(value) + " %";
    }
}
