/*
 * Root presenter contract; its single method detaches the presenter from its view.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IBasePresenter {
    void detachView();
}
