/*
 * Contract for loading one user's trends a page at a time.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IPersonalTrendPresenter extends IBasePresenter {

    /**
     * 载入好友状态
     */
    void loadTrends(String userId,int page);
}
