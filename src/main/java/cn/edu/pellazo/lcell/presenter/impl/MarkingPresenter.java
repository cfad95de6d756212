package cn.edu.pellazo.lcell.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.edu.pellazo.lcell.entity.AssignmentItem;
import cn.edu.pellazo.lcell.entity.Concept;
import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.Reflection;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.MarkingService;
import cn.edu.pellazo.lcell.ui.view.IMarkingView;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the marking list. The caller supplies page and size, and the total page count is
 * reported to the view. Works created by the current user are left out, so nobody is offered their
 * own work to review.
 */
public class MarkingPresenter extends BasePresenter<IMarkingView> {

    private static final String TAG = MarkingPresenter.class.getSimpleName();

    private String userId;

    private Context mContext;

    public MarkingPresenter(IMarkingView view) {
        super(view);
        // The view must itself be a Context, or this cast throws ClassCastException.
        mContext = (Context) view;
        userId = Utils.getUserId();
    }

    public void loadConceptList(String module, String objectId, String laId, String id, int page, int size) {
        Subscription subscription = RetrofitClient.createApi(MarkingService.class)
                .getWorksListsConcept(module, objectId, laId, id, page, size)
                .map((Func1<Map<String, Page<Concept>>, List<MarkingItem>>) map -> {
                    Page<Concept> conceptPage = map.get("concept");
                    Concept.transfrom(conceptPage);
                    // This is called inside map, before observeOn, so it runs on the io thread
                    // rather than the main thread.
                    mView.totalPage(conceptPage.getTotalPages());
                    List<MarkingItem> markingItems = new ArrayList<>();
                    for (Concept concept : conceptPage.getContent()) {
                        // TextUtils.equals treats two nulls as equal. A null creator id is
                        // therefore dropped only when the user id is also null.
                        if (!TextUtils.equals(concept.getCreatorId(), userId)) {
                            markingItems.add(MarkingItem.toItem(concept));
                        }
                    }
                    // The returned list can be shorter than the requested size, or empty, because
                    // the user's own works are filtered out.
                    return markingItems;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MarkingItem>>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError: ");
                        mView.loadComplete(new ArrayList<>());
                    }

                    @Override
                    public void onNext(List<MarkingItem> responseBody) {
                        Log.i(TAG, "onNext: ");
                        mView.loadComplete(responseBody);
                    }
                });
        addSubscribe(subscription);

    }


    public void loadAssignmentList(String module, String objectId, String laId, String id, int page, int size) {
        Subscription subscription = RetrofitClient.createApi(MarkingService.class)
                .getWorksListsAssignments(module, objectId, laId, id, page, size)
                .map((Func1<Map<String, Page<AssignmentItem>>, List<MarkingItem>>) map -> {
                    Page<AssignmentItem> assignmentPage = map.get("assignment");
                    // The count reported is the server's total, taken before the user's own works
                    // are filtered out.
                    mView.totalPage(assignmentPage.getTotalPages());
                    List<MarkingItem> markingItems = new ArrayList<>();
                    for (AssignmentItem assignmentItem : assignmentPage.getContent()) {
                        if (!TextUtils.equals(assignmentItem.getCreatorId(), userId)) {
                            markingItems.add(MarkingItem.toItem(assignmentItem));
                        }
                    }

                    return markingItems;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MarkingItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadComplete(new ArrayList<>());
                    }

                    @Override
                    public void onNext(List<MarkingItem> responseBody) {
                        mView.loadComplete(responseBody);
                    }
                });
        addSubscribe(subscription);
    }

    public void loadReflectionList(String module, String objectId, String laId,
                                   String id, int page, int size) {
        Subscription subscription = RetrofitClient.createApi(MarkingService.class)
                .getWorksListsReflections(module, objectId, laId, id, page,
                        size)
                .map((Func1<Map<String, Page<Reflection>>, List<MarkingItem>>) map -> {
                    Page<Reflection> reflectionPage = map.get("reflection");
                    mView.totalPage(reflectionPage.getTotalPages());
                    List<MarkingItem> markingItems = new ArrayList<>();
                    for (Reflection reflection : reflectionPage.getContent()) {
                        if (!TextUtils.equals(reflection.getCreatorId(), userId)) {
                            markingItems.add(MarkingItem.toItem(reflection));
                        }
                    }

                    return markingItems;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MarkingItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadComplete(new ArrayList<>());
                    }

                    @Override
                    public void onNext(List<MarkingItem> responseBody) {

                        mView.loadComplete(responseBody);

                    }
                });
        addSubscribe(subscription);
    }

    /**
     * Despite the name, this counts items for which isCanReview() is false. It throws on a null
     * list.
     */
    public int getCanReviewCount(List<MarkingItem> list) {
        int count = 0;
        for (MarkingItem item : list) {
            if (!item.isCanReview()) {
                count++;
            }
        }
        return count;
    }

    public void submit(String module, String objectId, String laId, String id,
                       String itemId, String score, String remark, MarkingItem selectedItem) {
        SocialReviewDetail detail = new SocialReviewDetail();
        detail.setScore(score);
        detail.setRemark(remark);
        Subscription subscription = RetrofitClient.createApi(MarkingService.class)
                .submit(module, objectId, laId, id, itemId, detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SocialReviewDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is told to the user; HTTP errors also reach the view with
                        // their status code.
                        mView.showErrorHint("批阅失败");
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            mView.submitFailure(code);
                        }

                    }

                    @Override
                    public void onNext(SocialReviewDetail socialReviewDetail) {
                        // The score comes back as a String and is parsed here. A non-integer score
                        // throws NumberFormatException inside onNext.
                        selectedItem.setScore(Integer.parseInt(socialReviewDetail.getScore()));
                        selectedItem.setRemark(socialReviewDetail.getRemark());
                        // The local item is updated from the server's reply, not from the
                        // submitted values, and is marked as no longer reviewable.
                        selectedItem.setCanReview(false);
                        mView.submitComplete();
                    }
                });
        addSubscribe(subscription);

    }

}
