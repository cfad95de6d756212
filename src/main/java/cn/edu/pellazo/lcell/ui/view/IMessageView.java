package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.ui.base.IBaseView;

/**
 * 我的 消息回调接口
 */

public interface IMessageView extends IBaseView {
    /**
     * Hands the view four badge counts at once, one per message category.
     */
    void showDotCount(int verificationDotCount, int notificationDotCount,
                      int reviewDotCount, int systemDotCount);
}
