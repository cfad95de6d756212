package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.SocialReviewTermStatistics;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.List;

/**
 * 社会化标记界面
 */

public interface ISocialMarkingView extends IBaseView {

    /**
     * 初始加载学习内容完成
     */
    void loadComplete(List<SocialReviewTermStatistics> socialReviewTermList);

}
