/*
 * Stand-in for MPAndroidChart 2.x's value formatter type (com.github.mikephil.charting.formatter),
 * which no registry serves: turns a value drawn on a chart into its text.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {

    /** value: what is drawn (a percentage when the chart uses percent values); entry: its entry. */
    String getFormattedValue(float value, Entry entry);
}
