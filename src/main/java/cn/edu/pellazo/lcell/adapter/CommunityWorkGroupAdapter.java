/*
 * Binds each work group to a row showing its title, creation date, view, download and work counts,
 * and the creator's display name. Each count sits beside its icon with 5dp padding, and the
 * tv_creator view is hidden on every bind.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.CommunityWorkGroup;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.List;

public class CommunityWorkGroupAdapter extends CommonAdapter<CommunityWorkGroup> {

    public CommunityWorkGroupAdapter(Context context, int layoutId, List<CommunityWorkGroup> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommunityWorkGroup communityWorkGroup, int position) {
        holder.setText(R.id.tv_title, communityWorkGroup.getTitle());
        // Shows the date as " | yyyy-MM-dd" so it reads as a continuation of the text beside it.
        holder.setText(R.id.tv_date, " | " + DateUtil.getDate(communityWorkGroup.getCreateTime(), "yyyy-MM-dd"));

        TextView viewsTv = holder.getView(R.id.tv_views);
        viewsTv.setText(String.valueOf(communityWorkGroup.getViews()));
        // dp2px converts 5dp to pixels for the device density before setting the padding between
        // the icon and the number.
        viewsTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));

        TextView downloadsTv = holder.getView(R.id.tv_downloads);
        downloadsTv.setText(String.valueOf(communityWorkGroup.getDownloadCount()));
        downloadsTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));

        TextView materialsTv = holder.getView(R.id.tv_materials);
        materialsTv.setText(String.valueOf(communityWorkGroup.getWorkCount()));
        materialsTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));

        // 创建该工作组的用户
        User user = communityWorkGroup.getCreator();
        // A null creator clears the name, so a recycled row does not keep the previous creator.
        if (user != null) {
            // 用户名
            holder.setText(R.id.tv_name, Utils.nameStr(Utils.getUserName(user), 7));
        } else {
            holder.setText(R.id.tv_name, "");
        }

        // Hidden on every bind, so tv_creator never appears in this list, whatever the row layout
        // sets.
        holder.getView(R.id.tv_creator).setVisibility(View.GONE);
    }
}
