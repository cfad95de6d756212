/*
 * Contract for loading activity data either from KoParas or from a URL, plus refreshing by URL.
 */
package cn.edu.pellazo.lcell.presenter;

import cn.edu.pellazo.lcell.entity.lcell.KoParas;

public interface
ILCellActivePresenter extends IBasePresenter {
    void loadData(KoParas koParas);
    void loadData(String url);
    void refreshData(String url);
}
