/*
 * Contract for loading a respondent's statistics keyed by module, koId, laId and respondentId.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IUserCompletionPresenter extends IBasePresenter{
    void loadUserStatistics(String module, String koId, String laId, String respondentId);
}
