/*
 * Binds one row per community member, showing a role badge, the name, a sex icon and an avatar
 * loaded with Glide. Tapping a row opens that user's personal homepage. The row's user is captured
 * for the click handler each time the row is bound.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.CommunityMember;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description 社群成员适配器
 */
public class SocialMemberAdapter extends BaseQuickAdapter<CommunityMember, BaseViewHolder> {

    public SocialMemberAdapter(int layoutResId, @Nullable List<CommunityMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommunityMember communityMember) {
        TextView managerTv = holder.getView(R.id.tv_superman);
        // The super-manager check only runs for managers, so a super-manager who is not a manager
        // gets no badge. Non-manager rows hide the badge with GONE.
        if (communityMember.isManager()) {
            managerTv.setVisibility(View.VISIBLE);
            if (communityMember.isSuperManger()) {
                managerTv.setBackgroundResource(R.drawable.shape_supermanger);
                managerTv.setText("超级管理员");
            } else {
                managerTv.setBackgroundResource(R.drawable.shape_manger);
                managerTv.setText("管理员");
            }
        } else {
            managerTv.setVisibility(View.GONE);
        }
        User user = communityMember.getUser();
        // When the user is null the name is cleared and the avatar set to the default; the sex
        // icon is not reset. The click handler then does nothing.
        if (user != null) {
            String username = User.getName(user);
            if (communityMember.isManager()) {
                // Only managers' names go through Utils.nameStr with 7. Other names are shown as
                // they are.
                holder.setText(R.id.tv_name, Utils.nameStr(username, 7));
            } else {
                holder.setText(R.id.tv_name, username);
            }
            // Any value other than exactly "Female", null included, gets the male icon.
            if (TextUtils.equals(user.getSex(), "Female")) {
                ((ImageView)holder.getView(R.id.iv_sex)).setImageResource(R.drawable.ic_sexw);
            } else {
                ((ImageView)holder.getView(R.id.iv_sex)).setImageResource(R.drawable.ic_sexm);
            }
            // Glide is bound to the application context and shows the default portrait until
            // loading finishes. dontAnimate turns off the fade-in.
            Glide.with(MyApp.getAppContext()).load(user.getPhotoUrl()).placeholder(R.drawable.default_portrait).dontAnimate().into((ImageView) holder.getView(R.id.civ_avatar));
        } else {
            holder.setText(R.id.tv_name, "");
            ((ImageView) holder.getView(R.id.civ_avatar)).setImageResource(R.drawable.default_portrait);
        }
        holder.itemView.setOnClickListener(v -> {
            if (user != null) {
                // The cast needs the adapter to have been built with an Activity context.
                PersonalHomepage2Activity.startActivity((Activity) mContext, user.getId());
            }
        });
    }
}
