package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.LCellUser;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * 学习圈成员接口
 */

public interface ILCellUserView extends IBaseView {

    /**
     * 刷新listview数据
     */
    void refreshView(ArrayList<LCellUser> newMyFriendGroups);

    /**
     * 停止下拉刷新
     */
    void stopRefresh();
}
