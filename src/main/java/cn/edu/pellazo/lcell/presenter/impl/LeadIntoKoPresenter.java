/*
 * Loads a page of knowledge-graph content for reference picking and shows it in a main-list view.
 * loadKos gets its request from distinguishType, enqueues it asynchronously through Retrofit, and
 * forwards the transformed body to the view.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.entity.KgContent;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.ui.view.IMainView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadIntoKoPresenter extends BasePresenter<IMainView<KgContent>> {

    public LeadIntoKoPresenter(IMainView<KgContent> view) {
        super(view);
    }

    public void loadKos(String kgId, int page, int pageSize, String type,String keywords, String sort, boolean asc) {
        Call<Page<KgContent>> call = distinguishType(kgId,keywords, page, pageSize, type, sort, asc);
        call.enqueue(new Callback<Page<KgContent>>() {
            @Override
            public void onResponse(Call<Page<KgContent>> call, Response<Page<KgContent>> response) {
                // On a successful response the body is transformed before the view sees it, and
                // loading is then marked complete.
                if (response.isSuccessful()) {
                    Page<KgContent> page = response.body();
                    KgContent.transform(page);
                    mView.refreshView(page);
                    mView.loadComplete();
                } else {
                    ToastUtil.getInstance().showToast("引用数据加载失败！");
                }
            }

            @Override
            public void onFailure(Call<Page<KgContent>> call, Throwable t) {
                // A network or conversion failure shows the same toast and also ends loading.
                ToastUtil.getInstance().showToast("引用数据加载失败！");
                mView.loadComplete();
            }
        });
    }

    private Call<Page<KgContent>> distinguishType(String kgId, String q, int page, int pageSize, String type,String sort, boolean asc) {
        Call<Page<KgContent>> call = null;
        // Only the types "tk" and "td" are sent to the server. Any other type, including null,
        // uses the overload that takes no type argument, because TextUtils.equals treats a null
        // type as a non-match.
        if (TextUtils.equals(type, "tk") || TextUtils.equals(type, "td")) {
            call = RetrofitClient.createApi(CommunityService.class).getLeadIntoLcell(kgId, q, page, pageSize, type, sort, asc);
        } else {
            call = RetrofitClient.createApi(CommunityService.class).getLeadIntoLcell(kgId,q, page, pageSize, sort, asc);
        }
        return call;
    }
}
