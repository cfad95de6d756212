/*
 * Flow layout: onMeasure measures each visible child with its margins and packs children left to
 * right into lines no wider than the content width. It stores each line's children and tallest
 * height in two parallel lists, which onLayout reads to place children line by line, so layout
 * depends on a measure pass over the current children. When collapsed, only the first line counts
 * toward the height, and children on later lines are laid out with zero size. Gravity sets each
 * child's vertical position within its line, and subclasses set the spacing fields.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子View从左到右排列，一行放不下就换行。
 * 收起（open为false）时只显示第一行，展开时显示全部行。
 */
public class FluidLayout extends ViewGroup {

    /**
     * 每一行的子View，在onMeasure中按当前宽度计算
     */
    private final List<List<View>> mViews = new ArrayList<>();
    /**
     * Tallest child height, margins included, for each line, at the same index as in mViews.
     */
    private final List<Integer> mLineHeights = new ArrayList<>();

    private boolean mOpen = true;
    private int mGravity = Gravity.TOP;

    /**
     * 同一行子View之间、行与行之间的间距（像素）
     */
    protected int mHorizontalSpacing;
    /**
     * Both spacings stay 0 unless a subclass assigns them.
     */
    protected int mVerticalSpacing;

    public FluidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按行排好的子View，第0个是第一行
     */
    public List<List<View>> getViews() {
        return mViews;
    }

    public boolean isOpen() {
        return mOpen;
    }

    /**
     * @param open true 显示全部行，false 只显示第一行
     */
    public void setOpen(boolean open) {
        // Only a real change requests layout, since both the measured height and which lines get
        // placed depend on this flag.
        if (mOpen != open) {
            mOpen = open;
            requestLayout();
        }
    }

    /**
     * 子View在所在行内的竖直对齐方式：Gravity.TOP、Gravity.CENTER_VERTICAL或Gravity.BOTTOM
     */
    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With UNSPECIFIED width nothing ever wraps, so all children go on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        // Lines are rebuilt on every measure pass, and onLayout relies on the result.
        mViews.clear();
        mLineHeights.clear();

        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured against the full parent spec with no space used, so a child may be as wide
            // as the whole layout.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // The first child on a line needs no leading spacing. Example: maxLineWidth 100,
            // spacing 10 and children 40 wide give 40, then 90, and a third would need 140, so it
            // starts a new line.
            int needed = line.isEmpty() ? childWidth : lineWidth + mHorizontalSpacing + childWidth;
            // An empty line always accepts the child, so a child wider than maxLineWidth gets a
            // line of its own and overflows it.
            if (!line.isEmpty() && needed > maxLineWidth) {
                mViews.add(line);
                mLineHeights.add(lineHeight);
                widest = Math.max(widest, lineWidth);
                line = new ArrayList<>();
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            line.add(child);
        }
        // Flushes the last line, which the loop never closes.
        if (!line.isEmpty()) {
            mViews.add(line);
            mLineHeights.add(lineHeight);
            widest = Math.max(widest, lineWidth);
        }

        // Collapsed shows at most one line; with no visible children this is 0 and the height is
        // only the padding.
        int shownLines = mOpen ? mLineHeights.size() : Math.min(1, mLineHeights.size());
        int contentHeight = 0;
        for (int i = 0; i < shownLines; i++) {
            contentHeight += mLineHeights.get(i);
            // Spacing goes only between shown lines, not above the first.
            if (i > 0) {
                contentHeight += mVerticalSpacing;
            }
        }

        // EXACTLY takes the given width; otherwise the widest line plus padding, capped by the
        // AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < mViews.size(); i++) {
            List<View> line = mViews.get(i);
            int lineHeight = mLineHeights.get(i);
            // Lines after the first are skipped while collapsed, matching the height onMeasure
            // computed.
            boolean shown = mOpen || i == 0;
            int left = getPaddingLeft();
            for (View child : line) {
                if (!shown) {
                    // 收起时第一行之后的子View不占位置
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                int offset = 0;
                // Only the vertical bits count, and any value other than CENTER_VERTICAL or BOTTOM
                // leaves offset 0. Example: a 60 px line and a 40 px child give offset 10 when
                // centered and 20 at the bottom.
                int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (vertical == Gravity.CENTER_VERTICAL) {
                    offset = (lineHeight - childHeight) / 2;
                } else if (vertical == Gravity.BOTTOM) {
                    offset = lineHeight - childHeight;
                }
                int childLeft = left + lp.leftMargin;
                int childTop = top + offset + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                // Advances by the child's full width with margins plus the spacing, the same sum
                // onMeasure used.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + mHorizontalSpacing;
            }
            if (shown) {
                // Hidden lines don't move top.
                top += lineHeight + mVerticalSpacing;
            }
        }
    }

    /**
     * Margin params are required because measuring and layout cast each child's params to
     * MarginLayoutParams; checkLayoutParams makes the framework convert any other params through
     * generateLayoutParams.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Margins are copied when present; otherwise only width and height carry over.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
