/*
 * Shows a list of strings as drop-down rows and colours one row, the one at mCheckItemPosition,
 * blue while the others stay dark grey. The checked position is changed only through setCheckItem,
 * which also makes the list redraw.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;

import java.util.List;

/**
 * 下拉筛选列表：每项一行文字，选中项（setCheckItem）高亮
 */
public class ListDropDownAdapter extends BaseAdapter {

    private static final int COLOR_CHECKED = Color.parseColor("#4FB2DE");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private Context mContext;
    private List<String> mList;
    /**
     * It starts at 0, so the first row is highlighted before any choice is made. A value outside 0
     * to count-1 highlights no row.
     */
    private int mCheckItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 设置选中项并刷新
     */
    public void setCheckItem(int position) {
        mCheckItemPosition = position;
        // Without this, visible rows keep their old colours until they are scrolled and rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_drop_down, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_drop_down_text);
        textView.setText(mList.get(position));
        // The colour is set on every bind because a recycled row still carries the colour from its
        // previous position.
        textView.setTextColor(position == mCheckItemPosition ? COLOR_CHECKED : COLOR_NORMAL);
        return convertView;
    }
}
