/*
 * System-message callbacks: unread and read notice lists arrive separately, the read list with
 * maxNetReadID. onClick passes a long notice id.
 */
package cn.edu.pellazo.lcell.ui.view;

import android.view.View;

import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * 消息系统界面
 */

public interface IMsgSystemView extends IBaseView {

    void refreshUnReadList(ArrayList<Notice> noticeList);

    void refreshReadList(ArrayList<Notice> noticeList, int maxNetReadID);

    void reLoad();

    void onClick(View v, long id);
}
