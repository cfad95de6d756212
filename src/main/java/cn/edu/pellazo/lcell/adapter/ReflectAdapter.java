/*
 * Shows Reflection entries in a BaseAdapter list, one row each with the creator's avatar and
 * nickname, the rich-text content and the creation time. getView inflates item_reflect_layout only
 * when it is given no row to reuse. Otherwise it takes the row's ViewHolder from the view tag.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Reflection;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.view.CircleImageView;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReflectAdapter extends BaseAdapter {
    Context context;
    List<Reflection> list;

    public ReflectAdapter(Context context, List<Reflection> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count follows its current size, and a null list
        // counts as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row looks up its child views. Storing the ViewHolder as the tag saves reused
        // rows from calling findViewById again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_reflect_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (CircleImageView) view.findViewById(R.id.item_reflect_iv);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_item_name);
            viewHolder.wbContent = (MyRichText) view.findViewById(R.id.tv_item_reflect_content);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_item_reflect_time);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every Reflection must have a non-null creator, because the nickname and photo are read
        // from it without a check.
        Reflection reflection = list.get(i);
        viewHolder.tvName.setText(reflection.getCreator().getNickname());

        viewHolder.wbContent.setRichText(StringUtils.newRemoveN(reflection.getContent()));
        // new Date(long) reads createTime as epoch milliseconds. The time is shown after 创建于: as
        // yyyy-MM-dd HH:mm:ss in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        viewHolder.tvTime.setText("创建于:"+sdf.format(new Date(reflection.getCreateTime())));

        // Glide shows default_portrait until the creator's photo loads. dontAnimate skips the
        // fade-in, so recycled avatars change without animation.
        Glide.with(context)
                .load(reflection.getCreator().getPhoto())
                .placeholder(R.drawable.default_portrait)
                .dontAnimate()
                .into(viewHolder.iv);
        return view;
    }

    /**
     * Holds a row's child views so getView can rebind a reused row without looking them up again.
     */
    class ViewHolder {
        CircleImageView iv;
        TextView tvName,tvTime;
        MyRichText wbContent;
    }

}
