/*
 * Loads per-user completion statistics for a marking activity and term and pushes the list to the
 * view. The constructor builds the marking service and a CompositeSubscription. Each
 * loadUserStatistics call adds its subscription there, and detachView clears the composite after
 * the base detach, so pending requests are unsubscribed.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.SocialReviewUserStatistics;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.MarkingService;
import cn.edu.pellazo.lcell.presenter.IUserCompletionPresenter;
import cn.edu.pellazo.lcell.ui.view.IUserCompletionView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class UserCompletionPresenter extends BasePresenter<IUserCompletionView> implements IUserCompletionPresenter {

    private CompositeSubscription mCompositeSubscription;
    private MarkingService mService;

    public UserCompletionPresenter(IUserCompletionView mView) {
        super(mView);
        mCompositeSubscription = new CompositeSubscription();
        mService = RetrofitClient.createApi(MarkingService.class);
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }

    @Override
    public void loadUserStatistics(String type, String objectid, String term, String activityid) {

        // All four arguments go to the service unchanged. Repeated calls add separate
        // subscriptions, so overlapping loads each refresh the list in the order they finish.
        mCompositeSubscription.add(mService.getUserStatistics(type, objectid, term, activityid)
        .compose(new SchedulerProvider<List<SocialReviewUserStatistics>>())
                .subscribe(new Observer<List<SocialReviewUserStatistics>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows a toast only and the view is not told, so any loading
                        // state it shows stays as is.
                        ToastUtil.getInstance().showToast("获取失败");
                    }

                    @Override
                    public void onNext(List<SocialReviewUserStatistics> socialReviewUserStatisticses) {
                        // The list is passed through unchanged, with no null or empty check.
                        getView().refreshUserListView(socialReviewUserStatisticses);
                    }
                })
        );
    }
}
