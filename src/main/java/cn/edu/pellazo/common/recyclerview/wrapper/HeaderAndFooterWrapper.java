/*
 * Wraps another RecyclerView adapter and puts header views in front of its items, shifting every
 * inner position by the header count. onCreateViewHolder checks the header map first and otherwise
 * defers to the inner adapter. An observer on the inner adapter re-sends its change events with
 * shifted positions. In a grid, the span lookup is replaced so headers fill a full row.
 * addHeaderView sends no notification, so a header added after display needs a notify call from
 * the caller.
 */
package cn.edu.pellazo.common.recyclerview.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.pellazo.common.recyclerview.base.ViewHolder;

/**
 * 给任意RecyclerView.Adapter加上头布局：位置0起是头布局，然后是内部适配器的条目。
 * 内部适配器的数据变化会转发过来（位置加上头布局个数）。
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Header types start here so they do not clash with the small indices ItemViewDelegateManager
     * gives inner types.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();

    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter)
    {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                // For example, inner position 2 with one header becomes wrapper position 3.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
            {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
            {
                // Moves are not shifted; they are reported as a full refresh instead.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (mHeaderViews.get(viewType) != null)
        {
            // The header's own View instance becomes the holder's view, and each header type has
            // exactly one View.
            return ViewHolder.createViewHolder(mHeaderViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isHeaderViewPos(position))
        {
            // The header at position p has type 100000 + p, because addHeaderView keys each header
            // by the map size at insertion.
            return mHeaderViews.keyAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getRealItemCount()
    {
        return mInnerAdapter.getItemCount();
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (isHeaderViewPos(position))
        {
            // Header views are fully built by the caller, so there is nothing to bind.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount()
    {
        return getHeadersCount() + getRealItemCount();
    }

    /**
     * 网格布局里头布局占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager)
        {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so inner items keep their span sizes, and it is queried
            // with inner positions.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    if (isHeaderViewPos(position))
                    {
                        // For example, with 3 spans a header reports span 3 and fills the row.
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position - getHeadersCount()) : 1;
                }
            });
        }
    }

    private boolean isHeaderViewPos(int position)
    {
        return position < getHeadersCount();
    }


    public void addHeaderView(View view)
    {
        // The key is the current size plus the base, so the second header gets 100001 and headers
        // stay in insertion order.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public int getHeadersCount()
    {
        return mHeaderViews.size();
    }
}
