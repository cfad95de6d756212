/*
 * Loads system notices for a message screen in two parts, a paged list of read notices and a
 * one-shot list of unread ones, and deletes single notices. It passes a read flag to getNotice and
 * forwards each page's content to the view unfiltered. readPage and pageCount hold the paging
 * position between calls to loadSystemReadList, and detachView clears the pending Rx
 * subscriptions.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.presenter.IMsgSystemPresenter;
import cn.edu.pellazo.lcell.service.NotificationsService;
import cn.edu.pellazo.lcell.ui.view.IMsgSystemView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MsgSystemPresenter extends BasePresenter<IMsgSystemView> implements IMsgSystemPresenter {

    private NotificationsService mService;
    private CompositeSubscription mCompositeSubscription;
    private int pageCount;
    private int readPage = 0;


    public MsgSystemPresenter(IMsgSystemView v) {
        super(v);
        mCompositeSubscription = new CompositeSubscription();
        mService = RetrofitClient.createApi(NotificationsService.class);
    }

    @Override
    public void loadSystemReadList(final int type) {
        if(type==1){
            readPage=0;
        }
        readPage++;
        // Once readPage passes a known nonzero pageCount, the view gets null with type 2 and no
        // request is made; e.g. with pageCount 2 the third consecutive call stops there.
        if(readPage>pageCount&&pageCount!=0){
            getView().refreshReadList(null,2);
        }else {
            mCompositeSubscription.add(
                    mService.getNotice("System", true, readPage, 10).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Observer<Page<Notice>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Undoes the increment so a retry asks for the same page.
                                    readPage--;
                                    ToastUtil.getInstance().showToast("获取已读系统消息失败");
                                }

                                @Override
                                public void onNext(Page<Notice> newsPage) {
                                    Notice.transformUser(newsPage);
                                    // The content is handed over as is, possibly null; the cast
                                    // requires the deserialized list to be an ArrayList.
                                    getView().refreshReadList((ArrayList<Notice>) newsPage.getContent(), type);
                                    // Recorded after each page so the next call can tell when
                                    // paging has run past the end.
                                    pageCount=newsPage.getTotalPages();
                                }
                            }
                    ));
        }
    }


    @Override
    public void loadSystemUnReadList() {
        mCompositeSubscription.add(
                mService.getNotice("System", false, 1, 1000).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Observer<Page<Notice>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.getInstance().showToast("获取未读系统消息失败"+e.toString());
                            }

                            @Override
                            public void onNext(Page<Notice> newsPage) {
                                Notice.transformUser(newsPage);
                                getView().refreshUnReadList((ArrayList<Notice>) newsPage.getContent());
                            }
                        }
            ));
    }

    @Override
    public void delete(long messageId) {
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
                            // A successful delete asks the view to reload itself; this presenter
                            // posts no MessageRefreshEvent.
                            getView().reLoad();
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
        // clear drops in-flight requests while keeping the composite reusable.
        mCompositeSubscription.clear();
    }
}
