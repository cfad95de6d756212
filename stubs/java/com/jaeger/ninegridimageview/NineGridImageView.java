/*
 * Stand-in for NineGridImageView (com.jaeger.ninegridimageview.NineGridImageView), which no registry
 * serves. Shows up to nine items as square pictures in a grid of three columns (four items: two
 * by two), each cropped to its square cell and filled by the NineGridImageViewAdapter. With no
 * items it takes no room.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private NineGridImageViewAdapter<T> mAdapter;
    private final int mGap;
    private int mColumnCount;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /** Shows these items (the first nine), replacing the ones shown before. */
    public void setImagesData(List<T> lists) {
        removeAllViews();
        List<T> items = lists == null ? Collections.<T>emptyList() : lists.subList(0, Math.min(lists.size(), MAX_SIZE));
        mColumnCount = items.size() == 4 ? 2 : Math.min(items.size(), 3);
        for (int i = 0; i < items.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            if (mAdapter != null) {
                mAdapter.onDisplayImage(getContext(), imageView, items.get(i));
            }
        }
        requestLayout();
    }

    /** The side of a square cell: a third of the width, or half of it for two by two. */
    private int cellSize(int width) {
        int columns = mColumnCount == 2 ? 2 : 3;
        return (width - getPaddingLeft() - getPaddingRight() - (columns - 1) * mGap) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0 || mColumnCount == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width);
        int rows = (count + mColumnCount - 1) / mColumnCount;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mColumnCount == 0) {
            return;
        }
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = getPaddingLeft() + column * (cell + mGap);
            int top = getPaddingTop() + row * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
