package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * 圈子动态
 */

public interface ILCellActiveView extends IBaseView {

    /**
     * 刷新listview数据
     */
    void refreshView(ArrayList<LearningActivity> newMyFriendGroups);

    /**
     * 加载更多
     */
    void loadMore(ArrayList<LearningActivity> newMyFriendGroups);

    /**
     * 停止下拉刷新
     */
    void stopRefresh();
}
