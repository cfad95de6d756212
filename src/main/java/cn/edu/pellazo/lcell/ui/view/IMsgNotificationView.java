/*
 * Notification-tab callbacks: unread and read notice lists arrive separately, the read list with
 * an int allLength. onClick passes a long notice id.
 */
package cn.edu.pellazo.lcell.ui.view;

import android.view.View;

import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * 消息-通知界面
 */

public interface IMsgNotificationView extends IBaseView {

    void refreshUnReadList(ArrayList<Notice> noticeList);

    void refreshReadList(ArrayList<Notice> noticeList, int allLength);

    void reLoad();

    void onClick(View v, long id);
}
