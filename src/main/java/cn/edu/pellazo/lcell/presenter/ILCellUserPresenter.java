/*
 * Contract with one call that loads user data from a given URL.
 */
package cn.edu.pellazo.lcell.presenter;

public interface ILCellUserPresenter extends IBasePresenter {
    void loadData(String url);
}
