package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.presenter.IBasePresenter;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the view it drives until detachView, and the Rx subscriptions added with
 * addSubscribe, which detachView cancels.
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter {

    /**
     * The view; null after detachView, so callbacks arriving later must not use it.
     */
    protected V mView;

    private CompositeSubscription mSubscriptions;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    /**
     * The composite is created on the first add.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    @Override
    public void detachView() {
        mView = null;
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
