/*
 * Contract that adds nothing beyond the base detachView method.
 */
package cn.edu.pellazo.lcell.presenter;

public interface ILeadIntoKoPresenter extends IBasePresenter {
}
