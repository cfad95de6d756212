package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.List;

/**
 * 用户的单个用户标记详细界面
 */

public interface ILearnerMarkedDetailsView extends IBaseView {

    /**
     * 刷新用户的标记列表
     * @param socialReviewDetails 用户的标记详细信息项
     */
    void refreshUserMarkings(List<SocialReviewDetail> socialReviewDetails);

    /**
     * 刷新标记详细
     * @param markingItem 后台返回的标记项
     */
    void refreshMarking(MarkingItem markingItem);
}
