/*
 * Callbacks for the add-condition screen: redraw its photo list, or close the screen.
 */
package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.io.File;
import java.util.ArrayList;

/**
 * 添加条件界面接口
 */

public interface IAddConditionView extends IBaseView {
    void refreshPhotoList(ArrayList<File> photoList);

    void finishView();
}
