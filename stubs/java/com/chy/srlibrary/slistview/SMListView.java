/*
 * Stand-in for com.chy.srlibrary (slistview.SMListView), a swipe-menu list that no registry serves.
 * A ListView whose rows slide left under a horizontal swipe (while swiping is enabled) to
 * reveal their menu, made for each row by the SwipeMenuCreatorInterfaceUtil: let go past half
 * the menu and the row stays open, else it closes. A tap on a menu button calls
 * OnMenuItemClickListener.onMenuItemClick(row position, menu, button index); the row closes
 * unless that returns true. Touching elsewhere while a row is open closes it. The app's
 * adapter is wrapped; positions, item clicks and data changes stay the adapter's own.
 */
package com.chy.srlibrary.slistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chy.srlibrary.SwipeMenu;
import com.chy.srlibrary.SwipeMenuItem;
import com.chy.srlibrary.interfaceutil.SwipeMenuCreatorInterfaceUtil;

public class SMListView extends ListView {

    private SwipeMenuCreatorInterfaceUtil mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mSwipeEnable = true;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mOffsetAtDown;
    private SwipeRow mTouchedRow;
    private SwipeRow mOpenRow;
    private boolean mSwiping;
    /** The gesture only closed an open row: it goes no further. */
    private boolean mSwallow;

    public SMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreatorInterfaceUtil menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /** false: rows do not slide; the decision holds for the gesture that starts next. */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    // ---------------------------------------------------------------- touches

    private SwipeRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    /** A gesture starts: on which row, and how far that row is open. */
    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mTouchedRow = rowAt(ev.getX(), ev.getY());
        mOffsetAtDown = mTouchedRow == null ? 0 : mTouchedRow.getOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                mSwallow = false;
                if (mOpenRow != null && mOpenRow.getOffset() > 0) {
                    boolean onItsMenu = mTouchedRow == mOpenRow && ev.getX() >= mOpenRow.getWidth() - mOpenRow.getOffset();
                    if (!onItsMenu) {
                        mOpenRow.setOffset(0);
                        mOpenRow = null;
                        mSwallow = true;
                        return true;
                    }
                }
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (mSwallow || mSwiping || startSwipe(ev)) {
                    return true;
                }
                return super.onInterceptTouchEvent(ev);
            default:
                return mSwallow || mSwiping || super.onInterceptTouchEvent(ev);
        }
    }

    /** A horizontal move past the touch slop on a row, with swiping enabled, slides the row. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mSwipeEnable && mTouchedRow != null && mTouchedRow.getMenuWidth() > 0
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSwallow) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        }
        if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // The list's own tap and scroll handling of this gesture ends here.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        int offset = (int) (mOffsetAtDown - (ev.getX() - mDownX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mTouchedRow.setOffset(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = offset > mTouchedRow.getMenuWidth() / 2;
                mTouchedRow.setOffset(open ? mTouchedRow.getMenuWidth() : 0);
                mOpenRow = open ? mTouchedRow : null;
                mSwiping = false;
                break;
            default:
                break;
        }
        return true;
    }

    // ---------------------------------------------------------------- rows

    public interface OnMenuItemClickListener {
        /** true keeps the row open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Puts each of the app's rows into a SwipeRow with its menu. */
    private class MenuAdapter implements ListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                View content = mAdapter.getView(position, row.getContent(), row);
                row.setContent(content);
                row.setOffset(0);
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), menu);
                row.setContent(mAdapter.getView(position, null, row));
            }
            row.position = position;
            return row;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        // The list follows the app's adapter's changes directly.
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    /** A row: the app's view, and its menu to the right of it, both shifted left by the offset. */
    private class SwipeRow extends ViewGroup {

        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;
        private View mContent;
        private int mOffset;
        int position;

        SwipeRow(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                mMenuView.addView(newButton(menu.getMenuItems().get(i), i));
            }
            addView(mMenuView);
        }

        private View newButton(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, mMenu, index);
                    if (!keepOpen) {
                        setOffset(0);
                        if (mOpenRow == SwipeRow.this) {
                            mOpenRow = null;
                        }
                    }
                }
            });
            return button;
        }

        View getContent() {
            return mContent;
        }

        void setContent(View content) {
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            addView(content, 0);
        }

        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        int getOffset() {
            return mOffset;
        }

        void setOffset(int offset) {
            int clamped = Math.max(0, Math.min(offset, getMenuWidth()));
            if (clamped != mOffset) {
                mOffset = clamped;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mContent != null) {
                ViewGroup.LayoutParams params = mContent.getLayoutParams();
                int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0, params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
                mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
                height = mContent.getMeasuredHeight();
            }
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (mContent != null) {
                mContent.layout(-mOffset, 0, width - mOffset, height);
            }
            mMenuView.layout(width - mOffset, 0, width - mOffset + getMenuWidth(), height);
        }
    }
}
