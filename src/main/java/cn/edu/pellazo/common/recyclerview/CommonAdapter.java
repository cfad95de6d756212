/*
 * Specializes MultiItemTypeAdapter for lists whose items all use one layout. The constructor
 * registers a single delegate that claims every item and passes binding to the subclass's convert.
 */
package cn.edu.pellazo.common.recyclerview;

import android.content.Context;

import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的RecyclerView适配器，子类只需实现convert
 *
 * @param <T> 条目数据类型
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T>
{
    public CommonAdapter(final Context context, final int layoutId, List<T> datas)
    {
        super(context, datas);

        // 唯一的代理认领所有条目
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                // This delegate is registered first and accepts every item, so it always gets
                // viewType 0, and the first-match scan never reaches a delegate added later.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position)
            {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Called on each bind with the item at that position in the data list.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

}
