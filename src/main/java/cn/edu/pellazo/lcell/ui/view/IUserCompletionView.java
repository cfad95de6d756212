package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.SocialReviewUserStatistics;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.List;

/**
 * 用户的完成界面
 */

public interface IUserCompletionView extends IBaseView {

    /**
     * 刷新用户头像、昵称和基本信息
     * @param socialReviewUserStatistics - 标记的用户
     */
    void refreshUserListView(List<SocialReviewUserStatistics> socialReviewUserStatistics);
}
