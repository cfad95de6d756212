/*
 * System messages: an unread list, a paged read list, and deletion by id.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IMsgSystemPresenter extends IBasePresenter {
    void loadSystemUnReadList();
    void loadSystemReadList(int page);
    void delete(long id);
}
