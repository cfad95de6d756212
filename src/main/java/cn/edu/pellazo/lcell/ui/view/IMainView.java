/*
 * Contract for views fed paged data of type T, with separate completion and error signals.
 */
package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

/**
 * 分页加载数据的界面接口
 *
 * @param <T> 分页数据的类型
 */

public interface IMainView<T> extends IBaseView {
    void refreshView(Page<T> page);

    void loadComplete();

    void loadError();
}
