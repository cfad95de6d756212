/*
 * Requests pages of resource files, optionally for one user, and drives the view's loading states.
 * It calls showLoading before the request, then refreshView and loadComplete on a successful
 * response, or loadError on failure. Each overload builds the service on every call and enqueues a
 * Retrofit request, so results arrive later through the callback.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.util.Log;

import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ResourceService;
import cn.edu.pellazo.lcell.ui.view.IMainView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResPresenter extends BasePresenter<IMainView<ResourceFile>> {

    public ResPresenter(IMainView<ResourceFile> mView) {
        super(mView);
    }

    /**
     * The paging and sort arguments pass straight to the service, with false as a fixed argument
     * between sortBy and desc. A null user sends a null uid.
     */
    public void loadRes(User user, int page, int pageSize, String sortBy, String desc) {
        mView.showLoading();
        String uid = null;
        if (user != null) {
            uid = user.getId();
        }
        Call<Page<ResourceFile>> res = RetrofitClient.createApi(ResourceService.class).getResourceList(uid, page, pageSize, sortBy, false, desc);
        res.enqueue(new Callback<Page<ResourceFile>>() {
            @Override
            public void onResponse(Call<Page<ResourceFile>> call, Response<Page<ResourceFile>> response) {
                // On a non-2xx response loadComplete is never called, so the
                // loading state shown above stays on.
                if (response.isSuccessful()) {
                    Page<ResourceFile> responseBody = response.body();
                    // ResourceFile.transform runs on the page before the view sees it, so
                    // refreshView receives the transformed page.
                    ResourceFile.transform(responseBody);
                    mView.refreshView(responseBody);
                    mView.loadComplete();
                }
            }

            @Override
            public void onFailure(Call<Page<ResourceFile>> call, Throwable t) {
                mView.loadError();
            }
        });
    }

    /**
     * Writes the userid entry into the caller's own map before sending it, overwriting any earlier
     * entry. Without a user the entry is an empty string rather than absent, unlike the other
     * overload, which passes null. A caller that reuses the map keeps the last userid in it.
     */
    public void loadRes(User user, Map<String, String> queryMap) {
        mView.showLoading();
        if (user != null) {
            String uid = user.getId();
            queryMap.put("userid", uid);
        } else queryMap.put("userid", "");

        Call<Page<ResourceFile>> res = RetrofitClient.createApi(ResourceService.class).getResourceList(queryMap);
        res.enqueue(new Callback<Page<ResourceFile>>() {
            @Override
            public void onResponse(Call<Page<ResourceFile>> call, Response<Page<ResourceFile>> response) {
                Log.i("heyn", "response: " + response.toString());
                if (response.isSuccessful()) {
                    Page<ResourceFile> responseBody = response.body();
                    ResourceFile.transform(responseBody);
                    mView.refreshView(responseBody);
                    mView.loadComplete();
                }
            }

            @Override
            public void onFailure(Call<Page<ResourceFile>> call, Throwable t) {
                Log.i("heyn", "Throwable: " + t.toString());
                mView.loadError();
            }
        });
    }


}
