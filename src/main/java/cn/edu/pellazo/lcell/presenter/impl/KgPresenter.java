/*
 * Loads paged Kg items through Retrofit's asynchronous Callback API and reports progress to an
 * IMainView. showLoading is called before the call; refreshView and then loadComplete follow on
 * success, and loadError otherwise. Two overloads share this flow and differ only in how query
 * parameters are supplied.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.util.Log;

import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.ui.view.IMainView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KgPresenter extends BasePresenter<IMainView<Kg>> {

    public KgPresenter(IMainView view) {
        super(view);
    }

    /**
     * Shows loading first; the view is told loading finished after a successful response, and
     * that it failed after an unsuccessful response or a network failure.
     */
    public void loadKgs(final int page, final int pageSize, final String name,final String id) {
        mView.showLoading();
        // A new service proxy is created on every call; the fixed null and false arguments sit
        // between name and id in getKgList's parameter list.
        RetrofitClient.createApi(KgService.class)
                .getKgList(page,pageSize,name,null,false,id).enqueue(new Callback<Page<Kg>>() {
            @Override
            public void onResponse(Call<Page<Kg>> call, Response<Page<Kg>> response) {
                if (response.isSuccessful()) {
                    Page<Kg> p = response.body();
                    // Kg.transform changes the page before the view sees it, and refreshView
                    // always comes before loadComplete.
                    Kg.transform(p);
                    mView.refreshView(p);
                    mView.loadComplete();
                } else {
                    // A non-2xx status is reported the same way as a network failure, so the view
                    // cannot tell them apart.
                    mView.loadError();
                }
            }

            @Override
            public void onFailure(Call<Page<Kg>> call, Throwable t) {
                mView.loadError();
            }
        });
    }

    /**
     * Sends the caller's map unchanged as the query parameters; unlike the other overload, it logs
     * each response before checking its status.
     */
    public void loadKgs(Map<String,String> params) {
        mView.showLoading();
        RetrofitClient.createApi(KgService.class)
                .getKgList(params).enqueue(new Callback<Page<Kg>>() {
            @Override
            public void onResponse(Call<Page<Kg>> call, Response<Page<Kg>> response) {
                Log.i("KgPresenter","response: "+response.toString());
                if (response.isSuccessful()) {
                    Page<Kg> p = response.body();
                    Kg.transform(p);
                    mView.refreshView(p);
                    mView.loadComplete();
                } else {
                    mView.loadError();
                }
            }

            @Override
            public void onFailure(Call<Page<Kg>> call, Throwable t) {
                mView.loadError();
            }
        });
    }
}
