/*
 * Keeps registered delegates keyed by view type and finds, for each item, the first delegate whose
 * isForViewType accepts it. Types come from the count at registration, so the first delegate gets
 * 0, the second 1, and so on. Lookups scan in key order, which is registration order.
 */
package cn.edu.pellazo.common.recyclerview.base;

import android.support.v4.util.SparseArrayCompat;

/**
 * 条目类型代理管理：按加入顺序给每个代理分配一个viewType，
 * 并为每个条目找出认领它的代理
 *
 * @param <T>
 */
public class ItemViewDelegateManager<T>
{
    private SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount()
    {
        return delegates.size();
    }

    /**
     * 加入代理，viewType为加入时的序号
     */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate)
    {
        // A null delegate is skipped and does not use up a type number.
        int viewType = delegates.size();
        if (delegate != null)
        {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    /**
     * 第一个认领该条目的代理决定它的viewType
     *
     * @throws IllegalArgumentException 没有代理认领该条目
     */
    public int getItemViewType(T item, int position)
    {
        int delegatesCount = delegates.size();
        for (int i = 0; i < delegatesCount; i++)
        {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position))
            {
                // Returns the key rather than the loop index; the two match because the keys are 0
                // to n-1.
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(ViewHolder holder, T item, int position)
    {
        int delegatesCount = delegates.size();
        for (int i = 0; i < delegatesCount; i++)
        {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position))
            {
                // Uses the same first-match order as getItemViewType, so the delegate that binds
                // the item is the one whose layout was inflated for it.
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType)
    {
        return delegates.get(viewType);
    }
}
