/*
 * Marking-side counterpart with the same four loads as the learner contract, each keyed by module,
 * koId, learningActivityId and respondentId, plus loadReviveCount, which takes the same keys.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IMarkingDetailsPresenter extends IBasePresenter {
    void loadConceptList(String module, String koId,String learningActivityId,String respondentId);
    void loadAssignmentList(String module, String koId,String learningActivityId,String respondentId);
    void loadReflectionList(String module, String koId,String learningActivityId,String respondentId);
    void loadReviewDetails(String module, String koId,String learningActivityId,String respondentId);
    void loadReviveCount(String module, String koId,String learningActivityId,String respondentId);
}
