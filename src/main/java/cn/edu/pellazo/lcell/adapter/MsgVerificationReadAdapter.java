/*
 * Binds each handled verification Notice to a swipeable row showing the sender's avatar through
 * Glide, the sender's name and the creation time. The status reads as added only when the result
 * equals "Accepted" exactly; any other value, null included, shows refused. Tapping the name opens
 * the sender's homepage, and the delete button passes the clicked view and notice id to
 * IMsgVerificationView.click.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 验证消息已读列表
 */

public class MsgVerificationReadAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    private IMsgVerificationView mView;

    public MsgVerificationReadAdapter(@LayoutRes int layoutResId, @Nullable List<Notice> data, IMsgVerificationView view) {
        super(layoutResId, data);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {

        // Stays empty when the notice has no sender, so no photo URL is read from a null sender.
        String img = "";
        if (item.getSender() != null) {
            img = item.getSender().getPhotoUrl();
        }

        // dontAnimate skips Glide's transition, so a recycled row swaps avatars at once; the
        // placeholder covers the view while the image loads.
        Glide.with(mContext).load(img).placeholder(R.drawable.icon_head_portrait).
                dontAnimate().into((ImageView) helper.getView(R.id.item_msg_verification_read_head));
        //姓名
        helper.setText(R.id.item_msg_verification_read_name, Utils.getUserName(item.getSender()));

        //创建时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(item.getCreateTime());
        helper.setText(R.id.item_msg_verification_read_time, date);
        //跳转用户主页
        helper.getView(R.id.item_msg_verification_read_name).setOnClickListener(v -> PersonalHomepage2Activity.startActivity((Activity) mContext, item.getSenderId()));
        //已通过显示已添加,否则显示已拒绝
        if (TextUtils.equals(item.getResult(), "Accepted")) {
            ((TextView) helper.getView(R.id.item_msg_verification_read_status)).setText("已添加");
        } else {
            ((TextView) helper.getView(R.id.item_msg_verification_read_status)).setText("已拒绝");
        }
        // The clicked view is passed along so the receiver can tell which button fired; the
        // SwipeLayout is then closed so a recycled row does not appear swiped open.
        helper.getView(R.id.item_msg_verification_read_del).setOnClickListener(v -> mView.click(v, item.getId()));
        ((SwipeLayout) helper.getView(R.id.item_msg_swipe)).close();
    }
}
