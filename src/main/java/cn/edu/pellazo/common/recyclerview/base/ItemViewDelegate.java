package cn.edu.pellazo.common.recyclerview.base;

/**
 * 条目类型代理
 * @param <T>
 */

public interface ItemViewDelegate<T>
{

    /**
     * 条目布局
     *
     * @return layout 布局资源
     */
    int getItemViewLayoutId();

    /**
     * 是否为当前类型
     *
     * @param item     条目类型
     * @param position 位置
     * @return true 当前类型  false 不是当前类型
     */
    boolean isForViewType(T item, int position);

    /**
     * 标记转换
     *
     * @param holder   ViewHolder
     * @param t        条目
     * @param position 位置
     */
    void convert(ViewHolder holder, T t, int position);

}
