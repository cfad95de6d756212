/*
 * Paged form of the same pattern: load by KoParas or by URL with a page number, and refresh by
 * URL.
 */
package cn.edu.pellazo.lcell.presenter;

import cn.edu.pellazo.lcell.entity.lcell.KoParas;

public interface ILCellResPresenter extends IBasePresenter {

    void loadData(KoParas koParas,int page);

    void loadData(String url,int page);

    void refreshData(String url,int page);
}
