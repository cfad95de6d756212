/*
 * Lets a reviewer mark one respondent's answers to a test. loadData reads the module, koId, laId
 * and respondent id passed by startActivity and asks the presenter for the items to mark. The
 * presenter returns them through refreshView, and the items go into an ExerciseReviewAdapter list.
 * Tapping the review button sends the adapter's current items back through postMarking. finishView
 * announces success on the EventBus and closes the screen.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ExerciseReviewAdapter;
import cn.edu.pellazo.lcell.entity.ExerciseSubQuestionEntity;
import cn.edu.pellazo.lcell.entity.event.MarkingSuccessEvent;
import cn.edu.pellazo.lcell.presenter.impl.ExerciseReviewPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IExerciseReviewView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the IExerciseReviewView that the presenter calls back with data (refreshView) and on
 * completion (finishView).
 */
public class ExerciseReviewActivity extends BaseMVPActivity<ExerciseReviewPresenter> implements IExerciseReviewView {
    @BindView(R.id.activity_exercise_recycler)
    RecyclerView activityExerciseRecycler;
    @BindView(R.id.activity_exercise_review)
    TextView activityExerciseReview;
    private ExerciseReviewAdapter mAdapter;

    private String mLaId;
    private String mRespondentId;
    private String koId;
    private String module;

    /**
     * Writes the extras that loadData reads back under the same keys.
     */
    public static void startActivity(Activity activity, String module, String koId, String laId, String respondentId) {
        Intent intent = new Intent(activity, ExerciseReviewActivity.class);
        intent.putExtra("laId", laId);
        intent.putExtra("koId", koId);
        intent.putExtra("module", module);
        intent.putExtra("respondentId", respondentId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exercise_review;
    }

    @Override
    protected ExerciseReviewPresenter createPresenter() {
        // The presenter gets this activity as both its context and its view callback.
        return new ExerciseReviewPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.activity_exercise_contain, R.id.activity_exercise_review})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.activity_exercise_contain:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // A tap on the container toggles the soft keyboard, which typically hides it while
                // editing. This only happens while the input method is active.
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.activity_exercise_review:
                // Sends the adapter's current item list, including any edits made in the list, as
                // a raw ArrayList together with the ids read in loadData.
                mPresenter.postMarking(module, koId, mLaId, mRespondentId, (ArrayList) mAdapter.getData());
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter starts empty; refreshView replaces its data once the presenter responds, and
        // both the review button and refreshView need this instance to exist.
        mAdapter = new ExerciseReviewAdapter(R.layout.item_exercise_review, new ArrayList<>());

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        activityExerciseRecycler.setLayoutManager(manager);
        activityExerciseRecycler.setAdapter(mAdapter);

        // Tapping any item toggles the soft keyboard the same way a tap on the container does.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        mLaId = getIntent().getStringExtra("laId");
        mRespondentId = getIntent().getStringExtra("respondentId");
        koId = getIntent().getStringExtra("koId");
        module = getIntent().getStringExtra("module");
        // The request uses the same four ids that postMarking later sends, so marking applies to
        // the test and respondent that were loaded.
        mPresenter.loadData(module, koId, mLaId, mRespondentId);
    }

    @Override
    public void refreshView(ArrayList<ExerciseSubQuestionEntity> resultList) {
        // An empty result shows a toast and returns, leaving the adapter's previous data
        // unchanged. A null result skips the toast and is passed straight to setNewData.
        if (resultList != null) {
            if (resultList.size() == 0) {
                ToastUtil.getInstance().showToast("无主观题批阅内容");
                return;
            }
        }
        mAdapter.setNewData(resultList);
    }

    @Override
    public void finishView() {
        // The event is posted before finish so listeners elsewhere learn that the marking was
        // submitted.
        EventBus.getDefault().post(new MarkingSuccessEvent());
        finish();
    }
}
