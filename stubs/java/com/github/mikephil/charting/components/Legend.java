/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.components.Legend), which no
 * registry serves: how a chart lists its slices (a colour box and the x label each) under the
 * chart: its position, direction, spacing and whether it wraps onto more lines.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;
    private boolean wordWrapEnabled = false;

    /** The one position there is: PieChart draws the legend there. */
    public void setPosition(LegendPosition position) {
    }

    /** The one direction there is: PieChart draws the legend that way. */
    public void setDirection(LegendDirection direction) {
    }

    /** Space between two entries on a line, in dp. */
    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /** Space between two lines of entries, in dp. */
    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    /** true: entries that do not fit on a line go on to the next one. */
    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }
}
