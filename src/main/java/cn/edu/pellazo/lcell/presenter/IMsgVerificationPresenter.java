/*
 * Verification messages: an unread list, a paged read list, and delete, accept or reject by id.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IMsgVerificationPresenter extends IBasePresenter {
    void loadVerificationUnReadList();
    void loadVerificationReadList(int page);
    void delete(long id);
    void accept(long id);
    void reject(long id);
}
