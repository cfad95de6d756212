/*
 * Contract for a learner's view of marked work, with separate loads for concept, assignment,
 * reflection and review details, each keyed by module, koId, learningActivityId and respondentId.
 */
package cn.edu.pellazo.lcell.presenter;

public interface ILearnerMarkedDetailsPresenter extends IBasePresenter {
    void loadConceptList(String module, String koId,String learningActivityId,String respondentId);
    void loadAssignmentList(String module, String koId,String learningActivityId,String respondentId);
    void loadReflectionList(String module, String koId,String learningActivityId,String respondentId);
    void loadReviewDetails(String module, String koId,String learningActivityId,String respondentId);
}
