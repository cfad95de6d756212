/*
 * Shows one respondent's finished practice or exam test. It fetches the test by module, koId and
 * laId, fills a header with the paper total, that user's score and name, then lists the questions
 * grouped by type. startIntent packs the four string extras that initView reads. initView prepares
 * four lists and calls getData, whose Retrofit callback stores the response in exerciseEntity and
 * calls updateUI. updateUI splits the questions and this user's answer sheets into four parallel
 * groups (radio, check, judge, subjective) and gives each pair of lists to its own adapter.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ExerciseCheckAdapter;
import cn.edu.pellazo.lcell.adapter.ExerciseJudgeAdapter;
import cn.edu.pellazo.lcell.adapter.ExerciseRadioAdapter;
import cn.edu.pellazo.lcell.adapter.ExerciseSubjectiveAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.ExerciseAnswerSheet;
import cn.edu.pellazo.lcell.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ExerciseService;
import cn.edu.pellazo.lcell.view.DividerNoDecoration;
import cn.edu.pellazo.lcell.view.MyScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功    能:查看历史练习活动测试/考试测试UI
 */

public class ExerciseInfoActivity extends BaseActivity {
    @BindView(R.id.recyclerview_radio)
    RecyclerView recyclerRadio;
    @BindView(R.id.recyclerview_check)
    RecyclerView recyclerCheck;
    @BindView(R.id.recyclerview_judge)
    RecyclerView recyclerJudge;
    @BindView(R.id.recyclerview_subjective)
    RecyclerView recyclerSubjective;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_radio)
    LinearLayout llRadio;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.ll_judge)
    LinearLayout llJudge;
    @BindView(R.id.ll_subjective)
    LinearLayout llSubjective;
    @BindView(R.id.scroll_1)
    MyScrollView scrollView;
    @BindView(R.id.tv_radio_tag)
    TextView tvTagRadio;
    @BindView(R.id.tv_check_tag)
    TextView tvTagCheck;
    @BindView(R.id.tv_judge_tag)
    TextView tvTagJudge;
    @BindView(R.id.tv_subjective_tag)
    TextView tvTagSubjective;
    @BindView(R.id.rl_info)
    LinearLayout rlInfo;

    /**
     * Last successful response from getData; it stays null until the request succeeds, and
     * updateUI reads only this field.
     */
    private ExerciseEntity exerciseEntity;
    /**
     * Filled from the intent extras in initView. module, koId and laId select the test on the
     * server, and userId picks which respondent's answer sheets are scored and shown.
     */
    private String laId,module,koId,userId;
    /**
     * Per-type question lists, rebuilt from scratch on every updateUI call so repeated calls never
     * accumulate items.
     */
    public List<ExerciseQuestions> listRadioQuesitions;
    public List<ExerciseQuestions> listCheckQuesitions;
    public List<ExerciseQuestions> listJudgeQuesitions;
    public List<ExerciseQuestions> listSubjectiveQuesitions;
    /**
     * Answer sheets of the userId respondent only, grouped by the same type strings as the
     * questions, so each adapter gets matching question and sheet lists.
     */
    List<ExerciseAnswerSheet> listRadioAnswerSheet;
    List<ExerciseAnswerSheet> listCheckAnswerSheet;
    List<ExerciseAnswerSheet> listJudgeAnswerSheet;
    List<ExerciseAnswerSheet> listSubjectiveAnswerSheet;
    /**
     * Recreated with new lists on each updateUI call and set on the matching RecyclerView.
     */
    ExerciseRadioAdapter mRadioAdapter;
    ExerciseCheckAdapter mCheckAdapter;
    ExerciseJudgeAdapter mJudgeAdapter;
    ExerciseSubjectiveAdapter mSubjectiveAdapter;
    @Override
    protected int getLayoutRes() {
        // BaseActivity inflates this layout; the @BindView fields above must all resolve to views
        // inside it.
        return R.layout.exercise_infi_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound view fields at once, so it must run after super.onCreate has set
        // the content view and bound them.
        initView();
    }

    public void initView() {
        // The extra keys must match the ones written by startIntent; a missing extra yields null,
        // which is then sent as-is in the request.
        laId = getIntent().getStringExtra("laId");
        userId = getIntent().getStringExtra("userId");
        module = getIntent().getStringExtra("module");
        koId = getIntent().getStringExtra("koId");
        recyclerRadio.setLayoutManager(new LinearLayoutManager(this));
        recyclerRadio.addItemDecoration(new DividerNoDecoration());
        recyclerCheck.setLayoutManager(new LinearLayoutManager(this));
        recyclerCheck.addItemDecoration(new DividerNoDecoration());
        recyclerJudge.setLayoutManager(new LinearLayoutManager(this));
        recyclerJudge.addItemDecoration(new DividerNoDecoration());
        recyclerSubjective.setLayoutManager(new LinearLayoutManager(this));
        recyclerSubjective.addItemDecoration(new DividerNoDecoration());

        // Nested scrolling is turned off so the four lists scroll with the enclosing MyScrollView
        // instead of scrolling on their own.
        recyclerRadio.setNestedScrollingEnabled(false);
        recyclerCheck.setNestedScrollingEnabled(false);
        recyclerJudge.setNestedScrollingEnabled(false);
        recyclerSubjective.setNestedScrollingEnabled(false);
        getData();
    }

    /**
     * 获取练习测试数据
     */
    private void getData() {
        // The call is asynchronous. On Android, Retrofit delivers the callback on the main thread,
        // which updateUI relies on because it touches views.
        RetrofitClient.createApi(ExerciseService.class).getExerciseInfo(module, koId, laId).enqueue(new Callback<ExerciseEntity>() {
            @Override
            public void onResponse(Call<ExerciseEntity> call, Response<ExerciseEntity> response) {
                // Only status 200 counts as success. Any other status just logs, and the screen
                // keeps its initial layout.
                if (response.code() == 200) {
                    exerciseEntity = response.body();
                    updateUI();
                } else {
                    try {
                        LogUtils.i("TAG", "获取练习测试失败:" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ExerciseEntity> call, Throwable t) {
                // Network or parsing failures are only logged; nothing on screen changes.
                LogUtils.e("TAG", "获取练习测试失败:" + t.getMessage() + t);
            }
        });
    }

    /**
     * 更新UI
     */
    public void updateUI() {


        // The header block is hidden when there is no entity or the question list is null or
        // empty. Otherwise it shows the paper total, the user's score and the user's name.
        if (exerciseEntity == null || (exerciseEntity.getExerciseQuestions() == null || exerciseEntity.getExerciseQuestions().size() <= 0)) {
            rlInfo.setVisibility(View.GONE);
        } else {
            rlInfo.setVisibility(View.VISIBLE);
            int total = 0;
            int score = 0;
            if (exerciseEntity.getExerciseQuestions() != null) {
                for (int i = 0; i < exerciseEntity.getExerciseQuestions().size(); i++) {
                    // Total is the sum of every question's value, whatever its type. Example:
                    // values 5, 5 and 10 give 20.
                    total += exerciseEntity.getExerciseQuestions().get(i).getValue();
                }
            }
            String userName = "";
            if (exerciseEntity.getAnswerSheets() != null) {
                for (int i = 0; i < exerciseEntity.getAnswerSheets().size(); i++) {
                    // Only sheets with a non-null score that belong to userId count. Example: this
                    // user's sheets scored 5, null and 8 give 13. The name comes from the last
                    // matching sheet, and stays empty if none match.
                    if (exerciseEntity.getAnswerSheets().get(i).getScore()!=null && exerciseEntity.getAnswerSheets().get(i).getRespondent().getId().equals(userId)) {
                        score += exerciseEntity.getAnswerSheets().get(i).getScore();
                        userName = exerciseEntity.getAnswerSheets().get(i).getRespondent().getNickname();
                    }
                }
            }
            tvName.setText("答题人:" + userName);
            tvTotal.setText("试卷总分:" + total);
            tvScore.setText("当前得分:" + score);
        }
        // With a non-null entity the lists below are still built even when the header was hidden.
        // Only a null entity stops here.
        if (exerciseEntity == null) {
            return;
        }

        listRadioQuesitions = new ArrayList<>();
        listCheckQuesitions = new ArrayList<>();
        listJudgeQuesitions = new ArrayList<>();
        listSubjectiveQuesitions = new ArrayList<>();

        listRadioAnswerSheet = new ArrayList<>();
        listCheckAnswerSheet = new ArrayList<>();
        listJudgeAnswerSheet = new ArrayList<>();
        listSubjectiveAnswerSheet = new ArrayList<>();
        if (exerciseEntity.getExerciseQuestions() != null) {
            for (int i = 0; i < exerciseEntity.getExerciseQuestions().size(); i++) {
                // Questions whose type matches none of the four strings are silently dropped. A
                // section layout is only ever made visible here, never hidden, so empty sections
                // keep their layout-defined visibility.
                switch (exerciseEntity.getExerciseQuestions().get(i).getQuestion().getType()) {
                    case "DanXuan":
                        listRadioQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        llRadio.setVisibility(View.VISIBLE);
                        break;
                    case "DuoXuan":
                        listCheckQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        llCheck.setVisibility(View.VISIBLE);
                        break;
                    case "PanDuan":
                        // a judge question with a single stored choice gets its opposite choice added
                        if (exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().size() < 2) {
                            ExerciseChoice choice = new ExerciseChoice();
                            // Example: if the only stored choice has position 0, a "false" choice
                            // with position 1 and the opposite answer flag is appended. If it has
                            // any other position, a "true" choice with position 0 is inserted at
                            // the front. Either way the list becomes two choices ordered true,
                            // false. This changes the entity's own choice list, so a second
                            // updateUI call sees two choices and adds nothing. It assumes the list
                            // is non-null and has at least one choice.
                            if (exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().get(0).getPosition() == 0) {
                                choice.setContent("false");
                                choice.setAnswer(!exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().get(0).isAnswer());
                                choice.setPosition(1);
                                exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().add(choice);
                            } else {
                                choice.setContent("true");
                                choice.setAnswer(!exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().get(0).isAnswer());
                                choice.setPosition(0);
                                exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().add(0, choice);
                            }
                        }
                        listJudgeQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        llJudge.setVisibility(View.VISIBLE);
                        break;
                    case "ZhuGuan":
                        listSubjectiveQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        llSubjective.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        if (exerciseEntity.getAnswerSheets() != null) {
            for (int i = 0; i < exerciseEntity.getAnswerSheets().size(); i++) {
                // Sheets of other respondents are skipped here as well, so each adapter only sees
                // this user's answers.
                if (exerciseEntity.getAnswerSheets().get(i).getRespondent().getId().equals(userId)) {
                    switch (exerciseEntity.getAnswerSheets().get(i).getQuestion().getType()) {
                        case "DanXuan":
                            listRadioAnswerSheet.add(exerciseEntity.getAnswerSheets().get(i));
                            break;
                        case "DuoXuan":
                            listCheckAnswerSheet.add(exerciseEntity.getAnswerSheets().get(i));
                            break;
                        case "PanDuan":
                            listJudgeAnswerSheet.add(exerciseEntity.getAnswerSheets().get(i));
                            break;
                        case "ZhuGuan":
                            listSubjectiveAnswerSheet.add(exerciseEntity.getAnswerSheets().get(i));
                            break;
                    }
                }
            }
        }

        // Each adapter receives the question list and answer-sheet list of one type. All four get
        // the same trailing true flag.
        mRadioAdapter = new ExerciseRadioAdapter(this, listRadioQuesitions, listRadioAnswerSheet, true);
        recyclerRadio.setAdapter(mRadioAdapter);
        mCheckAdapter = new ExerciseCheckAdapter(this, listCheckQuesitions, listCheckAnswerSheet, true);
        recyclerCheck.setAdapter(mCheckAdapter);
        mJudgeAdapter = new ExerciseJudgeAdapter(this, listJudgeQuesitions, listJudgeAnswerSheet, true);
        recyclerJudge.setAdapter(mJudgeAdapter);
        mSubjectiveAdapter = new ExerciseSubjectiveAdapter(this, listSubjectiveQuesitions, listSubjectiveAnswerSheet, true);
        recyclerSubjective.setAdapter(mSubjectiveAdapter);
    }

    @OnClick({R.id.tv_radio, R.id.tv_check, R.id.tv_judge, R.id.tv_subjective})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_radio:
            case R.id.tv_check:
            case R.id.tv_judge:
            case R.id.tv_subjective:
                break;
        }
    }

    /**
     * Packs the four strings under the keys initView reads; note that the parameter order differs
     * from the extra order but each value goes to its matching key.
     */
    public static void startIntent(Context context, String module, String koId, String laId, String userId) {
        Intent intent = new Intent(context, ExerciseInfoActivity.class);
        intent.putExtra("laId", laId);
        intent.putExtra("module", module);
        intent.putExtra("koId", koId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
}
