package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.List;

/**
 * 标记界面
 */

public interface IMarkingView extends IBaseView {

    /**
     * 刷新页数
     * @param totalPage 总页数
     */
    void totalPage(int totalPage);
    /**
     * 初始加载标记项完成
     */
    void loadComplete(List<MarkingItem> markingItems);
    /**
     * 提交标记分数成功
     */
    void submitComplete();
    /**
     * 提交标记分数失败
     * @param errorCode 错误码
     */
    void submitFailure(int errorCode);

}
