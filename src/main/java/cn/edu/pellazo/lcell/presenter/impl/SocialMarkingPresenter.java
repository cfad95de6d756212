/*
 * Fetches marking statistics for an activity and reports them to the view. The request runs on the
 * RxJava io scheduler, with results observed on the Android main thread. The resulting
 * subscription is handed to the base class through addSubscribe rather than kept in this class.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.util.Log;

import cn.edu.pellazo.lcell.entity.SocialReviewTermStatistics;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.MarkingService;
import cn.edu.pellazo.lcell.ui.view.ISocialMarkingView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialMarkingPresenter extends BasePresenter<ISocialMarkingView> {

    private static final String TAG = SocialMarkingPresenter.class.getSimpleName();

    public SocialMarkingPresenter(ISocialMarkingView mView) {
        super(mView);
    }

    public void loadMarkingActivity(String type, String objectid, String activityid) {
        Subscription subscription = RetrofitClient.createApi(MarkingService.class)
                .getMarkingLists(type, objectid, activityid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SocialReviewTermStatistics>>() {
                    @Override
                    public void onCompleted() {
                        // Completion is only logged, and the view learns of success through onNext
                        // alone.
                        Log.i(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the view gets a hint string, while on success loadComplete
                        // receives the list as returned, with no null check.
                        mView.showErrorHint("获取失败");
                    }

                    @Override
                    public void onNext(List<SocialReviewTermStatistics> responseBody) {
                        mView.loadComplete(responseBody);
                    }
                });
        addSubscribe(subscription);
    }

}
