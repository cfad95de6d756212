/*
 * Loads one page of communities for an IMainView. The request runs on the IO scheduler, and each
 * page passes through Community.transformUser before observeOn moves delivery to the main thread.
 * The page then goes to refreshView.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.ui.view.IMainView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityPresenter extends BasePresenter<IMainView<Community>> {
    public CommunityPresenter(IMainView<Community> view) {
        super(view);
    }

    /**
     * Arguments reach getCommunity in the order sort, page, size, ds, id, which differs from the
     * order of this signature.
     */
    public void loadCommunities(int page, int size, String id, String sort, boolean ds) {
        // Loading is shown before the request; onCompleted and onError both end it.
        this.mView.showLoading();
        RetrofitClient.createApi(CommunityService.class).getCommunity(sort, page, size, ds, id)
                .map(communityPage -> {
                    Community.transformUser(communityPage);
                    return communityPage;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<Community>>() {
                    @Override
                    public void onCompleted() {
                        mView.loadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadError();
                    }

                    @Override
                    public void onNext(Page<Community> communityPage) {
                        mView.refreshView(communityPage);
                    }
                });
    }
}
