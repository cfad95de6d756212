/*
 * Loads the learning activities of one knowledge object into a list view, page by page from the
 * server or all at once from sections already fetched. mPage and mCount form the paging cursor
 * that refreshData and the String form of loadData share. refreshData resets both to 1 and loads
 * the first page, and each later loadData asks for the next page until the cursor passes the
 * reported page total. Requests are held in mCompositeSubscription so that detachView can drop
 * them.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.presenter.ILCellActivePresenter;
import cn.edu.pellazo.lcell.ui.view.ILCellActiveView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class LCellActivePresenter extends BasePresenter<ILCellActiveView> implements ILCellActivePresenter {
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    LCellService mLCellService = RetrofitClient.createApi(LCellService.class);

    /**
     * Next page to request, starting at 1. It only advances after a page with content has arrived.
     */
    private int mPage = 1;
    /**
     * Total pages last reported by the server. It starts at 1 so that the first request is always
     * allowed.
     */
    private int mCount = 1;

    public LCellActivePresenter(ILCellActiveView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }

    @Override
    public void loadData(String koId) {

        // Example: the first response reports 3 pages, leaving mPage 2 and mCount 3. After pages 2
        // and 3 arrive, mPage is 4, so the next call shows a toast and stops the refresh without
        // sending a request. A reported total of 0 ends paging after the first page in the same
        // way.
        if (mPage > mCount) {
            ToastUtil.getInstance().showToast("已获取全部");
            getView().stopRefresh();
        } else {
            mCompositeSubscription.add(
                    mLCellService.getLCellActive(koId, mPage)
                            .compose(new SchedulerProvider<>())
                            .subscribe(new Observer<Page<LearningActivity>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    getView().stopRefresh();
                                    ToastUtil.getInstance().showToast("获取活动失败");
                                }

                                @Override
                                public void onNext(Page<LearningActivity> learningActivityPage) {
                                    if (learningActivityPage == null || learningActivityPage.getContent() == null) {
                                        getView().stopRefresh();
                                        return;
                                    }
                                    LearningActivity.transFormCreator(learningActivityPage);
                                    // mPage still holds the page just requested. Page 1 (first
                                    // load or after refreshData) replaces the list, and later
                                    // pages are appended.
                                    if (mPage == 1) {
                                        getView().refreshView((ArrayList<LearningActivity>) learningActivityPage.getContent());
                                    } else {
                                        getView().loadMore((ArrayList<LearningActivity>) learningActivityPage.getContent());
                                    }
                                    mPage++;
                                    mCount = learningActivityPage.getTotalPages();
                                }
                            })
            );
        }

    }

    @Override
    public void loadData(KoParas koSections) {
        ArrayList<LearningActivity> dataList = new ArrayList<>();
        // Keeps only sections typed "activity", in section order, and always replaces the whole
        // list. The paging cursor is left untouched.
        for (KoSection koSection : koSections.getKoSections()) {
            if ("activity".equals(koSection.getType())) {
                dataList.add(koSection.getActivity());
            }
        }
        getView().refreshView(dataList);
    }

    @Override
    public void refreshData(String koId) {
        mPage = 1;
        mCount = 1;
        loadData(koId);
    }
}
