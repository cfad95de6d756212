/*
 * Loads what the current user submitted for one piece of community work, together with the marking
 * details others gave it. The user id is read once at construction and compared with each item's
 * creator id. The three list loaders, for concepts, assignments and reflections, share one shape:
 * fetch a single list from the marking service, take the page under a fixed key, reduce it to the
 * user's own MarkingItem, and pass that item, or null, to refreshMarking. loadReviewDetails sends
 * the review detail list to refreshUserMarkings. All subscriptions are held in
 * mCompositeSubscription, which detachView clears.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.entity.AssignmentItem;
import cn.edu.pellazo.lcell.entity.Concept;
import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.Reflection;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.MarkingService;
import cn.edu.pellazo.lcell.presenter.ILearnerMarkedDetailsPresenter;
import cn.edu.pellazo.lcell.ui.view.ILearnerMarkedDetailsView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class LearnerMarkedDetailsPresenter extends BasePresenter<ILearnerMarkedDetailsView> implements ILearnerMarkedDetailsPresenter {

    CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    MarkingService mService = RetrofitClient.createApi(MarkingService.class);

    /**
     * Fixed for this presenter's lifetime, so a change of user after construction is not picked
     * up.
     */
    private String mUserId;

    public LearnerMarkedDetailsPresenter(ILearnerMarkedDetailsView view) {
        super(view);
        mUserId = Utils.getUserId();
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }


    @Override
    public void loadConceptList(String communityId, String module, String objectId, String id) {
        // Asks for list 1 with 1000 as the last argument. Only the items in that single response
        // are searched.
        mCompositeSubscription.add(
                mService.getWorksListsConcept(communityId, module, objectId, id, 1, 1000)
                        .map(new Func1<Map<String, Page<Concept>>, MarkingItem>() {

                            @Override
                            public MarkingItem call(Map<String, Page<Concept>> stringPageMap) {


                                MarkingItem markingItem = null;
                                // The response maps keys to pages, and only "concept" is read. A
                                // missing key or null content throws inside map, which goes to
                                // onError and so to refreshMarking(null).
                                Page<Concept> page = stringPageMap.get("concept");
                                // Concepts are transformed before their creator ids are compared.
                                // The other two lists skip this step.
                                Concept.transfrom(page);
                                // The scan does not stop at the first match. If the user created
                                // several concepts, the last one in the page becomes the item, and
                                // if there are none, null is returned.
                                for (Concept concept : page.getContent()) {
                                    if (TextUtils.equals(concept.getCreatorId(), mUserId)) {
                                        markingItem = MarkingItem.toItem(concept);
                                    }
                                }
                                return markingItem;
                            }
                        })
                        .compose(new SchedulerProvider<>())
                        .subscribe(new Observer<MarkingItem>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed load is shown the same way as having no work of one's
                                // own: refreshMarking(null).
                                mView.refreshMarking(null);
                            }

                            @Override
                            public void onNext(MarkingItem markingItem) {
                                mView.refreshMarking(markingItem);
                            }
                        })
        );
    }

    @Override
    public void loadAssignmentList(String communityId, String module, String objectId, String id) {
        mCompositeSubscription.add(
                mService.getWorksListsAssignments(communityId, module, objectId, id, 1, 1000)
                        .map(new Func1<Map<String, Page<AssignmentItem>>, MarkingItem>() {
                            @Override
                            public MarkingItem call(Map<String, Page<AssignmentItem>> stringPageMap) {
                                MarkingItem markingItem = null;
                                // The same reduction keyed by "assignment": the last item by the
                                // user wins, and the result is null if there is none.
                                Page<AssignmentItem> page = stringPageMap.get("assignment");
                                for (AssignmentItem item :
                                        page.getContent()) {
                                    if (TextUtils.equals(item.getCreatorId(), mUserId)) {
                                        markingItem = MarkingItem.toItem(item);
                                    }
                                }
                                return markingItem;
                            }
                        })
                        .compose(new SchedulerProvider<>())
                        .subscribe(new Observer<MarkingItem>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.refreshMarking(null);
                            }

                            @Override
                            public void onNext(MarkingItem markingItem) {
                                mView.refreshMarking(markingItem);
                            }
                        })
        );
    }

    @Override
    public void loadReflectionList(String communityId, String module, String objectId, String id) {
        mCompositeSubscription.add(
                mService.getWorksListsReflections(communityId, module, objectId, id, 1, 1000)
                        .compose(new SchedulerProvider<>())
                        .map(new Func1<Map<String, Page<Reflection>>, MarkingItem>() {
                            @Override
                            public MarkingItem call(Map<String, Page<Reflection>> stringPageMap) {
                                // Keyed by "reflection", with the same last-match and null rules.
                                Page<Reflection> page = stringPageMap.get("reflection");
                                MarkingItem markingItem = null;
                                for (Reflection item : page.getContent()) {
                                    if (TextUtils.equals(item.getCreatorId(), mUserId)) {
                                        markingItem = MarkingItem.toItem(item);
                                    }
                                }
                                return markingItem;
                            }
                        })
                        .subscribe(new Observer<MarkingItem>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.refreshMarking(null);
                            }

                            @Override
                            public void onNext(MarkingItem markingItem) {
                                mView.refreshMarking(markingItem);
                            }
                        })
        );
    }

    @Override
    public void loadReviewDetails(String communityId, String module, String objectId, String id) {
        mCompositeSubscription.add(
                mService.getWorkMarkingDetails(communityId, module, objectId, id)
                        .compose(new SchedulerProvider<>())
                        .subscribe(new Observer<List<SocialReviewDetail>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<SocialReviewDetail> details) {
                                // The detail list goes to the view unchanged. Nothing is filtered
                                // by the current user.
                                mView.refreshUserMarkings(details);
                            }
                        })
        );
    }
}
