/*
 * Contract for deleting a friend by id and refreshing the friend list.
 */
package cn.edu.pellazo.lcell.presenter;

public interface IMyFriendPresenter extends IBasePresenter {
    void deleteFriend(String id);
    void refreshFriendList();
}
