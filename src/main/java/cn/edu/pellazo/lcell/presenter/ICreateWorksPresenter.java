/*
 * Contract for posting a new work with a title under the given cid.
 */
package cn.edu.pellazo.lcell.presenter;

public interface ICreateWorksPresenter extends IBasePresenter {
    void postWorks(String cid,String title);
}
