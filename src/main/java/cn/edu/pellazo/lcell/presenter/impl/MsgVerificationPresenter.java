/*
 * Loads and acts on verification notices: a paged list of decided ones, a one-shot list of pending
 * ones, and accept, reject and delete actions. Both lists call getNotice with the "verification"
 * category and are split locally by each notice's result, "Accepted" or "Rejected" meaning read
 * and anything else pending. readPage and pageCount carry paging state between
 * loadVerificationReadList calls. A successful accept, reject or delete both reloads the view and
 * posts a MessageRefreshEvent, so other listeners refresh as well. detachView clears the pending
 * Rx subscriptions.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.presenter.IMsgVerificationPresenter;
import cn.edu.pellazo.lcell.service.NotificationsService;
import cn.edu.pellazo.lcell.ui.fragment.MsgVerificationFragment;
import cn.edu.pellazo.lcell.ui.view.IMsgVerificationView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MsgVerificationPresenter extends BasePresenter<IMsgVerificationView> implements IMsgVerificationPresenter {

    private NotificationsService mService;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Total pages from the latest read-list response; 0 means not yet known, which disables the
     * end-of-list check.
     */
    private int pageCount;
    /**
     * 1-based number of the last requested read page, reset through type 1.
     */
    private int readPage = 0;
    public MsgVerificationPresenter(MsgVerificationFragment view) {
        super(view);
        mCompositeSubscription = new CompositeSubscription();
        mService = RetrofitClient.createApi(NotificationsService.class);
    }

    @Override
    public void loadVerificationReadList(final int type) {
        // type 1 starts over, so page 1 is requested next; other types advance one page.
        if(type==1){
            readPage=0;
        }
        readPage++;
        // Example: after a response reporting three total pages, the fourth call in a row sends
        // null with type 2 to the view instead of fetching.
        if(readPage>pageCount&&pageCount!=0){
            getView().refreshReadList(null,2);
        }else{
            mCompositeSubscription.add(
                    mService.getNotice("verification", readPage, 10).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Observer<Page<Notice>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Rolls back the page counter so the failed page is requested
                                    // again next time.
                                    readPage--;
                                    ToastUtil.getInstance().showToast("获取已读验证消息失败" + e.toString());
                                }

                                @Override
                                public void onNext(Page<Notice> newsPage) {
                                    Notice.transformUser(newsPage);
                                    ArrayList<Notice> noticeArrayList = new ArrayList<Notice>();
                                    if (newsPage.getContent() != null) {
                                        for (int i = 0; i < newsPage.getContent().size(); i++) {
                                            // Keeps only decided notices, so the view may receive
                                            // fewer than ten items per page, or an empty list when
                                            // a page holds only pending ones.
                                            if (TextUtils.equals(newsPage.getContent().get(i).getResult(), "Accepted") || TextUtils.equals(newsPage.getContent().get(i).getResult(), "Rejected"))
                                                noticeArrayList.add(newsPage.getContent().get(i));
                                        }
                                    }

                                    getView().refreshReadList(noticeArrayList, type);
                                    // Updated after the view call, from the total the server
                                    // reports for the unfiltered list.
                                    pageCount = newsPage.getTotalPages();
                                }
                            }
                    ));
        }
    }


    @Override
    public void loadVerificationUnReadList() {
        mCompositeSubscription.add(
                mService.getNotice("verification", 1, 1000).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Observer<Page<Notice>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.getInstance().showToast("获取未读验证消息失败" + e.toString());
                            }

                            @Override
                            public void onNext(Page<Notice> newsPage) {
                                Notice.transformUser(newsPage);
                                ArrayList<Notice> noticeArrayList = new ArrayList<Notice>();
                                if (newsPage.getContent() != null)
                                    for (int i = 0; i < newsPage.getContent().size(); i++) {
                                        // A null or unrecognised result counts as pending, the
                                        // complement of the read-list filter.
                                        if (!TextUtils.equals(newsPage.getContent().get(i).getResult(), "Accepted")&&
                                                !TextUtils.equals(newsPage.getContent().get(i).getResult(), "Rejected")) {
                                            noticeArrayList.add(newsPage.getContent().get(i));
                                        }
                                    }

                                getView().refreshUnReadList(noticeArrayList);
                            }
                        }
                ));
    }

    @Override
    public void accept(long messageId) {
        mService.accept(messageId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx response gives feedback; other codes reach onResponse and end without
                // a toast or reload.
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("已接受");
                    // The view reloads itself, and the event lets other subscribers refresh too.
                    getView().reLoad();
                    EventBus.getDefault().post(new MessageRefreshEvent());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached for transport failures, where no HTTP response was received.
                ToastUtil.getInstance().showToast("操作失败");
            }
        });
    }

    @Override
    public void reject(long messageId) {
        // Same flow as accept, against the reject endpoint.
        mService.reject(messageId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("已拒绝");
                    getView().reLoad();
                    EventBus.getDefault().post(new MessageRefreshEvent());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("操作失败");
            }
        });
    }

    @Override
    public void delete(long messageId) {
            // The observable carries the full Response, so HTTP errors are handled in onNext and
            // only transport or parsing failures reach onError.
            mCompositeSubscription.add(
            mService.deleteNotice(messageId)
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
                    if(responseBodyResponse.isSuccessful()){
                        getView().reLoad();
                        EventBus.getDefault().post(new MessageRefreshEvent());
                    }else {
                        ToastUtil.getInstance().showToast("删除失败!");
                    }
                }
            })
        );
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear unsubscribes in-flight requests without sealing the composite, unlike unsubscribe.
        mCompositeSubscription.clear();
    }
}
