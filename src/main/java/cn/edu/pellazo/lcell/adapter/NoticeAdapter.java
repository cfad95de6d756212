/*
 * Lists the Bulletin rows held by MBaseAdapter, each showing the title and the creation time
 * formatted by DateUtil with FORMAT_ALL. A ViewHolder kept in the row's tag caches both text
 * views, so a recycled row skips findViewById and only has its text reset.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Bulletin;
import cn.edu.pellazo.lcell.utils.DateUtil;

/**
 * 系统公告列表：每行显示公告标题和发布时间
 */
public class NoticeAdapter extends MBaseAdapter<Bulletin> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_list_notice, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_notice_time);
            // The else branch reads this tag back when the row is reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bulletin bulletin = getItem(position);
        holder.tvTitle.setText(bulletin.getTitle());
        // The stored created value is passed as it is, and DateUtil turns it into display text.
        holder.tvTime.setText(DateUtil.getDate(bulletin.getCreated(), DateUtil.FORMAT_ALL));
        return convertView;
    }

    /**
     * It is static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }
}
