/*
 * Converts dp to px using the display density of the given context.
 */
package cn.edu.pellazo.common.utils;

import android.content.Context;

/**
 * dp与px转换
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The + 0.5 rounds positive results: 2 dp at density 2.75 is 5.5, which gives 6.
        return (int) (dpValue * scale + 0.5f);
    }
}
