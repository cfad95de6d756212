/*
 * Contract with one call that loads a user's info by id.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IPersonalHomepagePresenter extends IBasePresenter {
    void loadUserInfo(String id);
}
