/*
 * Loads a user's trend feed one page at a time and hands each page to the view, either as a fresh
 * list or as an appended batch. The fields page and total are shared between calls: page is the
 * next page to request and total is the page count from the last response. Only a successful
 * response advances them.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.TrendPage;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.TrendService;
import cn.edu.pellazo.lcell.presenter.IPersonalTrendPresenter;
import cn.edu.pellazo.lcell.ui.view.IPersonalTrendView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class PersonalTrendPresenter extends BasePresenter<IPersonalTrendView> implements IPersonalTrendPresenter {

    /**
     * This is the fixed trend type sent with every request, and nothing in this class changes it.
     */
    private String trendType = "results";
    private TrendService mService;
    private CompositeSubscription mCompositeSubscription;
    private int page = 1;
    private int total = 0;

    public PersonalTrendPresenter(IPersonalTrendView mView) {
        super(mView);
        mService = RetrofitClient.createApi(TrendService.class);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void loadTrends(String userid, final int type) {
        // A type of 0 means refresh and restarts from page 1, and any other type means load more.
        // Because total starts at 0, a load-more before any successful load stops at the check
        // below. For example, with total 3, loading pages 2 and 3 leaves page at 4, and the next
        // load-more shows the all-loaded toast without sending a request.
        if (type == 0)
            page = 1;
        else {
            if (page > total) {
                ToastUtil.getInstance().showToast("已加载全部内容！");
                return;
            }
        }
        mCompositeSubscription.add(mService.getTrends(userid, trendType, page)
                .compose(new SchedulerProvider<TrendPage>())
                .subscribe(new Observer<TrendPage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("获取动态失败！");
                    }

                    @Override
                    public void onNext(TrendPage trendPage) {
                        TrendPage.transtorm(trendPage);
                        if (type == 0) {
                            getView().refreshTrends(trendPage.getContent());
                        } else {
                            getView().LoadMoreTrends(trendPage.getContent());
                        }
                        // The page advances here rather than when the request is sent, so a failed
                        // request retries the same page next time.
                        ++page;
                        total = trendPage.getTotalPages();
                    }
                })
        );
    }

    @Override
    public void detachView() {
        mCompositeSubscription.clear();
    }

}
