/*
 * Unread notifications use MsgNotificationReadAdapter's behaviour unchanged, and only the layout
 * id passed in differs.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.List;

/**
 * 未读通知：与已读通知的条目内容和操作相同（发送人、时间、通知文字、评论/评分、侧滑删除），
 * 只是使用未读条目的布局（item_msg_notification_unread，含与已读布局相同的控件id）
 */
public class MsgNotificationUnReadAdapter extends MsgNotificationReadAdapter {

    public MsgNotificationUnReadAdapter(@LayoutRes int layoutResId, @Nullable List<Notice> data, IBaseView view) {
        // All three arguments go straight to the parent.
        super(layoutResId, data, view);
    }
}
