/*
 * Notification messages: an unread list, a paged read list, and deletion by id.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IMsgNotificationPresenter extends IBasePresenter {
    void loadReViewUnReadList();
    void loadReViewReadList(int page);
    void delete(long id);
}
