package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.NoticeCountEntityNew;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.presenter.IMessagePresenter;
import cn.edu.pellazo.lcell.service.NotificationsService;
import cn.edu.pellazo.lcell.ui.activity.personal.Message2Activity;
import cn.edu.pellazo.lcell.ui.view.IMessageView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the message screen. It fetches unread notice counts and cancels them on detach.
 */
public class MessagePresenter extends BasePresenter<IMessageView> implements IMessagePresenter {

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private NotificationsService mService;


    public MessagePresenter(Message2Activity view) {
        super(view);
        mService = RetrofitClient.createApi(NotificationsService.class);
    }

    @Override
    public void loadNoticesCount() {

        // The four counts are passed to the view in the order verification, audit, notice, system.
        mCompositeSubscription.add(mService.getNoticeCount(false)  //（true是已读，false是未读）
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoticeCountEntityNew>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failure leaves the view's dots unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NoticeCountEntityNew noticeCountEntity) {
                        getView().showDotCount(noticeCountEntity.getVerification(),noticeCountEntity.getAudit(),noticeCountEntity.getNotice(),noticeCountEntity.getSystem());
                    }
                }));
    }




    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }
}
