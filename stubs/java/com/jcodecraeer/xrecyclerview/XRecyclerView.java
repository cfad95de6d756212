/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView), which no registry serves.
 * A RecyclerView with pull-to-refresh and load-more: pulling the list down while it is at its
 * top shows a text band ("下拉刷新", "释放立即刷新") and, on release past 60dp, calls
 * LoadingListener.onRefresh ("正在刷新..." until refreshComplete); coming to rest with the last
 * item shown calls onLoadMore (once, until loadMoreComplete). The adapter is used as it is, so
 * positions are the adapter's own.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    private LoadingListener mLoadingListener;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;

    /** The pull being made, 0 when none. */
    private float mPullDistance = 0;
    private float mDownY = -1;
    private final float mTriggerDistance;
    private final float mBandHeight;
    private final Paint mBandPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerDistance = dp(60);
        mBandHeight = dp(40);
        mBandPaint.setColor(0xFFF2F2F2);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
        invalidate();
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    /** Asks for more when the list rests with its last item shown. */
    private void checkLoadMore() {
        if (mLoadingListener == null || mLoadingMore || mRefreshing || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count > 0 && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= count - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getY();
                }
                float dy = ev.getY() - mDownY;
                float pull = dy > 0 && !mRefreshing && mLoadingListener != null && !canScrollVertically(-1) ? dy : 0;
                if (pull != mPullDistance) {
                    mPullDistance = pull;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPullDistance > mTriggerDistance) {
                    mRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                mPullDistance = 0;
                mDownY = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPullDistance = 0;
                mDownY = -1;
                invalidate();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The refresh band over the top of the list while pulling or refreshing.
        String text = mRefreshing ? "正在刷新..." : mPullDistance > mTriggerDistance ? "释放立即刷新" : mPullDistance > 0 ? "下拉刷新" : null;
        if (text != null) {
            canvas.drawRect(0, 0, getWidth(), mBandHeight, mBandPaint);
            canvas.drawText(text, getWidth() / 2f, mBandHeight / 2f + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
