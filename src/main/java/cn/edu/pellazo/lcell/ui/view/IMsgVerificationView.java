/*
 * Verification-message callbacks: unread and read notice lists arrive separately, the read list
 * with maxNetReadID. click passes a long notice id.
 */
package cn.edu.pellazo.lcell.ui.view;

import android.view.View;

import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * 消息验证接口
 */

public interface IMsgVerificationView extends IBaseView {

    void refreshUnReadList(ArrayList<Notice> noticeList);

    void reLoad();

    void refreshReadList(ArrayList<Notice> noticeList, int maxNetReadID);

    void click(View v, long id);
}
