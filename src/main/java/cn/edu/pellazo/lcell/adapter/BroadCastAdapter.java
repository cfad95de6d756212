/*
 * Binds community notices into rows of title, creator name, date and content. A missing title,
 * creator or content is written as an empty string, so recycled rows never show a previous
 * notice's text.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.CommunityNotice;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.DateUtil;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;

import java.util.List;

public class BroadCastAdapter extends CommonAdapter<CommunityNotice> {

	public BroadCastAdapter(Context context, int layoutId, List<CommunityNotice> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void convert(ViewHolder holder, CommunityNotice notice, int position) {
		holder.setText(R.id.tv_title, notice.getTitle()==null?"":notice.getTitle());
		User creator = notice.getCreator();
		// The name is shown as blank when there is no creator, so a recycled row doesn't keep a
		// previous name.
		if (creator != null) {
			holder.setText(R.id.tv_name, User.getName(creator));
		} else {
			holder.setText(R.id.tv_name, "");
		}
		// The date is shown without a time, as year.month.day with dots.
		holder.setText(R.id.tv_date, DateUtil.getDate(notice.getCreated(), "yyyy.MM.dd"));
		holder.setText(R.id.tv_content, notice.getContent()==null?"":notice.getContent());
	}
}
