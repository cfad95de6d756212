package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.ExerciseSubQuestionEntity;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * 习题查看界面
 *
 */

public interface IExerciseReviewView extends IBaseView {

    /**
     * 刷新界面数据
     * @param subQuestionEntities
     */
    void refreshView(ArrayList<ExerciseSubQuestionEntity> subQuestionEntities);

    /**
     * 结束界面
     */
    void finishView();
}
