/*
 * Holds the rows in its own ArrayList, which starts empty. Subclasses read rows with getItem and
 * build views with getInflater. The only ways to change the data are addAll, which appends, and
 * clear, which empties, and each then redraws the list.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView适配器基类：持有数据列表，子类只需实现getView
 *
 * @param <T> 条目数据类型
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is never exposed, so the count the ListView sees changes only together with a
     * notifyDataSetChanged call.
     */
    private List<T> mList = new ArrayList<>();

    public MBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 追加数据并刷新
     */
    public void addAll(List<T> list) {
        // New rows go after the existing ones, and a null list throws NullPointerException.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
