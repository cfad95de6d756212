/*
 * Binds a list of communities into rows and sets a join button for each row. Each bind fills the
 * creator, title, date and description, a tag for the type, and the image. It also sets the
 * button's look and text from the member record and the isLogin flag. The flag is read only while
 * rows are being bound.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;

import java.util.List;

public class SocialAdapter extends CommonAdapter<Community> {

    /**
     * Starts false, so every row shows the apply style until setLogin(true) is called. Rows change
     * only when they are next bound.
     */
    private boolean isLogin = false;

    public SocialAdapter(Context context, int layoutId, List<Community> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Community community, int position) {
        holder.setText(R.id.tv_creator, Utils.getUserName(community.getCreator()));
        holder.setText(R.id.tv_title, community.getTitle());
        // The creation time is formatted with minutes, for example "2020-03-05 14:07".
        holder.setText(R.id.tv_date, DateUtil.getDate(community.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_description, community.getDescription());
        // A type other than the three handled clears tv_type's text and background so a recycled
        // view does not keep the previous row's tag.
        switch (community.getType()) {
            case "class":
                holder.setText(R.id.tv_type, "班级");
                holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.bg_tag_1);
                break;
            case "course":
                holder.setText(R.id.tv_type, "课程");
                holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.bg_tag_2);
                break;
            case "subject":
                holder.setText(R.id.tv_type, "主题");
                holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.bg_tag_3);
                break;
            default:
                holder.setText(R.id.tv_type, "");
                holder.getView(R.id.tv_type).setBackgroundResource(0);
                break;
        }

        //设置图片
        Glide.with(mContext).load(community.getImage()).error(R.drawable.default_image).into((ImageView) holder.getView(R.id.iv_img));

        //设置加入按钮
        Button btnJoin = holder.getView(R.id.btn_apply_join);
        // A non-null member means the user has some membership record with this community. The
        // gray status styles apply only when that record exists and isLogin is also true.
        // Otherwise the row shows the blue-style apply prompt, even if a record exists.
        boolean isJoin = community.getMember() != null;
        if (isJoin && isLogin) {
            Community.MemberBean member = community.getMember();
            // The status checks run in this order: pending, then passed, then rejected. The first
            // one that is true picks the label. A record that matches none of them still gets the
            // gray background, with the text "未知".
            if (member != null && member.isPending()) {
                holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_gray_btn);
                holder.setText(R.id.btn_apply_join, mContext.getString(R.string.pending));
            } else if (member != null && member.isPassed()) {
                holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_gray_btn);
                holder.setText(R.id.btn_apply_join, mContext.getString(R.string.joined));
            } else if (member != null && member.isRejected()) {
                holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_gray_btn);
                holder.setText(R.id.btn_apply_join, "已拒绝");
            } else {
                holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_gray_btn);
                holder.setText(R.id.btn_apply_join, "未知");
            }
        } else {
            holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_btn);
            holder.setText(R.id.btn_apply_join, mContext.getString(R.string.join_Apply));
        }
        // 由于不是final无法再点击事件中使用，故如下操作；
        final boolean finalIsJoin = isJoin;
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (false == finalIsJoin) {
                }
            }
        });

    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Only stores the flag and does not notify the adapter. The caller must refresh the list for
     * rows already on screen to change.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }
}
