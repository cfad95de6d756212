/*
 * Builds in code a vertical, centered layout that holds an image above a grey hint text; setEmpty
 * fills in both.
 */
package cn.edu.pellazo.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空数据视图：居中显示一张图片和一行提示文字
 */

public class CustomEmptyView extends LinearLayout
{

    private ImageView mIvEmpty;
    private TextView mTvEmpty;

    public CustomEmptyView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // The children are created in the constructor, so setEmpty can be called as soon as the
        // view exists.
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mIvEmpty = new ImageView(getContext());
        // Added first so the image sits above the text in the vertical layout.
        addView(mIvEmpty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvEmpty = new TextView(getContext());
        mTvEmpty.setTextColor(Color.parseColor("#999999"));
        // The size is in sp, so it follows the user's font scale.
        mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvEmpty.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Converts 10 dp to px with the current density to set the gap between the image and the
        // text.
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        addView(mTvEmpty, params);
    }

    /**
     * 设置空视图的图片和提示文字
     *
     * @param imgRes 图片资源
     * @param hint   提示文字
     */
    public void setEmpty(@DrawableRes int imgRes, String hint)
    {
        mIvEmpty.setImageResource(imgRes);
        mTvEmpty.setText(hint);
    }
}
