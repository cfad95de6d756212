/*
 * Flow layout that only sets both the horizontal and vertical spacing to 10 dp, converted to
 * pixels with the display density, and keeps the parent's measuring and layout.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 自动换行的线性布局：子View横向排列，放不下时换到下一行，子View之间留10dp间距
 */
public class WarpLinearLayout extends FluidLayout {

    private static final int SPACING_DP = 10;

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The cast truncates; for example, density 1.5 gives 15 px.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
                getResources().getDisplayMetrics());
        mHorizontalSpacing = spacing;
        mVerticalSpacing = spacing;
    }
}
