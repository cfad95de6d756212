/*
 * Drives the friend-space feed screen: it pages trend groups from FriendService with RxJava and
 * posts comments and replies on a given trend. Each request is fetched on the io scheduler and
 * delivered on the Android main thread. refreshSpaceList resets the paging cursor and fetches the
 * first page. loadMoreSpaceList then walks forward using the page and size fields, which both
 * methods update on each response. Every request's subscription goes into one
 * CompositeSubscription, which detachView clears so pending requests stop once the view is gone.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.util.Log;

import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.TrendsGroup;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.FriendService;
import cn.edu.pellazo.lcell.presenter.IFriendSpacePresenter;
import cn.edu.pellazo.lcell.ui.activity.personal.FriendSpaceActivity;
import cn.edu.pellazo.lcell.ui.view.IFriendSpaceView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FriendSpacePresenter extends BasePresenter<IFriendSpaceView> implements IFriendSpacePresenter {
    /**
     * Holds every in-flight request so detachView can cancel them together; clear() leaves it
     * usable for later requests.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private FriendService mService = RetrofitClient.createApi(FriendService.class);

    /**
     * Next page number to request, 1-based; each successful response advances it by one.
     */
    private int page = 1;
    /**
     * Total page count reported by the server; 0 until the first response. Paging stops once a
     * page has arrived and page has moved past it.
     */
    private int size = 0;

    public FriendSpacePresenter(FriendSpaceActivity view) {
        super(view);
    }

    @Override
    public void refreshSpaceList() {
        // With both fields reset, a loadMoreSpaceList call issued before this response arrives
        // sees page 1, passes its guard and requests page 1.
        page = 1;
        size = 0;
        // Always asks for page 1 with 10 items and ignores the page field, so this literal must
        // agree with the reset above.
        mCompositeSubscription.add(mService.getTrends("1", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Page<TrendsGroup>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh is only logged: the view is not called, and page and
                        // size stay at 1 and 0.
                        Log.i("FriendSpacePresenter", "onError: " + e.toString());
                    }

                    @Override
                    public void onNext(Page<TrendsGroup> response) {
                        size = response.getTotalPages();
                        // After the first page, page becomes 2, so the next loadMoreSpaceList
                        // fetches page 2.
                        page++;
                        TrendsGroup.transformResults(response);
                        getView().refreshView((ArrayList<TrendsGroup>) response.getContent());
                    }
                }));
    }

    @Override
    public void loadMoreSpaceList() {
        // All pages are loaded once a page has arrived and page has moved past the total, e.g.
        // size 3 and page 4.
        if (page > 1 && page > size) {
            ToastUtil.getInstance().showToast("已加载全部");
            return;
        }
        // Trace with size 3: after a refresh page is 2, so this requests page 2 and then page 3,
        // each response bumping page by one; at page 4 the guard above shows the toast instead of
        // sending.
        mCompositeSubscription.add(mService.getTrends(page + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Page<TrendsGroup>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure page is not advanced, so the next call asks for the same page
                        // again, and pageLoad is still called, here with an empty list.
                        Log.i("FriendSpacePresenter", "onError: " + e.toString());
                        ToastUtil.getInstance().showToast("加载失败！");
                        getView().pageLoad(new ArrayList<TrendsGroup>());
                    }

                    @Override
                    public void onNext(Page<TrendsGroup> response) {
                        size = response.getTotalPages();
                        page++;
                        TrendsGroup.transformResults(response);
                        getView().pageLoad((ArrayList<TrendsGroup>) response.getContent());
                    }
                }));
    }

    @Override
    public void postDiscuss(final int position, TrendsGroup trends, String content) {
        // The comment body copies module, creator id and object id from the trend itself; the same
        // module and id also go to the service call.
        Comment entity = new Comment();
        entity.setContent(content);
        entity.setModule(trends.getModule());
        entity.setCreatorId(trends.getCreatorId());
        entity.setObjectId(trends.getId());
        mCompositeSubscription.add(mService.postDiscuss(trends.getModule(), trends.getId(), entity)
                .compose(new SchedulerProvider<TrendsGroup.DiscussBean.ContentBean>())
                .subscribe(new Observer<TrendsGroup.DiscussBean.ContentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("发布失败！");
                    }

                    @Override
                    public void onNext(TrendsGroup.DiscussBean.ContentBean response) {
                        ToastUtil.getInstance().showToast("发布成功");
                        // The captured position tells the view which trend the new comment belongs
                        // to.
                        getView().reloadDiscuss(position, response);
                    }
                }));
    }

    @Override
    public void ReplyDiscuss(final int position, TrendsGroup trends, TrendsGroup.DiscussBean.ContentBean contentBean, String content) {
        Comment entity = new Comment();
        entity.setContent(content);
        entity.setModule(trends.getModule());
        entity.setCreatorId(trends.getCreatorId());
        entity.setObjectId(trends.getId());
        // Sends the same body as postDiscuss; the only difference is the id of the discussion
        // being replied to, passed as an extra argument.
        mCompositeSubscription.add(mService.replyDiscuss(trends.getModule(), trends.getId(), contentBean.getId(), entity)
                .compose(new SchedulerProvider<TrendsGroup.DiscussBean.ContentBean>())
                .subscribe(new Observer<TrendsGroup.DiscussBean.ContentBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("FriendSpacePresenter", "onError: " + e.toString());
                        ToastUtil.getInstance().showToast("发布失败！");
                    }

                    @Override
                    public void onNext(TrendsGroup.DiscussBean.ContentBean response) {
                        ToastUtil.getInstance().showToast("发布成功");
                        // The reply returned by the server goes to the same reloadDiscuss callback
                        // as a new comment, keyed by the trend's position.
                        getView().reloadDiscuss(position, response);
                    }
                }));
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing after the base detach unsubscribes every pending request, so none of their
        // callbacks run afterwards.
        mCompositeSubscription.clear();
    }
}
