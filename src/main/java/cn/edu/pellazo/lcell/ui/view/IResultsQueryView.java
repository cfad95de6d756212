package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.ExerciseResultEntity;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * ResultsQueryView
 */

public interface IResultsQueryView extends IBaseView {
    /**
     * 停止下拉刷新
     */
    void stopRefresh(boolean hasMore);
    /**
     * 展示列表
     */
    void loadResultList(ArrayList<ExerciseResultEntity> resultList);
}
