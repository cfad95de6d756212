/*
 * Creates a community work: postWorks wraps the title in a new CommunityWorkGroup, sends it for
 * the given cid, and composes the call with SchedulerProvider. Only an HTTP 201 response counts as
 * success; it shows a toast, hides loading and finishes the view. Any other status or an error
 * only shows a failure toast. Requests are held in a CompositeSubscription that detachView clears.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.CommunityWorkGroup;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.presenter.ICreateWorksPresenter;
import cn.edu.pellazo.lcell.ui.view.ICreateWorksView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class CreateWorksPresenter extends BasePresenter<ICreateWorksView> implements ICreateWorksPresenter {
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private CommunityService mService;

    public CreateWorksPresenter(ICreateWorksView iCreateWorksView) {
        super(iCreateWorksView);
        mService = RetrofitClient.createApi(CommunityService.class);
    }

    @Override
    public void postWorks(String cid, String title) {
        // Only the title is set; no other field of the group is filled here.
        CommunityWorkGroup communityWorkGroup = new CommunityWorkGroup();
        communityWorkGroup.setTitle(title);
        mCompositeSubscription.add(
                mService.postWorks(cid, communityWorkGroup)
                        .compose(new SchedulerProvider<>())
                        .subscribe(new Observer<Response<ResponseBody>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.getInstance().showToast("创建失败");
                            }

                            @Override
                            public void onNext(Response<ResponseBody> responseBodyResponse) {
                                // Any status other than 201, including 200, goes to the failure
                                // branch.
                                if (responseBodyResponse.code() == 201) {
                                    ToastUtil.getInstance().showToast("创建成功");
                                    // Loading is hidden only on this success path.
                                    getView().hindLoading();
                                    getView().finishView();
                                } else {
                                    ToastUtil.getInstance().showToast("创建失败");
                                }

                            }
                        })
        );
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing cancels a pending post, so its callbacks no longer reach the view.
        mCompositeSubscription.clear();
    }
}
