/*
 * Fills a spinner of evaluation schemes from EvaluateEntity items. Each row shows the title, and
 * getId turns a chosen position into that scheme's id. The same row layout as the social spinner
 * serves the closed and opened states, because getDropDownView is not overridden.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.EvaluateEntity;

import java.util.List;

/**
 * 调换评价方案的下拉框：每项显示方案标题，getId取选中项的方案id
 */
public class SpinnerAdapter extends BaseAdapter {

    private Context mContext;
    private List<EvaluateEntity> mList;

    public SpinnerAdapter(Context context, List<EvaluateEntity> list) {
        mContext = context;
        mList = list;
    }

    /**
     * @param position 下拉框中的位置
     * @return 该位置评价方案的id
     */
    public String getId(int position) {
        // Positions outside the list throw IndexOutOfBoundsException and are not mapped to a
        // default id.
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
            // Only a null convertView is inflated, and every bind rewrites the text, so reused
            // rows never show a stale title.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_spinner_text);
        textView.setText(mList.get(position).getTitle());
        return convertView;
    }
}
