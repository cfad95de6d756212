/*
 * Loads the result list for one exam and hands it to the results view. The module and koId given
 * at construction are sent with every request, so an instance is tied to one owning object and
 * only examid varies per call. Requests are held in a CompositeSubscription that detachView clears
 * after the base detach.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.ExerciseResultEntity;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ExerciseService;
import cn.edu.pellazo.lcell.presenter.IResultsQueryPresenter;
import cn.edu.pellazo.lcell.ui.view.IResultsQueryView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class ResultsQueryPresenter extends BasePresenter<IResultsQueryView> implements IResultsQueryPresenter {

    private String module;   //模块类型
    private String koId;     //所属对象id
    CompositeSubscription mCompositeSubscription;
    private ExerciseService mService;

    public ResultsQueryPresenter(IResultsQueryView mView, String module, String koId) {
        super(mView);
        this.module = module;
        this.koId = koId;
        mCompositeSubscription = new CompositeSubscription();
        mService = RetrofitClient.createApi(ExerciseService.class);
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }


    @Override
    public void loadUserResult(String examid) {
        // The view hears of success only through loadResultList, since onCompleted does nothing.
        mCompositeSubscription.add(mService.getExerciseResult(module, koId, examid)
        .compose(new SchedulerProvider<List<ExerciseResultEntity>>())
                .subscribe(new Observer<List<ExerciseResultEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only stops the refresh indicator with false, and no message is
                        // shown here.
                        mView.stopRefresh(false);
                    }

                    @Override
                    public void onNext(List<ExerciseResultEntity> exerciseResultEntity) {
                        // The view takes an ArrayList, so the list from the service is cast to
                        // that type.
                        getView().loadResultList((ArrayList<ExerciseResultEntity>) exerciseResultEntity);
                    }
                })
        );
    }
}
