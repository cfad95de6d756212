/*
 * Shows a vertical column of rows: the selected item in the middle, with up to mVisibleItems/2
 * neighbours above and below it. A vertical drag moves the selection one whole item at a time; the
 * rows never scroll smoothly. Every change of selection, whether from setCurrentItem or from a
 * drag, rebuilds all child rows from the adapter, so the children always match mCurrentItem.
 * onMeasure fixes the height to a whole number of rows, and onDraw marks the middle row with two
 * lines.
 */
package cn.edu.pellazo.lcell.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.edu.pellazo.lcell.ui.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滑轮选择器：竖直显示当前项及其上下各几项，上下拖动一项的高度就切换到相邻一项，
 * 中间一行是选中项。
 *
 * 自定义时间picker
 */
public class WheelView extends LinearLayout {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Row height in pixels, 40dp converted with the display density (for example 80px at density
     * 2); measuring, row layout, line drawing and drag steps all use it.
     */
    private int mItemHeight;

    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<>();

    private float mLastY;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default, so without this the selection lines would not be
        // drawn.
        setWillNotDraw(false);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(2);
    }

    /**
     * 设置数据并选中第一项。适配器的数据不会变化，换数据时设置新的适配器
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        // Resetting to the first item here does not call the change listeners; a caller that needs
        // to react to the new first item must do so itself.
        mCurrentItem = 0;
        rebuildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 选中第index项（超出范围时取最近的一项），变化时通知OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        int count = mViewAdapter != null ? mViewAdapter.getItemsCount() : 0;
        if (count == 0) {
            return;
        }
        // Clamps the index, e.g. with 7 items 9 becomes 6 and -2 becomes 0; listeners hear only of
        // a real change, and only after the rows are rebuilt.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            rebuildItems();
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * 按当前项重新生成可见的各行，超出数据范围的行为空行
     */
    private void rebuildItems() {
        removeAllViews();
        if (mViewAdapter == null) {
            return;
        }
        // With 5 visible items half is 2, so rows for mCurrentItem-2 to mCurrentItem+2 are built;
        // an even count such as 4 still gives 5 rows, matching onMeasure.
        int half = mVisibleItems / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View item = null;
            if (i >= 0 && i < mViewAdapter.getItemsCount()) {
                // A null convertView means each row is a freshly made view on every rebuild.
                item = mViewAdapter.getItem(i, null, this);
            }
            if (item == null) {
                item = mViewAdapter.getEmptyItem(null, this);
            }
            // Falls back to a blank View so every slot keeps its height and the selected row stays
            // in the middle.
            if (item == null) {
                item = new View(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 80px rows and 5 visible items give 400px plus padding; resolveSize lets a tighter
        // parent shrink it, and EXACTLY makes the children lay out within that height.
        int height = mItemHeight * (mVisibleItems / 2 * 2 + 1) + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 选中行上下各画一条线
        int top = getPaddingTop() + mItemHeight * (mVisibleItems / 2);
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches; every gesture goes to onTouchEvent and is treated as a
        // drag.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops scrolling parents from taking over the gesture once the drag begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // 向下拖动一项的高度选中上一项，向上拖动选中下一项
                int steps = (int) (dy / mItemHeight);
                if (steps != 0) {
                    setCurrentItem(mCurrentItem - steps);
                    // The cast truncates toward zero: with 80px rows a 170px drag gives 2 steps
                    // and moves mLastY by 160, keeping the 10px remainder for the next move;
                    // mLastY advances even when clamping leaves the item unchanged at either end.
                    mLastY += steps * mItemHeight;
                }
                break;
        }
        // Consumes the event even when disabled or without an adapter, so touches never reach the
        // views behind.
        return true;
    }
}
