/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves. A vertical layout around one content view (the list from the XML): pulling the
 * content down when it is at its top shows a text header and, on release past 60dp, starts a
 * refresh (the OnRefreshListener is called); pulling up at its end shows the footer and starts
 * a load-more (the OnLoadmoreListener is called), unless the footer is marked finished.
 * finishRefresh / finishLoadmore end them and hide the header or footer. The footer is a
 * ClassicsFooter added under the content (the app's XML has none). No animation: header and
 * footer just show and hide.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    /** Direction of the pull being tracked: down to refresh, up to load more. */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = -1;

    private final TextView mHeader;
    private ClassicsFooter mRefreshFooter;
    private View mContent;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private int mState = STATE_NONE;
    private int mDrag = DRAG_NONE;
    private float mDownY;
    private final int mTouchSlop;
    /** How far the content must be pulled before a release refreshes or loads. */
    private final int mTriggerDistance;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.GRAY);
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mHeader.setPadding(0, padding, 0, padding);
        mHeader.setVisibility(GONE);
        // Added first, so the XML children follow it.
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The XML's child is the content; the footer is added under it. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            mContent = getChildAt(1);
        }
        mRefreshFooter = new ClassicsFooter(getContext());
        mRefreshFooter.setVisibility(GONE);
        addView(mRefreshFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mContent != null) {
            // The content takes the height that header and footer leave.
            LayoutParams params = (LayoutParams) mContent.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            mContent.setLayoutParams(params);
        }
    }

    // ---------------------------------------------------------------- listeners and state

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public ClassicsFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    public boolean autoRefresh() {
        if (mState != STATE_NONE) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_NONE) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mState = STATE_LOADING;
        mRefreshFooter.onStateChanged(ClassicsFooter.STATE_LOADING);
        mRefreshFooter.setVisibility(VISIBLE);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeader.setVisibility(GONE);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore(true);
            }
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mRefreshFooter.onStateChanged(ClassicsFooter.STATE_NONE);
            mRefreshFooter.setVisibility(GONE);
        }
        return this;
    }

    // ---------------------------------------------------------------- pulling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - mDownY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken, so a pull on an empty or short list still arrives here.
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    startDrag(dy);
                }
                if (mDrag == DRAG_DOWN) {
                    mHeader.setText(dy > mTriggerDistance ? "释放立即刷新" : "下拉刷新");
                    mHeader.setVisibility(VISIBLE);
                } else if (mDrag == DRAG_UP) {
                    mRefreshFooter.onStateChanged(-dy > mTriggerDistance ? ClassicsFooter.STATE_RELEASE_TO_LOAD : ClassicsFooter.STATE_PULLING);
                    mRefreshFooter.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDrag == DRAG_DOWN && dy > mTriggerDistance) {
                    startRefresh();
                } else if (mDrag == DRAG_UP && -dy > mTriggerDistance && !mRefreshFooter.isLoadmoreFinished()) {
                    startLoadmore();
                } else {
                    hidePulled();
                }
                mDrag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                hidePulled();
                mDrag = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Starts tracking a pull when it goes past the touch slop and the content is at that end. */
    private boolean startDrag(float dy) {
        if (mState != STATE_NONE || mContent == null) {
            return false;
        }
        if (dy > mTouchSlop && mRefreshListener != null && !mContent.canScrollVertically(-1)) {
            mDrag = DRAG_DOWN;
            return true;
        }
        if (dy < -mTouchSlop && mLoadmoreListener != null && !mContent.canScrollVertically(1)) {
            mDrag = DRAG_UP;
            return true;
        }
        return false;
    }

    /** A pull let go too early: header and footer go away again. */
    private void hidePulled() {
        if (mState == STATE_NONE) {
            mHeader.setVisibility(GONE);
            mRefreshFooter.onStateChanged(ClassicsFooter.STATE_NONE);
            mRefreshFooter.setVisibility(GONE);
        }
    }
}
