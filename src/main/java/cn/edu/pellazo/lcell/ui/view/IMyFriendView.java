package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.MyfriendGroup;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * 好友界面
 */

public interface IMyFriendView extends IBaseView {

    /**
     * 刷新好友数据
     */
    void refreshView(ArrayList<MyfriendGroup> newMyFriendGroups, int minNetReadID);

    /**
     * 删除好友
     */
    void delFriendView();

}
