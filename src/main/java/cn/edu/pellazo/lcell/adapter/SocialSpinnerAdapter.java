/*
 * Fills a spinner from SocialTypeEntity items. Each row shows getContent, while getId maps a
 * chosen position back to that type's id string. BaseAdapter's getDropDownView falls back to
 * getView, so the closed spinner and the open list use the same item_spinner_text row.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.SocialTypeEntity;

import java.util.List;

/**
 * 社区资源类型下拉框：每项显示类型名称（content），getId取该项的类型id（ko、kg、resource）
 */
public class SocialSpinnerAdapter extends BaseAdapter {

    private Context mContext;
    private List<SocialTypeEntity> mList;

    public SocialSpinnerAdapter(Context context, List<SocialTypeEntity> list) {
        mContext = context;
        mList = list;
    }

    /**
     * @param position 下拉框中的位置
     * @return 该位置的类型id
     */
    public String getId(int position) {
        // The position must be inside the list, or get throws IndexOutOfBoundsException.
        return mList.get(position).getId();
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
            // A recycled row keeps its layout, and only the text is replaced below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_spinner_text);
        textView.setText(mList.get(position).getContent());
        return convertView;
    }
}
