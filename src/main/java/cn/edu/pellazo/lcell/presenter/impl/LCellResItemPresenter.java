/*
 * Loads the resource files of a knowledge object into a list view, either page by page from the
 * server or all at once from sections already fetched. The type argument picks one of two sources,
 * 0 and 1. Each source has its own page cursor and page count, so refreshing one never resets the
 * other. Source 0 is paged by loadInside, which stops sending requests once its cursor passes the
 * last reported page total. Requests go into mCompositeSubscription, which detachView clears.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.presenter.ILCellResPresenter;
import cn.edu.pellazo.lcell.ui.view.ILcellResItemView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.io.EOFException;
import java.util.ArrayList;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class LCellResItemPresenter extends BasePresenter<ILcellResItemView> implements ILCellResPresenter {
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Cursor and reported total for source 0. Both start at 1, so the first request always goes
     * out.
     */
    private int insidePage = 1;
    private int insideCount = 1;
    /**
     * The same cursor and total pair, for source 1.
     */
    private int expandPage = 1;
    private int expandCount = 1;


    private LCellService mService = RetrofitClient.createApi(LCellService.class);

    public LCellResItemPresenter(ILcellResItemView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }


    @Override
    public void loadData(String koId, int type) {
        // 0: inside resources, 1: expanded resources
        switch (type) {
            case 0:
                loadInside(koId);
                break;
            case 1:
                loadExpand(koId);
                break;
        }
    }

    @Override
    public void loadData(KoParas koSections, int type) {

        ArrayList<ResourceFile> dataList = new ArrayList<>();

        // Collects the resources of every section typed "file" into one flat list, in section
        // order. The view is always fully replaced.
        for (KoSection koSection : koSections.getKoSections()) {
            if ("file".equals(koSection.getType())) {
                dataList.addAll(koSection.getResources());
            }
        }

        (mView).refreshView(dataList);


    }

    @Override
    public void refreshData(String koId, int type) {
        // Resetting the cursor and total to 1 makes the next load fetch page 1, which the load
        // treats as a replacement rather than an append.
        switch (type) {
            case 0:
                insidePage = 1;
                insideCount = 1;
                loadInside(koId);
                break;
            case 1:
                expandPage = 1;
                expandCount = 1;
                loadExpand(koId);
                break;
        }

    }

    private void loadExpand(String koId) {

    }

    private void loadInside(String koId) {
        // Example: with a reported total of 2, pages 1 and 2 load and insidePage becomes 3. The
        // next call then only shows a toast and stops the refresh.
        if (insidePage > insideCount) {
            ToastUtil.getInstance().showToast("已获取全部内容");
            getView().stopRefresh();
        } else {
            mCompositeSubscription.add(
                    mService.getLCellRes(koId, insidePage)
                            .compose(new SchedulerProvider<>())
                            .subscribe(new Observer<Page<ResourceFile>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An EOFException is treated as the no-resources case and gets
                                    // its own message. Every error stops the refresh indicator.
                                    if (e instanceof EOFException) {
                                        ToastUtil.getInstance().showToast("暂无资源");
                                    } else {
                                        ToastUtil.getInstance().showToast("获取资源失败");
                                    }
                                    getView().stopRefresh();

                                }

                                @Override
                                public void onNext(Page<ResourceFile> resourceFilePage) {
                                    if (resourceFilePage == null || resourceFilePage.getContent() == null) {
                                        getView().stopRefresh();
                                        return;
                                    }
                                    // insidePage still holds the page just requested, so 1 means
                                    // replace the list and any higher value means append to it.
                                    if (insidePage == 1) {
                                        getView().refreshView((ArrayList<ResourceFile>) resourceFilePage.getContent());
                                    } else {
                                        getView().loadMore((ArrayList<ResourceFile>) resourceFilePage.getContent());
                                    }
                                    insidePage++;
                                    insideCount = resourceFilePage.getTotalPages();
                                }
                            })
            );
        }
    }
}
