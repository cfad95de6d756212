/*
 * ScrollView that forwards each scroll change to a listener and reports a stop once no change has
 * come for STOP_DELAY ms. It does this with a runnable posted on the view and reposted on every
 * change.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView：滚动时回调onScrollChanged，滚动停止后回调onScrollStop
 */
public class MyScrollView extends ScrollView {

    /**
     * 滚动位置在这段时间内不再变化即视为停止（毫秒）
     */
    private static final long STOP_DELAY = 100;

    private ScrollViewListener mScrollViewListener;

    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            // The listener is read when the runnable runs, so clearing it after a post prevents
            // the call.
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollStop(true);
            }
        }
    };

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener nothing is posted, so no stop is reported either.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            // 每次滚动都重新计时，最后一次滚动后STOP_DELAY毫秒内没有新的滚动即为停止
            removeCallbacks(mStopCheck);
            postDelayed(mStopCheck, STOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending stop check so it does not run after the view leaves the window.
        removeCallbacks(mStopCheck);
        super.onDetachedFromWindow();
    }

    public interface ScrollViewListener {

        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

        /**
         * @param isScrollStop true 滚动已停止，false 正在滚动
         */
        void onScrollStop(boolean isScrollStop);
    }
}
