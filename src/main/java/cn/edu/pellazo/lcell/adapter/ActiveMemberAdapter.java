/*
 * Binds each activity member into a list row through BaseQuickAdapter's convert, showing a role
 * badge for managers, the user's name, a sex icon and an avatar, and making a row tap open that
 * user's personal homepage. Rows are recycled, so each branch writes the views it controls. The
 * click listener is replaced on every bind, so it always refers to the member now in the row.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ActivityMember;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ActiveMemberAdapter extends BaseQuickAdapter<ActivityMember, ActiveMemberAdapter.ViewHolder> {
    public ActiveMemberAdapter(@LayoutRes int layoutResId, @Nullable List<ActivityMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, ActivityMember item) {
        // The badge shows for either role flag and is hidden otherwise. When both flags are true,
        // the manager text is written last, so it is the text that shows.
        if (item.isManager() || item.isSuperManager()) {
            helper.getView(R.id.tv_superman).setVisibility(View.VISIBLE);
            if (item.isSuperManager()) {
                helper.setText(R.id.tv_superman, "超级管理员");
            }
            if (item.isManager()) {
                helper.setText(R.id.tv_superman, "管理员");
            }
        } else {
            helper.getView(R.id.tv_superman).setVisibility(View.GONE);
        }
        // A member without a user gets a blank name and the default avatar, keeps the recycled
        // row's sex icon, and its click does nothing.
        User practice = item.getUser();
        if (practice != null) {
            String name = Utils.getUserName(practice);
            helper.setText(R.id.tv_name, name);

            // Only the exact, case-sensitive string "Female" picks the female icon. Null or any
            // other value gets the male icon.
            if (TextUtils.equals(practice.getSex(), "Female"))
                ((ImageView) helper.getView(R.id.iv_sex)).setImageResource(R.drawable.ic_sexw);
            else
                ((ImageView) helper.getView(R.id.iv_sex)).setImageResource(R.drawable.ic_sexm);
            // Glide shows default_portrait until the photo arrives, and dontAnimate skips the
            // transition when it replaces the placeholder.
            Glide.with(MyApp.getAppContext())
                    .load(practice.getPhotoUrl())
                    .placeholder(R.drawable.default_portrait)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.civ_avatar));
        } else {
            helper.setText(R.id.tv_name, "");
            ((ImageView) helper.getView(R.id.civ_avatar)).setImageResource(R.drawable.default_portrait);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != practice) {
                    // The cast requires the adapter's mContext to be an Activity.
                    PersonalHomepage2Activity.startActivity((Activity) mContext, practice.getId());
                }
            }
        });
    }

    class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
