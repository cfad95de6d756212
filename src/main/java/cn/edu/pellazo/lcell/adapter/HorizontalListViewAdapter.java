/*
 * Draws each EvaluateEntity in the caller's list as one title cell and colours the cell from that
 * entity's isClick flag every time it is bound. The adapter keeps no selection of its own. To move
 * the highlight, a caller changes isClick on the entities and then calls notifyDataSetChanged,
 * because nothing in this class calls it.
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
import cn.edu.pellazo.lcell.entity.EvaluateEntity;

import java.util.List;

/**
 * 评价页顶部横排的评价方案：每格显示方案标题，被点选（isClick）的一格高亮
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    /**
     * A selected cell has white text on this blue fill, and a normal cell reverses it to this dark
     * grey text on white.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#4FB2DE");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private Context mContext;
    /**
     * This is the caller's list, held by reference, so changes to it show up on the next redraw.
     */
    private List<EvaluateEntity> mList;

    public HorizontalListViewAdapter(Context context, List<EvaluateEntity> list) {
        mContext = context;
        mList = list;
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
        // A recycled cell still has the colours of the entity it showed before, so both branches
        // below set the text colour and the background.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_horizontal_evaluate, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_evaluate_title);
        EvaluateEntity entity = mList.get(position);
        tvTitle.setText(entity.getTitle());
        if (entity.isClick()) {
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setBackgroundColor(COLOR_SELECTED);
        } else {
            tvTitle.setTextColor(COLOR_NORMAL);
            tvTitle.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
