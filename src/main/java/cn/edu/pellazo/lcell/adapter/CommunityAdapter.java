/*
 * Binds Community entries through BaseQuickAdapter: a Glide-loaded cover image, the title, the
 * creator name and creation date, the description, a colored type label, and an apply-join button.
 * The button's background, text and click behavior depend on login state and on the member status
 * attached to the community. The click handler re-reads community.getMember() when clicked,
 * repeating the same pending and passed checks used for display.
 */
package cn.edu.pellazo.lcell.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.community.JoinCommunityActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 社区Adapter
 */
public class CommunityAdapter extends BaseQuickAdapter<Community, BaseViewHolder> {

    /**
     * Passes the row layout and the possibly null list straight to BaseQuickAdapter.
     */
    public CommunityAdapter(@LayoutRes int layoutResId, @Nullable List<Community> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Community community) {
        // Uses the application context for Glide and shows default_image until the cover loads.
        Glide.with(MyApp.getAppContext())
                .load(community.getImage())
                .placeholder(R.drawable.default_image)
                .into((ImageView) holder.getView(R.id.iv_image));

        holder.setText(R.id.tv_title, community.getTitle() != null ? community.getTitle() : "");

        // Produces text such as name|yyyy-MM-dd, with the creator name passed through
        // Utils.nameStr with limit 7.
        String nameSb = Utils.nameStr(User.getName(community.getCreator()), 7) + "|" +
                DateUtil.getDate(community.getCreateTime(), "yyyy-MM-dd");
        holder.setText(R.id.tv_username_date, nameSb);

        // A null description shows as empty instead of as 简介: null.
        holder.setText(R.id.tv_description, community.getDescription() != null
                ? "简介: " + community.getDescription() : "");

        // 设置社区类型栏
        initType(holder, community);

        // 此处如果用户已在审核列表中或者是已加入此社区，则显示相应的提示；如果都不是，则显示可申请按钮
        if (Utils.isLogin(mContext)) {
            // 已登录
            Community.MemberBean member = community.getMember();
            // Checks run in order: pending, then passed, then rejected. A null member, or one in
            // none of these states, falls to the default apply button, and rejected looks the same
            // as not joined.
            if (member != null && member.isPending()) {
                // 审核中
                holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_gray_btn);
                holder.setText(R.id.btn_apply_join, mContext.getString(R.string.pending));
            } else if (member != null && member.isPassed()) {
                // 已加入
                holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_gray_btn);
                holder.setText(R.id.btn_apply_join, mContext.getString(R.string.joined));
            } else if (member != null && member.isRejected()) {
                holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_btn);
                holder.setText(R.id.btn_apply_join, mContext.getString(R.string.join_Apply));
            } else {
                // 未加入
                holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_btn);
                holder.setText(R.id.btn_apply_join, mContext.getString(R.string.join_Apply));
            }

        } else {
            // 未登录，显示申请加入
            holder.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_btn);
            holder.setText(R.id.btn_apply_join, mContext.getString(R.string.join_Apply));
        }

        // Each bind replaces the listener, so a recycled button always acts on the community bound
        // most recently.
        holder.getView(R.id.btn_apply_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin(mContext)) {
                    Community.MemberBean member = community.getMember();
                    // Pending or passed members get no response. A null member, a rejected one, or
                    // any other status opens the join screen.
                    if (member != null && (member.isPending() || member.isPassed())) {
                        // if "审核中" or "已加入" -> 无响应
                    } else {
                        // if "未加入" or "审核未通过" -> 跳转到申请界面
                        JoinCommunityActivity.start(mContext, community);
                    }
                } else {
                    // Logged-out users only get a toast, whatever the member status.
                    ToastUtil.getInstance().showToast("请先登录");
                }

            }
        });
    }

    /**
     * A null type hides the label. An unrecognised type also hides it, because type stays empty
     * and the color is never used.
     */
    private void initType(BaseViewHolder holder, Community community) {
        if (community.getType() == null) {
            holder.setVisible(R.id.tv_type, false);
        } else {
            int color = 0;
            String type = "";
            switch (community.getType()) {
                case "class":
                    color = Color.parseColor("#4C6FC9");
                    type = "班级";
                    break;
                case "subject":
                    color = Color.parseColor("#CB66DC");
                    type = "主题";
                    break;
                case "course":
                    color = Color.parseColor("#8866DC");
                    type = "课程";
                    break;
            }
            if (TextUtils.isEmpty(type)) {
                holder.setVisible(R.id.tv_type, false);
            } else {
                holder.setVisible(R.id.tv_type, true);
                holder.setText(R.id.tv_type, type);
                holder.setBackgroundColor(R.id.tv_type, color);
            }
        }

    }
}
