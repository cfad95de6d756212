/*
 * Loads and acts on audit notices for a review screen: a paged list of notices already decided, a
 * one-shot list of pending ones, and accept, reject and delete actions. Both lists come from
 * getNotice with the "Audit" category. They are split locally by each notice's result, where
 * "Accepted" or "Rejected" counts as read. Paging state lives in readPage and pageCount, and only
 * loadReViewReadList and its callbacks change it. A successful accept, reject or delete posts a
 * MessageRefreshEvent on the default EventBus instead of reloading the view directly.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.presenter.IMsgReviewPresenter;
import cn.edu.pellazo.lcell.service.NotificationsService;
import cn.edu.pellazo.lcell.ui.fragment.MsgReviewFragment;
import cn.edu.pellazo.lcell.ui.view.IMsgReviewView;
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

public class MsgReviewPresenter extends BasePresenter<IMsgReviewView> implements IMsgReviewPresenter {

    private NotificationsService mService;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Total page count from the last successful read-list response; it stays 0 until then, and the
     * paging check treats 0 as unknown.
     */
    private int pageCount;
    /**
     * 1-based number of the last read page requested; 0 means no page has been requested since
     * construction or the last reset.
     */
    private int readPage = 0;

    public MsgReviewPresenter(MsgReviewFragment v) {
        super(v);
        mCompositeSubscription = new CompositeSubscription();
        mService = RetrofitClient.createApi(NotificationsService.class);
    }
    @Override
    public void loadReViewReadList(final int type) {
        // type 1 restarts paging, so the increment below always asks for page 1; any other type
        // continues from the previous page.
        if(type==1){
            readPage=0;
        }
        readPage++;
        // Past the last known page no request is made and the view gets a null list with type 2.
        // Example: with pageCount 3, calls with type 1, 2, 2, 2 request pages 1, 2 and 3, then
        // stop at readPage 4; later calls keep raising readPage until a type 1 call resets it.
        if(readPage>pageCount&&pageCount!=0){
            getView().refreshReadList(null,2);
        }else {
            // Fetches ten notices on the IO scheduler and delivers the callbacks on the Android
            // main thread; the subscription is kept so detachView can drop it.
            mCompositeSubscription.add(
                    mService.getNotice("Audit", readPage, 10).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Observer<Page<Notice>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.getInstance().showToast("获取已读审核消息失败");
                                    // Rolls back the increment so the next call retries the same
                                    // page instead of skipping it.
                                    readPage--;
                                }

                                @Override
                                public void onNext(Page<Notice> newsPage) {
                                    Notice.transformUser(newsPage);
                                    ArrayList<Notice> noticeArrayList = new ArrayList<Notice>();
                                    if(newsPage.getContent()!=null)
                                        for (int i=0;i<newsPage.getContent().size();i++){
                                            // Only decided notices are kept, so a page of ten may
                                            // reach the view with fewer items, or none.
                                            if(TextUtils.equals(newsPage.getContent().get(i).getResult(),"Accepted")||TextUtils.equals(newsPage.getContent().get(i).getResult(),"Rejected"))
                                                noticeArrayList.add(newsPage.getContent().get(i));
                                        }
                                    getView().refreshReadList(noticeArrayList,type);
                                    // Stored after the view is refreshed, so the next end-of-list
                                    // check uses the total from the latest page.
                                    pageCount=newsPage.getTotalPages();
                                }
                            }
                    ));
        }
     }

    @Override
    public void loadReViewUnReadList() {
            // A single request for up to 1000 audit notices with no paging state, so notices
            // beyond that size are not loaded.
            mCompositeSubscription.add(
                    mService.getNotice("Audit", 1, 1000).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Observer<Page<Notice>>() {
                                @Override
                                public void onCompleted() {
                                }
                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.getInstance().showToast("获取审核消息失败");
                                }
                                @Override
                                public void onNext(Page<Notice> newsPage) {
                                    Notice.transformUser(newsPage);
                                    ArrayList<Notice> noticeArrayList = new ArrayList<Notice>();
                                    if(newsPage.getContent()!=null)
                                        for (int i=0;i<newsPage.getContent().size();i++){
                                            // The exact complement of the read-list filter: any
                                            // result other than "Accepted" or "Rejected",
                                            // including null, counts as pending.
                                            if(!TextUtils.equals(newsPage.getContent().get(i).getResult(),"Accepted")&&!TextUtils.equals(newsPage.getContent().get(i).getResult(),"Rejected"))
                                                noticeArrayList.add((newsPage.getContent().get(i)));
                                        }
                                    getView().refreshUnReadList(noticeArrayList);
                                }
                            }
                    ));
    }

    @Override
    public void accept(long messageId) {
            // Uses a Retrofit Call rather than the Rx pipeline; on Android, Retrofit delivers
            // these callbacks on the main thread, so the toast and view calls run there.
            mService.accept(messageId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        ToastUtil.getInstance().showToast("已接受");
                        // The list is not reloaded here; refreshing is left to subscribers of
                        // MessageRefreshEvent.
                        EventBus.getDefault().post(new MessageRefreshEvent());
                    }else{
                        ToastUtil.getInstance().showToast("操作失败"+response.code());
                        // hindLoading is called only on the failure paths, both for a non-2xx code
                        // and for a transport failure.
                        getView().hindLoading();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("操作失败");
                    getView().hindLoading();
                }
            });
    }

    @Override
    public void reject(long messageId) {
            mService.reject(messageId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        ToastUtil.getInstance().showToast("已拒绝");
                        EventBus.getDefault().post(new MessageRefreshEvent());
                    }else{
                        ToastUtil.getInstance().showToast("操作失败"+response.code());
                        getView().hindLoading();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("操作失败");
                    getView().hindLoading();
                }
            });
    }

    @Override
    public void delete(long messageId) {
            // The observable emits the whole Response, so HTTP error codes arrive in onNext and
            // are checked there, while onError covers transport or conversion failures.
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
        // clear unsubscribes every pending request but, unlike unsubscribe, leaves the composite
        // usable for later adds.
        mCompositeSubscription.clear();
    }
}
