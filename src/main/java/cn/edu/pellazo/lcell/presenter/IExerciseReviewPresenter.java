/*
 * Contract for marking subjective answers: loadData fetches a respondent's questions and
 * postMarking submits their scores, both keyed by module, koId, laId and respondentId.
 */
package cn.edu.pellazo.lcell.presenter;

import cn.edu.pellazo.lcell.entity.ExerciseSubQuestionEntity;

import java.util.ArrayList;

public interface IExerciseReviewPresenter extends IBasePresenter {

    void postMarking(String module, String koId, String laId, String respondentId,ArrayList<ExerciseSubQuestionEntity> data);

    void loadData(String module, String koId, String laId, String respondentId);

}
