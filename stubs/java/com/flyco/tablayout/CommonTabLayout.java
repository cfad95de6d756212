/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout.CommonTabLayout), which no registry serves. A row
 * of equally wide tabs, each its icon (when it has one) over its title; the current tab shows
 * its selected icon, a highlighted title and a bar under it. Tapping another tab makes it
 * current and calls OnTabSelectListener.onTabSelect; tapping the current one calls onTabReselect.
 * setCurrentTab changes the current tab without calling the listener.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF2196F3;
    private static final int COLOR_UNSELECTED = 0xFF666666;

    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private int mCurrentTab = 0;
    private OnTabSelectListener mListener;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;

    /**
     * The attrs go only to LinearLayout in this stub, which takes its colours and its 2 dp bar
     * from the fixed values; the library's CommonTabLayout reads its tl_ styling attributes
     * (indicator colour and height, text colours and sizes) from them.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(COLOR_SELECTED);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /** Shows one tab per entity, in order. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys.clear();
        // Null or empty data just leaves no tabs in this stub, unlike the library's setTabData,
        // which throws IllegalStateException for either.
        if (tabEntitys != null) {
            mTabEntitys.addAll(tabEntitys);
        }
        removeAllViews();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            addView(newTab(i), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (mCurrentTab >= mTabEntitys.size()) {
            mCurrentTab = 0;
        }
        updateTabs();
    }

    private View newTab(final int position) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        CustomTabEntity entity = mTabEntitys.get(position);
        if (entity.getTabSelectedIcon() != 0 || entity.getTabUnselectedIcon() != 0) {
            tab.addView(new ImageView(context));
        }
        TextView title = new TextView(context);
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        tab.addView(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Gives each tab the look of selected or not. */
    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < mTabEntitys.size(); i++) {
            ViewGroup tab = (ViewGroup) getChildAt(i);
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                View child = tab.getChildAt(j);
                if (child instanceof ImageView) {
                    int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
                    if (icon != 0) {
                        ((ImageView) child).setImageResource(icon);
                    } else {
                        ((ImageView) child).setImageDrawable(null);
                    }
                } else if (child instanceof TextView) {
                    ((TextView) child).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
                }
            }
            tab.setSelected(selected);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar under the current tab.
        if (mCurrentTab < getChildCount()) {
            View tab = getChildAt(mCurrentTab);
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
