/*
 * Review messages: an unread list, a paged read list, and delete, reject or accept by id.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IMsgReviewPresenter extends IBasePresenter {
    void loadReViewUnReadList();
    void loadReViewReadList(int page);
    void delete(long id);
    void reject(long id);
    void accept(long id);
}
