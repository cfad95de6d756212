/*
 * Callbacks for viewing a friend's feed of trend groups. They cover two list deliveries, raw
 * clicks, posting a comment, reloading a liked comment, and replying to a comment. Every action
 * other than click carries an int list position.
 */
package cn.edu.pellazo.lcell.ui.view;

import android.view.View;

import cn.edu.pellazo.lcell.entity.TrendsGroup;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * 查看好友空间动态接口界面
 */

public interface IFriendSpaceView extends IBaseView {
    /**
     * Receives the clicked View directly, with no item position or data attached.
     */
    void click(View v);
    void pageLoad(ArrayList<TrendsGroup> trendsGroup);
    void refreshView(ArrayList<TrendsGroup> trendsGroups);

    //发表评论
    void postDiscuss(View v, int position, TrendsGroup trendsGroup, String discussContent);

    //点赞回调刷新数据
    void reloadDiscuss(int position, TrendsGroup.DiscussBean.ContentBean discuss);

    //给某人回复评论
    void discussReplyClick(View v, int trendPos,
                           TrendsGroup trendsGroup, TrendsGroup.DiscussBean.ContentBean
                                   discuss, int replyPost);

}
