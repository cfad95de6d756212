package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.ArrayList;

/**
 * LCell 资源项
 *
 */

public interface ILcellResItemView extends IBaseView {

    /**
     * 刷新listview数据
     */
    void refreshView(ArrayList<ResourceFile> resourceFiles);


    /**
     * 加载更多
     */
    void loadMore(ArrayList<ResourceFile> newMyFriendGroups);

    /**
     * 停止下拉刷新
     */
    void stopRefresh();
}
