/*
 * Turns a list of items into RecyclerView rows by handing each item's layout and binding to
 * registered ItemViewDelegates. getItemViewType asks the manager which delegate claims an item,
 * and onCreateViewHolder inflates that delegate's layout by viewType. onBindViewHolder then asks
 * the manager again to bind the item. Delegates must be added before RecyclerView asks for view
 * types. Click and long-click handlers are attached once per created holder and read the current
 * listener when clicked.
 */
package cn.edu.pellazo.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegateManager;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 多种条目类型的RecyclerView适配器：每个条目的布局和绑定由认领它的ItemViewDelegate决定
 *
 * @param <T> 条目数据类型
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder>
{
    protected Context mContext;
    protected List<T> mDatas;

    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    protected OnItemClickListener mOnItemClickListener;


    public MultiItemTypeAdapter(Context context, List<T> datas)
    {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (!useItemViewDelegateManager())
        {
            return super.getItemViewType(position);
        }
        // Both the item and its position are passed, so a delegate can choose by content or by
        // index.
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ItemViewDelegate<T> itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        int layoutId = itemViewDelegate.getItemViewLayoutId();
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, layoutId);
        // Listeners are set once here rather than in onBindViewHolder, and recycled holders keep
        // them.
        setListener(holder);
        return holder;
    }

    /**
     * 点击回调的position取自holder.getAdapterPosition()，即条目在RecyclerView所设适配器中的位置：
     * 被HeaderAndFooterWrapper包装时包含头布局的个数
     */
    protected void setListener(final ViewHolder viewHolder)
    {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    // Read at click time, not captured at creation, because a recycled holder is
                    // rebound to other positions.
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    int position = viewHolder.getAdapterPosition();
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
                // Returning false leaves the long click unconsumed when no listener is set.
                return false;
            }
        });
    }

    /**
     * 交给认领该条目的代理绑定，position为条目在mDatas中的位置
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        mItemViewDelegateManager.convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        // mDatas is the caller's list held by reference, so changes to it appear only after a
        // notify call.
        return mDatas.size();
    }


    public List<T> getDatas()
    {
        return mDatas;
    }

    /**
     * Returns this for chaining; the delegate's viewType is its registration index.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate)
    {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    protected boolean useItemViewDelegateManager()
    {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        // Replacing the listener also affects holders that already exist, since their handlers
        // read this field when clicked.
        this.mOnItemClickListener = onItemClickListener;
    }
}
