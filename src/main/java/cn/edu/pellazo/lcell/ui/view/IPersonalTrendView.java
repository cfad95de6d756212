/*
 * Delivers trend lists for a personal homepage feed through two callbacks, one for refreshing and
 * one for loading more.
 */
package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.Trend;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import java.util.List;

/**
 * 个人首页动态界面
 */

public interface IPersonalTrendView extends IBaseView {

    void refreshTrends(List<Trend> trends);

    void LoadMoreTrends(List<Trend> trends);
}
