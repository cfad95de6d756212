/*
 * Contract with one call that loads results for a given user id.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IResultsQueryPresenter extends IBasePresenter {
    void loadUserResult(String userId);
}
