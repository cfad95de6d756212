package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.ui.base.IBaseView;

/**
 * 学习日志创建界面接口
 */

public interface ICreateWorksView extends IBaseView {

    /**
     * 调用本类的activity结束
     */
    void finishView();
}
