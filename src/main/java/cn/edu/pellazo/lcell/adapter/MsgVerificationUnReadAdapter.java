/*
 * Binds each pending verification Notice to a swipeable row with the sender's avatar, name and
 * creation time. The accept, refuse and delete buttons all report the clicked view and notice id
 * through the same IMsgVerificationView.click. Tapping the name opens the sender's homepage, which
 * needs the adapter's context to be an Activity.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.ui.view.IMsgVerificationView;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 验证消息未读列表
 */

public class MsgVerificationUnReadAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
    private IMsgVerificationView mView;
    public MsgVerificationUnReadAdapter(@LayoutRes int layoutResId, @Nullable List<Notice> data, IMsgVerificationView view) {
        super(layoutResId, data);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        // Stays empty when there is no sender, so no photo URL is read from a null sender.
        String img = "";
        if (item.getSender() != null) {
            img = item.getSender().getPhotoUrl();
        }
        Glide.with(mContext).load(img).placeholder(R.drawable.icon_head_portrait).
                dontAnimate().into((ImageView) helper.getView(R.id.item_msg_verification_unread_head));
        //姓名
        helper.setText(R.id.item_msg_verification_unread_name, Utils.getUserName(item.getSender()));
        //创建时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The pattern gives minute precision with no seconds, the same format as the read list.
        String date = sdf.format(item.getCreateTime());
        helper.setText(R.id.item_msg_verification_unread_time, date);
        helper.getView(R.id.item_msg_verification_unread_name)
                .setOnClickListener(v -> PersonalHomepage2Activity.startActivity((Activity) mContext, item.getSenderId()));
        //接受,拒绝
        helper.getView(R.id.item_msg_verification_unread_pass).setOnClickListener(v -> mView.click(v, item.getId()));
        // Pass and refuse share one callback; because both send the same notice id, the receiver
        // can tell them apart only by the clicked view.
        helper.getView(R.id.item_msg_verification_unread_refused).setOnClickListener(v -> mView.click(v, item.getId()));
        //跳转用户主页
        helper.getView(R.id.item_msg_verification_unread_name).setOnClickListener(v -> PersonalHomepage2Activity.startActivity((Activity) mContext, item.getSenderId()));
        // Delete uses the same callback, and the swipe is then closed so a recycled row does not
        // appear already swiped open.
        helper.getView(R.id.item_msg_verification_unread_del).setOnClickListener(v -> mView.click(v, item.getId()));
        ((SwipeLayout) helper.getView(R.id.item_msg_swipe)).close();
    }
}
