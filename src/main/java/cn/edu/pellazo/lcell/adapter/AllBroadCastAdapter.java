/*
 * Lists broadcast entries with title, creator name, time and content. Creator names come from a
 * separate map from creator id to user, supplied through setUser, rather than from each entry.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.BroadCastEntity;
import cn.edu.pellazo.lcell.utils.DateUtil;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class AllBroadCastAdapter extends CommonAdapter<BroadCastEntity.ContentBean> {
    /**
     * setUser must be called before rows bind, with a map holding every shown entry's creator id.
     * convert uses the lookup result without a null check.
     */
    Map<String, BroadCastEntity.ContextBean.UsersBean> tempUserMap;

    public AllBroadCastAdapter(Context context, int layoutId, List<BroadCastEntity.ContentBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BroadCastEntity.ContentBean contentBean, int position) {
        holder.setText(R.id.tv_title, contentBean.getTitle());
        String name = tempUserMap.get(contentBean.getCreatorId()).getUsername();
        holder.setText(R.id.tv_name, name);
        // The pattern includes hours and minutes.
        holder.setText(R.id.tv_date, DateUtil.getDate(contentBean.getCreated(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_content, contentBean.getContent());
    }

    public void setUser(Map<String, BroadCastEntity.ContextBean.UsersBean> user) {
        this.tempUserMap = user;
    }
}
