/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), which
 * no registry serves: a plain text footer ("上拉加载更多", "释放立即加载", "正在加载...",
 * "没有更多数据了") that SmartRefreshLayout shows while the list is pulled up or loading.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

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

    @Override
    public View getView() {
        return this;
    }

    @Override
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

    @Override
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
