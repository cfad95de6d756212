/*
 * Wraps one item view for RecyclerView and caches its child views by id, so repeated lookups skip
 * findViewById. Holders come from one of two factories: one inflates a layout, the other wraps a
 * ready view such as a header. Each setter helper fetches a child through getView, casts it to the
 * needed widget type and returns this for chaining.
 */
package cn.edu.pellazo.common.recyclerview.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder，按id缓存条目里的子View
 */
public class ViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Filled lazily by getView, with one entry for each id requested.
     */
    private SparseArray<View> mViews;
    private View mConvertView;

    public ViewHolder(View itemView)
    {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    /**
     * 用已有的View创建ViewHolder（头布局、尾布局）
     */
    public static ViewHolder createViewHolder(View itemView)
    {
        return new ViewHolder(itemView);
    }

    /**
     * 按布局创建ViewHolder，布局挂到parent的布局参数上但不加入parent
     */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId)
    {
        // RecyclerView adds the item view to parent itself, so the view is only inflated here and
        // not attached.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 通过viewId获取控件，第一次查找后缓存
     *
     * @param viewId 控件id
     * @return 控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            // An id that is not found is cached as null, so the next call searches for it again.
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong widget type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    /**
     * 设置TextView的文字
     */
    public ViewHolder setText(int viewId, CharSequence text)
    {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view has that id.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId)
    {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable)
    {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes)
    {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public ViewHolder setVisible(int viewId, boolean visible)
    {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener)
    {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
