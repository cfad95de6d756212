/*
 * Contract with one call that loads the notices count for messages.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IMessagePresenter extends IBasePresenter {
    void loadNoticesCount();
}
