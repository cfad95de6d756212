/*
 * Requests one page of knowledge objects using a query map and shows it in a main-list view,
 * reporting completion or failure through the view. The int overload shows loading first, builds
 * the map from page and type, and then delegates to the Map overload.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.ui.view.IMainView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LcellPresenter extends BasePresenter<IMainView<Ko>> {

    private LCellService mService;

    public LcellPresenter(IMainView<Ko> view) {
        super(view);
        mService = RetrofitClient.createApi(LCellService.class);
    }

    public void loadLcell(int page, int pageSize, String type) {
        mView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("type", type);
        loadLcell(map);
    }

    public void loadLcell(Map<String, String> map) {
        // a copy: the request reads the query on the io thread while the tab may still change it
        mService.getLcell(new HashMap<>(map))
                .map(koPage -> {
                    // This map sits before observeOn, so Ko.transform runs on the io thread and
                    // the view receives the page already transformed.
                    Ko.transform(koPage);
                    return koPage;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<Ko>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext has delivered a successful page. An error calls
                        // loadError instead and never reaches loadComplete.
                        mView.loadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadError();
                    }

                    @Override
                    public void onNext(Page<Ko> koPage) {
                        mView.refreshView(koPage);
                    }
                });

    }
}
