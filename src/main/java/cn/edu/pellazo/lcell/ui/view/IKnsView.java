package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.aicfe.ksnlib.Node;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.List;

/**
 * 知识图界面接口
 */

public interface IKnsView extends IBaseView {

    /**
     * 加载知识图节点完成
     * @param nodes
     */
    void loadKnsLcellComplete(List<Node> nodes);

    /**
     * 查询当前类型的数据完成
     */
    void queryCurrentTypeDatasComplete();
}
