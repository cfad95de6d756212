package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.presenter.IMsgNotificationPresenter;
import cn.edu.pellazo.lcell.service.NotificationsService;
import cn.edu.pellazo.lcell.ui.fragment.MsgNotificationFragment;
import cn.edu.pellazo.lcell.ui.view.IMsgNotificationView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the notification list. Unread notices are loaded in one request. Read notices are
 * paged 10 at a time, and readPage tracks the last page requested.
 */
public class MsgNotificationPresenter extends BasePresenter<IMsgNotificationView> implements IMsgNotificationPresenter {
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private NotificationsService mService;
    private int readPage = 0;//已读的当前页面
    /**
     * pageCount stays 0 until the first read page arrives, and 0 means the total is not yet known.
     */
    private int pageCount;


    public MsgNotificationPresenter(MsgNotificationFragment view) {
        super(view);
        mService = RetrofitClient.createApi(NotificationsService.class);
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }

    @Override
    public void loadReViewReadList(int type) {//1 下拉,2 上拉 3,默认
        if (type == 1) {
            // A pull-down refresh restarts from page 1, because readPage is incremented straight
            // after.
            readPage = 0;
        }
        readPage++;
        // Past the last page, the view receives null with type 2 to mean no more data. If
        // pageCount is 0, the page is still requested.
        if (readPage > pageCount && pageCount != 0) {
            getView().refreshReadList(null, 2);
        } else {
            mCompositeSubscription.add(mService.getNotice("Notice", true, readPage, 10)  //（true是已读，false是未读）
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Page<Notice>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            readPage--;
                            ToastUtil.getInstance().showToast("获取已读消息失败");
                        }

                        @Override
                        public void onNext(Page<Notice> noticePage) {
                            Notice.transformUser(noticePage);
                            getView().refreshReadList((ArrayList<Notice>) noticePage.getContent(), type);
                            // The total is stored after the view has been refreshed. The next call
                            // uses it to decide whether to stop.
                            pageCount = noticePage.getTotalPages();
                        }
                    }));
        }

    }

    @Override
    public void loadReViewUnReadList() {
        // Unread notices are fetched as a single page of up to 1000, so anything beyond that is
        // not shown.
        mCompositeSubscription.add(mService.getNotice("Notice", false, 1, 1000)  //（true是已读，false是未读）
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Page<Notice>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("获取消息失败" + e.toString());
                        // The read list is refreshed from page 1 whether the unread request
                        // succeeds or fails.
                        loadReViewReadList(1);
                    }

                    @Override
                    public void onNext(Page<Notice> noticePage) {
                        Notice.transformUser(noticePage);
                        getView().refreshUnReadList((ArrayList<Notice>) noticePage.getContent());
                        loadReViewReadList(1);
                    }
                }));
    }

    @Override
    public void delete(long id) {
        mCompositeSubscription.add(mService.deleteNotice(id)
                .compose(new SchedulerProvider<Response<ResponseBody>>())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("删除失败!");
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // A completed call can still carry an HTTP error status. Only a 2xx
                        // response reloads the view.
                        if (responseBodyResponse.isSuccessful()) {
                            getView().reLoad();
                        } else {
                            ToastUtil.getInstance().showToast("删除失败!");
                        }
                    }
                }));
    }
}
