/*
 * Fetches one user's profile through the personal API and passes it to the attached homepage view.
 * The constructor builds the service and a CompositeSubscription. Every loadUserInfo request is
 * added to that composite, and detachView clears it after the base detach, so requests still in
 * flight are unsubscribed and no longer reach the view.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.PersonalService;
import cn.edu.pellazo.lcell.presenter.IPersonalHomepagePresenter;
import cn.edu.pellazo.lcell.ui.view.IPersonalHomepageView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class PersonalHomepagePresenter extends BasePresenter<IPersonalHomepageView> implements IPersonalHomepagePresenter {

    private CompositeSubscription mCompositeSubscription;
    private PersonalService mService;

    public PersonalHomepagePresenter(IPersonalHomepageView mView) {
        super(mView);
        mCompositeSubscription  = new CompositeSubscription();
        mService = RetrofitClient.createApi(PersonalService.class);
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }

    @Override
    public void loadUserInfo(String userid) {
        // Each call adds a new subscription and nothing deduplicates them, so two overlapping
        // loads each refresh the view.
        mCompositeSubscription.add(mService.LoadUserInfo(userid)
                .compose(new SchedulerProvider<User>())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request and a null user below end in the same toast, so the
                        // user cannot tell them apart, and the view itself is told of neither.
                        ToastUtil.getInstance().showToast("获取个人信息失败!");
                    }

                    @Override
                    public void onNext(User user) {
                        if (user != null) {
                            getView().refreshUserInfo(user);
                        } else {
                            ToastUtil.getInstance().showToast("获取个人信息失败!");
                        }
                    }
                })
        );
    }
}
