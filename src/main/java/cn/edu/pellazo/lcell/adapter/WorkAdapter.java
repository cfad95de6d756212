/*
 * Binds assignment items into list rows showing the creator's nickname, the title, the creation
 * date, and an icon chosen from the item's type. Row views are reused through a ViewHolder stored
 * in the view tag.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.AssignmentItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WorkAdapter extends BaseAdapter {
    Context context;
    List<AssignmentItem> list;

    public WorkAdapter(Context context, List<AssignmentItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Both lookups ignore position: getItem always returns null and getItemId always returns
        // 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.my_work_iv);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_my_name);
            viewHolder.tvWorkName = (TextView) convertView.findViewById(R.id.tv_my_work_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_my_work_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AssignmentItem assignmentItem = list.get(position);
        viewHolder.tvName.setText(assignmentItem.getCreator().getNickname());
        viewHolder.tvWorkName.setText(assignmentItem.getTitle());

        // getCreated is passed to Date as milliseconds since the epoch and formatted in the
        // device's default time zone, e.g. a value of 0 shows as 1970-01-01 in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        viewHolder.tvTime.setText(sdf.format(new Date(assignmentItem.getCreated())));
        // Lowercasing makes matching case-insensitive, so "PDF" and "pdf" both get the PDF icon.
        String type = assignmentItem.getType().toLowerCase();
        switch (type) {//根据类型来选择文件前面显示的图片
            case "audio":
                viewHolder.iv.setImageResource(R.drawable.ic_audio);
                break;
            case "video":
                viewHolder.iv.setImageResource(R.drawable.ic_video);
                break;
            case "image":
                viewHolder.iv.setImageResource(R.drawable.ic_picture);
                break;
            case "pdf":
                viewHolder.iv.setImageResource(R.drawable.ic_pdf);
                break;
            case "ppt":
                viewHolder.iv.setImageResource(R.drawable.ic_ppt);
                break;
            case "txt":
                viewHolder.iv.setImageResource(R.drawable.ic_txt);
                break;
            case "doc":
                viewHolder.iv.setImageResource(R.drawable.ic_document);
                break;
            // Any type not listed, such as "docx" or "xls", gets the default icon. Setting an icon
            // in every case keeps recycled rows from showing a stale one.
            default:
                viewHolder.iv.setImageResource(R.drawable.ic_default);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tvName;
        TextView tvWorkName;
        TextView tvTime;

    }
}
