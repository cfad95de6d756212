/*
 * Drives the marking of a respondent's subjective answers. loadData fetches the questions for the
 * view. postMarking checks each entered score in order and stops at the first score that is blank
 * or fails isLegal, with a toast naming that question's 1-based number. It then asks for
 * confirmation in a dialog before postData sends the trimmed scores. A 201 response finishes the
 * view; mContext serves only to build that dialog, and detachView clears the shared
 * CompositeSubscription.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.edu.pellazo.lcell.dialog.SimpleDialog;
import cn.edu.pellazo.lcell.entity.ExerciseSubQuestionEntity;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ExerciseService;
import cn.edu.pellazo.lcell.presenter.IExerciseReviewPresenter;
import cn.edu.pellazo.lcell.ui.view.IExerciseReviewView;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class ExerciseReviewPresenter extends BasePresenter<IExerciseReviewView> implements IExerciseReviewPresenter {

    /**
     * Package-private; holds both the load and the submit requests so that detachView can cancel
     * them together.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private ExerciseService mService;
    /**
     * Used only to anchor the confirmation dialog.
     */
    private Context mContext;

    public ExerciseReviewPresenter(IExerciseReviewView iExerciseReviewView, Context context) {
        super(iExerciseReviewView);
        mService = RetrofitClient.createApi(ExerciseService.class);
        mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }

    @Override
    public void postMarking(String module, String koId, String laId, String respondentId, ArrayList<ExerciseSubQuestionEntity> data) {
        // Filled in question order, so each score lines up by index with its question; the dialog
        // listener captures it.
        final ArrayList<String> scoreList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Because of trim, a score made only of whitespace counts as blank.
            if (TextUtils.isEmpty(data.get(i).getReviewScore().trim())) {
                // Example: a blank second entry gives i = 1, so the toast names question 2 and
                // nothing is sent.
                CenterToastUtils.getInstance().showToast("第" + (i + 1) + "道题还未批阅\n无法提交");
                return;
            } else if (!data.get(i).isLegal()) {
                CenterToastUtils.getInstance().showToast("第" + (i + 1) + "道题评分超过分值\n请重新输入!");
                return;
            } else {
                // The trimmed value is what gets sent, so " 8 " becomes "8".
                scoreList.add(data.get(i).getReviewScore().trim());
            }
        }
        // Submission waits for confirmation; an empty data list skips the loop and still opens the
        // dialog with an empty scoreList.
        SimpleDialog
                .showConfirmDialog(mContext, "只能提交一次批阅，确认提交？")
                .setOnClickListener(new SimpleDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                        switch (which) {
                            // Only button index 0 triggers the post; any other index sends
                            // nothing.
                            case 0:
                                postData(module, koId, laId, respondentId, scoreList);
                        }
                    }
                });
    }

    /**
     * Sends every score in one request and judges success by the status code, not the body.
     */
    private void postData(String module, String koId, String laId, String respondentId, ArrayList<String> scoreList) {
        mCompositeSubscription.add(
                mService.markSub(module, koId, laId, respondentId, scoreList)
                        .compose(new SchedulerProvider<>())
                        .subscribe(new Observer<Response<ResponseBody>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.getInstance().showToast("批阅失败");
                                Log.i("ExerciseReviewPresenter", "onError: " + e.toString());
                            }

                            @Override
                            public void onNext(Response<ResponseBody> responseBodyResponse) {
                                // Only 201 counts as success and closes the view; any other code
                                // leaves it open.
                                if (responseBodyResponse.code() == 201) {
                                    ToastUtil.getInstance().showToast("批阅成功");
                                    mView.finishView();
                                } else {
                                    ToastUtil.getInstance().showToast("批阅失败");
                                }
                            }
                        })
        );
    }

    /**
     * Fetches the questions under the same four keys that postMarking later submits with.
     */
    @Override
    public void loadData(String module, String koId, String laId, String respondentId) {
        mCompositeSubscription.add(
                mService.getSubMarking(module, koId, laId, respondentId)
                        .compose(new SchedulerProvider<>())
                        .subscribe(new Observer<List<ExerciseSubQuestionEntity>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.getInstance().showToast("获取主观题失败");
                            }

                            @Override
                            public void onNext(List<ExerciseSubQuestionEntity> exerciseSubQuestionEntities) {
                                mView.refreshView((ArrayList<ExerciseSubQuestionEntity>) exerciseSubQuestionEntities);
                            }
                        })
        );

    }
}
