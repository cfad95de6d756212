/*
 * Builds four user groups for a knowledge object (collaborate, favorite, browser and contributor)
 * and hands them to the view together. loadData recreates dataList with one empty LCellUser per
 * group. It then zips four requests, so the combiner runs only after all four have answered and
 * fills each group by position. If any one request fails, the whole zip fails: the view gets no
 * list and its refresh is stopped.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.util.Log;

import cn.edu.pellazo.lcell.entity.LCellUser;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.presenter.ILCellUserPresenter;
import cn.edu.pellazo.lcell.ui.view.ILCellUserView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.functions.Func4;
import rx.subscriptions.CompositeSubscription;

public class LCellUserPresenter extends BasePresenter<ILCellUserView> implements ILCellUserPresenter {
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    LCellService mService = RetrofitClient.createApi(LCellService.class);

    /**
     * Rebuilt on each loadData, so users from an earlier load are not carried over.
     */
    private ArrayList<LCellUser> dataList;

    public LCellUserPresenter(ILCellUserView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }

    private void initData() {
        dataList = new ArrayList<>();
        // This order must match the zip argument order, because the combiner fills the groups by
        // index 0 to 3.
        dataList.add(new LCellUser("collaborate"));
        dataList.add(new LCellUser("favorite"));
        dataList.add(new LCellUser("browser"));
        dataList.add(new LCellUser("contributor"));
    }

    @Override
    public void loadData(String koId) {
        initData();
        // Each source is fetched once, with 1000 as its last argument. There is no further paging
        // here.
        mCompositeSubscription.add(Observable.zip(
                loadCollaborate(koId), loadFavorite(koId), loadBrowser(koId), loadContributor(koId),
                new Func4<Page<User>, Page<User>, Page<User>, Page<User>, ArrayList<LCellUser>>() {
                    @Override
                    public ArrayList<LCellUser> call(Page<User> allUserPage, Page<User> favoriteUserPage,
                                                     Page<User> browserUserPage, Page<User> contributorPage) {

                        // A page with null content leaves its group empty instead of failing. A
                        // null page itself throws, and that ends in onError.
                        if (allUserPage.getContent() != null)
                            dataList.get(0).getUsers().addAll(allUserPage.getContent());
                        if (favoriteUserPage.getContent() != null)
                            dataList.get(1).getUsers().addAll(favoriteUserPage.getContent());
                        if (browserUserPage.getContent() != null)
                            dataList.get(2).getUsers().addAll(browserUserPage.getContent());
                        if (contributorPage.getContent() != null)
                            dataList.get(3).getUsers().addAll(contributorPage.getContent());
                        return dataList;
                    }
                }).compose(new SchedulerProvider<>())
                .subscribe(new Observer<ArrayList<LCellUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("用户加载失败");
                        Log.i("LCellUserPresenter", "onError: " + e.toString());
                        getView().stopRefresh();

                    }

                    @Override
                    public void onNext(ArrayList<LCellUser> lCellUsers) {
                        (getView()).refreshView(lCellUsers);
                    }
                }));
    }

    private Observable<Page<User>> loadContributor(String koId) {
        return mService.getContributor(koId, 1000);
    }

    private Observable<Page<User>> loadBrowser(String koId) {
        return mService.getBrowser(koId, 1000);
    }

    private Observable<Page<User>> loadFavorite(String koId) {
        return mService.getFavorite(koId, 1000);
    }

    private Observable<Page<User>> loadCollaborate(String koId) {
        // Unlike the other three requests, this one also passes the fixed string "pass".
        return mService.getCollaborate(koId, "pass", 1000);
    }
}
