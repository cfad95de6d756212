package cn.edu.pellazo.lcell.presenter.impl;

import android.util.Log;

import cn.edu.pellazo.lcell.entity.AssignmentItem;
import cn.edu.pellazo.lcell.entity.Concept;
import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.Reflection;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.entity.SocialReviewTerm;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.MarkingService;
import cn.edu.pellazo.lcell.presenter.IMarkingDetailsPresenter;
import cn.edu.pellazo.lcell.ui.view.IMarkingDetailsView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the marking details screen. It pages through concept, assignment or reflection
 * works 100 at a time, and it also loads review details and the review term. One mPage/mTotalPage
 * pair is shared by all three list loaders, so mixing list kinds on one instance continues the
 * other kind's page count.
 */
public class MarkingDetailsPresenter extends BasePresenter<IMarkingDetailsView> implements IMarkingDetailsPresenter {

    /**
     * Every request is added here so that detachView can cancel it together with the others.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private MarkingService mService;
    /**
     * Pages are 1-based. mPage is the next page to request.
     */
    private int mPage = 1;
    /**
     * This starts at 1 so that the first call passes the mPage > mTotalPage guard. It is
     * overwritten from each response's total page count.
     */
    private int mTotalPage = 1;

    private String mUserId;

    public MarkingDetailsPresenter(IMarkingDetailsView view) {
        super(view);
        mService = RetrofitClient.createApi(MarkingService.class);
        mUserId = Utils.getUserId();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing unsubscribes pending requests, so no callback reaches the detached view.
        mCompositeSubscription.clear();
    }

    @Override
    public void loadConceptList(String module, String objectId, String laId, String id) {

        // Once every page has been fetched, no request is sent and the view is told loading has
        // ended. With 3 total pages, the fourth call stops here.
        if (mPage > mTotalPage) {
            mView.endLoad();
            return;
        }
        Subscription subscription = mService.getWorksListsConcept(module, objectId, laId, id, mPage, 100)
                .map((Func1<Map<String, Page<Concept>>, Map<String, Page<Concept>>>) conceptMap -> {
                    Page<Concept> page = conceptMap.get("concept");
                    // This is read off the raw response before any mapping, so it is updated even
                    // when the page holds no items.
                    mTotalPage = page.getTotalPages();
                    // The transform runs before the mapping to MarkingItem, so the items are built
                    // from the transformed concepts.
                    Concept.transfrom(page);
                    return conceptMap;
                })
                .map((Func1<Map<String, Page<Concept>>, List<MarkingItem>>) stringPageMap -> {
                    List<MarkingItem> lists = new ArrayList<>();
                    Page<Concept> page = stringPageMap.get("concept");
                    for (Concept concept : page.getContent()) {
                        MarkingItem markingItem = MarkingItem.toItem(concept);
                        lists.add(markingItem);
                    }
                    return lists;
                }).compose(new SchedulerProvider<>())
                .subscribe(new rx.Observer<List<MarkingItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors end the load, but mPage does not advance. The next call asks for the
                    // same page again.
                    @Override
                    public void onError(Throwable e) {
                        Log.i("MarkingDetailsPresenter", " loadConceptList onError: " + e.toString());
                        mView.endLoad();
                    }

                    @Override
                    public void onNext(List<MarkingItem> markingItems) {

                        // The page counter advances only after a page has been delivered, so a
                        // failed page is requested again next time.
                        mPage++;
                        ((IMarkingDetailsView) mView).refreshTitleView((ArrayList<MarkingItem>) markingItems);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void loadAssignmentList(String module, String objectId, String laId, String id) {
        if (mPage > mTotalPage) {
            mView.endLoad();
            return;
        }
        // Same paging rules as loadConceptList, with the page taken from the "assignment" key
        // instead.
        Subscription subscription = mService.getWorksListsAssignments(module, objectId, laId, id, mPage, 100)
                .map(new Func1<Map<String, Page<AssignmentItem>>, List<MarkingItem>>() {
                    @Override
                    public List<MarkingItem> call(Map<String, Page<AssignmentItem>> stringPageMap) {
                        Page<AssignmentItem> assignment = stringPageMap.get("assignment");
                        mTotalPage = assignment.getTotalPages();
                        List<MarkingItem> mVarkingLists = new ArrayList<>();
                        for (AssignmentItem assignmentItem : assignment.getContent()) {
                            MarkingItem markingItem = MarkingItem.toItem(assignmentItem);
                            mVarkingLists.add(markingItem);
                        }
                        return mVarkingLists;
                    }
                }).compose(new SchedulerProvider<List<MarkingItem>>())
                .subscribe(new Observer<List<MarkingItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("MarkingDetailsPresenter", " loadAssignmentList onError: " + e.toString());
                        mView.endLoad();
                    }

                    @Override
                    public void onNext(List<MarkingItem> markingItems) {
                        mPage++;
                        ((IMarkingDetailsView) mView).refreshTitleView((ArrayList<MarkingItem>) markingItems);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void loadReflectionList(String module, String objectId, String laId, String id) {
        if (mPage > mTotalPage) {
            mView.endLoad();
            return;
        }
        // Here the schedulers are composed before map, so where the map step runs is set by
        // SchedulerProvider, not by the order used in the other loaders.
        Subscription subscription = mService.getWorksListsReflections(module, objectId, laId, id, mPage, 100)
                .compose(new SchedulerProvider<Map<String, Page<Reflection>>>())
                .map(new Func1<Map<String, Page<Reflection>>, List<MarkingItem>>() {
                    @Override
                    public List<MarkingItem> call(Map<String, Page<Reflection>> stringPageMap) {
                        Page<Reflection> reflectionPage = stringPageMap.get("reflection");
                        mTotalPage = reflectionPage.getTotalPages();
                        List<MarkingItem> lists = new ArrayList<>();
                        for (Reflection data : reflectionPage.getContent()) {
                            MarkingItem markingItem = MarkingItem.toItem(data);
                            lists.add(markingItem);
                        }
                        return lists;
                    }
                })
                .subscribe(new Observer<List<MarkingItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Like the other list loaders, this logs its failure and leaves mPage
                        // unchanged.
                        Log.i("MarkingDetailsPresenter", " loadReflectionList onError: " + e.toString());
                        mView.endLoad();
                    }

                    @Override
                    public void onNext(List<MarkingItem> markingItems) {
                        mPage++;
                        ((IMarkingDetailsView) mView).refreshTitleView((ArrayList<MarkingItem>) markingItems);
                    }
                });
        mCompositeSubscription.add(subscription);
    }


    @Override
    public void loadReviewDetails(String module, String objectId, String laId, String itemId) {
        // This is not paged and does not touch mPage.
        Subscription subscription = mService.getWorkMarkingDetails(module, objectId, laId, itemId)
                .compose(new SchedulerProvider<List<SocialReviewDetail>>())
                .subscribe(new Observer<List<SocialReviewDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("MarkingDetailsPresenter", "onError: " + e.toString());
                        ((IMarkingDetailsView) mView).refreshMarking(null);
                    }

                    @Override
                    public void onNext(List<SocialReviewDetail> socialReviewDetails) {
                        ((IMarkingDetailsView) mView).refreshMarking(socialReviewDetails);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void loadReviveCount(String module, String objectId, String laId, String id) {

        Subscription subscription = mService.getReviewTerm(module, objectId, laId, id)
                .compose(new SchedulerProvider<SocialReviewTerm>())
                .subscribe(new Observer<SocialReviewTerm>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SocialReviewTerm socialReviewTerm) {
                        mView.refreshRequireCount(socialReviewTerm);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
