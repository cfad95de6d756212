package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.entity.SocialReviewTerm;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个标记项详细界面
 */

public interface IMarkingDetailsView extends IBaseView {

    /**
     * 刷新学习内容标记的标题
     * @param markingItems 标记项
     */
    void refreshTitleView(ArrayList<MarkingItem> markingItems);

    /**
     * 刷新标记的人数
     * @param socialReviewTerm 后台返回的标记项
     */
    void refreshRequireCount(SocialReviewTerm socialReviewTerm);

    /**
     * 刷新标记
     * @param socialReviewDetails 后台返回的标记详细信息项
     */
    void refreshMarking(List<SocialReviewDetail> socialReviewDetails);

    /**
     * 下拉刷新结束
     */
    void endLoad();
}
