/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), which
 * no registry serves: a plain text footer ("上拉加载更多", "释放立即加载", "正在加载...",
 * "没有更多数据了") that SmartRefreshLayout shows while the list is pulled up or loading. It is
 * what SmartRefreshLayout.getRefreshFooter returns; a footer marked finished means there is
 * nothing more to load.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    /** The states SmartRefreshLayout shows with onStateChanged. */
    public static final int STATE_NONE = 0;
    /** Pulled up, not far enough to load yet. */
    public static final int STATE_PULLING = 1;
    /** Pulled far enough: loading starts on release. */
    public static final int STATE_RELEASE_TO_LOAD = 2;
    public static final int STATE_LOADING = 3;

    private boolean mLoadmoreFinished = false;
    private int mState = STATE_NONE;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        showState();
    }

    /** Shows one of the STATE_ values. */
    public void onStateChanged(int state) {
        mState = state;
        showState();
    }

    /** true: nothing more to load; the footer says so and pulling up no longer loads. */
    public boolean setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        showState();
        return true;
    }

    public boolean isLoadmoreFinished() {
        return mLoadmoreFinished;
    }

    private void showState() {
        if (mLoadmoreFinished) {
            setText("没有更多数据了");
            return;
        }
        switch (mState) {
            case STATE_RELEASE_TO_LOAD:
                setText("释放立即加载");
                break;
            case STATE_LOADING:
                setText("正在加载...");
                break;
            default:
                setText("上拉加载更多");
                break;
        }
    }
}
