/*
 * Shows a learner's evaluation-scale result for one course, and lets them request a switch to
 * another scale or view another scale's result. startIntent packs the scale list, the user's
 * current scale and the course identifiers into the Intent, and initView reads them back. Only
 * when a current scale exists does getData fetch its result asynchronously; a successful fetch
 * calls updateUi, which fills in the total score and an expandable list of the scale's items. The
 * two action texts open a full-screen popup with a spinner over the same scale list: "other"
 * replaces myEvaluate and reruns getData, while "change" posts a switch request.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.EvaluateExAdapter;
import cn.edu.pellazo.lcell.adapter.SpinnerAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.EvaluateEntity;
import cn.edu.pellazo.lcell.entity.EvaluationResult;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.EvaluateService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.MyExaListview;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvaluateResultActivity extends BaseActivity {

    @BindView(R.id.result_listview)
    MyExaListview mListview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_evaluate1)
    TextView tvEva1;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_total)
    TextView tvEvaTotal;


    /**
     * Rebuilt on every successful fetch in updateUi, so it always reflects the last result
     * received.
     */
    private EvaluateExAdapter mAdapter;
    /**
     * Full list of scales from startIntent; it feeds the popup spinner in both modes.
     */
    List<EvaluateEntity> mList;
    private String userId;
    private String title;
    private String cType;
    private String courseType;
    private String courseId;

    /**
     * Scale whose result is shown. It starts as the Intent's myEvaluateEntity and is replaced by
     * the spinner choice in showPop mode 1, so getData always queries the latest choice.
     */
    private EvaluateEntity myEvaluate;
    /**
     * Last body returned by getData; a 200 response with an empty body leaves it null, which
     * updateUi shows as a total of 0.
     */
    private EvaluationResult myResult;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_evaluate_result;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据
        initView();
    }

    private void initView() {
        // Hides the default expand arrows; updateUi expands the groups itself.
        mListview.setGroupIndicator(null);
        mListview.setChildIndicator(null);
        courseType = getIntent().getStringExtra("type");
        courseId = getIntent().getStringExtra("courseId");
        userId = getIntent().getStringExtra("userId");
        title = getIntent().getStringExtra("title");
        cType = getIntent().getStringExtra("cType");
        // These keys must match the ones startIntent writes; the list travels as a Serializable,
        // so this cast is unchecked.
        mList = (List<EvaluateEntity>) getIntent().getExtras().get("listEvaluateEntity");
        myEvaluate = (EvaluateEntity) getIntent().getExtras().get("myEvaluateEntity");

        tvTitle.setText(Utils.appendTypeTag(this, title, courseType));
        //判断量表的情况
        if (myEvaluate == null) {
            tvEvaluate.setText("暂无");
            tvEva1.setText("暂无");
        } else {
            tvEvaluate.setText(myEvaluate.getTitle());
            tvEva1.setText(myEvaluate.getTitle());
            getData();
        }
    }

    /**
     * 获取量表结果
     */
    private void getData() {
        // Queries the result by cType, course id and the current scale's id; only the callback
        // below updates the screen.
        final EvaluateEntity requested = myEvaluate;
        RetrofitClient.createApi(EvaluateService.class).getEvaluateResult(cType, courseId, myEvaluate.getId()).
                enqueue(new Callback<EvaluationResult>() {
                    @Override
                    public void onResponse(Call<EvaluationResult> call, Response<EvaluationResult> response) {
                        if (requested != myEvaluate) {
                            return;
                        }
                        // Only 200 updates the screen. 400 is treated as the user not having
                        // joined the course and shows a prompt to join first; any other status
                        // only logs the error body.
                        if (response.code() == 200) {
                            myResult = response.body();
                            updateUi();
                        } else if (response.code() == 400) {
                            ToastUtil.getInstance().showToast("请先加入学习");
                        } else {
                            try {
                                // Reading the error body as a string can throw IOException, hence
                                // the try block.
                                LogUtils.i("TAG", "获取评价详情失败:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EvaluationResult> call, Throwable t) {
                        // Network failures are only logged, and the screen keeps whatever it
                        // showed before.
                        LogUtils.e("TAG", "获取评价详情失败:" + t.getMessage() + t);

                    }
                });

    }

    /**
     * 更新ui数据
     */
    private void updateUi() {
        // Example: a result with score 85 shows "85"; a null body shows "0".
        if (myResult == null) {
            tvEvaTotal.setText("0");
        } else {
            tvEvaTotal.setText(myResult.getScore() + "");
        }
        // tvEva1 is set again here because showPop mode 1 may have replaced myEvaluate before this
        // fetch.
        if (myEvaluate == null) {
            tvEva1.setText("暂无");
        } else {
            tvEva1.setText(myEvaluate.getTitle());
        }
        // The adapter pairs the scale's items with the fetched result, and a new adapter replaces
        // the old one on every refresh.
        mAdapter = new EvaluateExAdapter(this, myEvaluate.getItems(), myResult);
        mListview.setAdapter(mAdapter);
        // Every group is expanded so all item rows are visible without tapping.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListview.expandGroup(i);
        }
    }

    /**
     * tv_change opens the popup in switch-request mode (0), and tv_other in view-other-result mode
     * (1).
     */
    @OnClick({R.id.tv_change, R.id.tv_other})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                showPop(0);
                break;
            case R.id.tv_other:
                showPop(1);
                break;
        }
    }

    /**
     * 调换View
     */
    private void showPop(final int tag) {
        // Builds a focusable popup that fills the screen. Tapping the background layout, cancel or
        // confirm dismisses it, and tag decides what confirm does.
        View popupViewBack = LayoutInflater.from(this).inflate(R.layout.pop_change_layout, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupViewBack,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        RelativeLayout relativeLayout = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvCancel = (TextView) mPopupWindow.getContentView().findViewById(R.id.pop_change_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvOk = (TextView) mPopupWindow.getContentView().findViewById(R.id.pop_change_ok);
        final Spinner spinner = (Spinner) mPopupWindow.getContentView().findViewById(R.id.pop_change_spinner);
        // Both modes list the same mList, so a spinner position maps to an entry of that list
        // through the adapter.
        final SpinnerAdapter mSpinnerAdapter = new SpinnerAdapter(this, mList);
        spinner.setAdapter(mSpinnerAdapter);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tag) {
                    case 0:
                        //申请调换
                        String id = mSpinnerAdapter.getId(spinner.getSelectedItemPosition());
                        RetrofitClient.createApi(EvaluateService.class).postAngescheme(cType, courseId, id).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Every non-200 status shows the not-joined prompt and logs the
                                // error body.
                                if (response.code() == 200) {
                                    ToastUtil.getInstance().showToast("申请成功");
                                } else {
                                    try {
                                        ToastUtil.getInstance().showToast("您还没有加入学习呢");
                                        LogUtils.i("TAG", "申请调换失败:" + response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                LogUtils.e("TAG", "申请调换失败:" + t.getMessage() + t);

                            }
                        });
                        break;
                    case 1:
                        //查看其他量表的结果
                        myEvaluate = (EvaluateEntity) mSpinnerAdapter.getItem(spinner.getSelectedItemPosition());
                        getData();
                        break;
                }
                // Runs right after confirm in both modes; the network calls complete later in
                // their own callbacks.
                mPopupWindow.dismiss();
            }
        });
        View viewBack = getWindow().getDecorView();
        mPopupWindow.showAtLocation(viewBack, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 启动此页面
     *
     * @param context
     * @param listEvaluateEntity 评价量表列表
     * @param type               课程类型
     * @param courseId           课程id
     * @param evaluateEntity     我的评价量表信息
     * @param userId             UserId
     * @param title              课程标题
     * @param cType              课程类型
     */
    public static void startIntent(Context context, List<EvaluateEntity> listEvaluateEntity, String type
            , String courseId, EvaluateEntity evaluateEntity, String userId, String title, String cType) {
        // These keys are the ones initView reads back. "type" only feeds the title tag, while
        // cType is what the network calls use.
        Intent intent = new Intent(context, EvaluateResultActivity.class);
        intent.putExtra("listEvaluateEntity", (Serializable) listEvaluateEntity);
        intent.putExtra("myEvaluateEntity", evaluateEntity);
        intent.putExtra("type", type);
        intent.putExtra("courseId", courseId);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        intent.putExtra("cType", cType);
        context.startActivity(intent);
    }
}
