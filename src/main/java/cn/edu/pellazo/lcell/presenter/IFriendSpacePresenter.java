/*
 * Contract for a friend-space feed: paging and refreshing the list, and posting comments or
 * replies on the entry at a given list position.
 */
package cn.edu.pellazo.lcell.presenter;

import cn.edu.pellazo.lcell.entity.TrendsGroup;

public interface IFriendSpacePresenter extends IBasePresenter {
    void loadMoreSpaceList();
    void refreshSpaceList();
    void postDiscuss(int pos,TrendsGroup trendsGroup,String content);
    void ReplyDiscuss(int pos,TrendsGroup trendsGroup,TrendsGroup.DiscussBean.ContentBean item,String content);
}
