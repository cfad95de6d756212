/*
 * A list footer that shows either a loading row or a no-more-data row by switching the visibility
 * of two child layouts inflated from a layout resource. Both constructors run init, so the child
 * references exist before any other method is called. loadMore and noMore each show one group and
 * set the other to GONE, so the hidden one takes no space.
 */
package cn.edu.pellazo.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.common.R;

/**
 * 下拉加载更多
 */

public class LoadMoreView extends FrameLayout
{

    private TextView mTvNoMore;
    private LinearLayout mLlLoadMore;
    private LinearLayout mLlNoMore;

    public LoadMoreView(@NonNull Context context)
    {
        super(context);
        init();
    }


    public LoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // Passing this as the root attaches the inflated layout to this view and returns this, so
        // the lookups below search the children that were just added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.load_more_view, this);
        mLlLoadMore = view.findViewById(R.id.ll_load_more);
        mLlNoMore = view.findViewById(R.id.ll_no_more);
        mTvNoMore = view.findViewById(R.id.tv_no_more);
    }

    /**
     * Only the text changes here; call noMore to make that row visible.
     */
    public void setNoMoreText(String msg)
    {
        mTvNoMore.setText(msg);
    }

    public void noMore()
    {
        mLlLoadMore.setVisibility(GONE);
        mLlNoMore.setVisibility(VISIBLE);
    }

    public void loadMore()
    {
        mLlLoadMore.setVisibility(VISIBLE);
        mLlNoMore.setVisibility(GONE);
    }
}
