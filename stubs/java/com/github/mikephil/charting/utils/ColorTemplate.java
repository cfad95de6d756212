/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.utils.ColorTemplate), which no
 * registry serves: ready-made sets of chart colours.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * These five-colour sets are not the values MPAndroidChart gives these names, so slices drawn
     * from them get other colours.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(239, 83, 80), Color.rgb(255, 167, 38), Color.rgb(255, 238, 88),
            Color.rgb(102, 187, 106), Color.rgb(41, 182, 246)
    };

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(171, 71, 188), Color.rgb(236, 64, 122), Color.rgb(38, 166, 154),
            Color.rgb(141, 110, 99), Color.rgb(92, 107, 192)
    };

    public static final int[] LIBERTY_COLORS = {
            Color.rgb(178, 235, 242), Color.rgb(128, 203, 196), Color.rgb(144, 164, 174),
            Color.rgb(77, 182, 172), Color.rgb(38, 50, 56)
    };

    private ColorTemplate() {
    }

    /** Android's holo blue (#33B5E5). */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
