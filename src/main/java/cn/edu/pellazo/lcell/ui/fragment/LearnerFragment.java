/*
 * Shows one exercise as up to four stacked sections inside an outer scroll view, one per question
 * type (radio, check, judge and subjective), each filled by its own RecyclerView adapter together
 * with the current user's answer sheets. initView sets up the lists and scroll listeners and then
 * calls updateUI. updateUI works out the paper's total and the user's score, sorts questions and
 * answer sheets into per-type lists, reveals the sections that have content and builds the
 * adapters. A row of four tabs mirrors the sections: tapping a tab scrolls to its section, and
 * scrolling by the user highlights the tab of the section in view. The flag field decides which of
 * the two drives the highlight, and changeTvBg is the only place the tab styling is set.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ExerciseCheckAdapter;
import cn.edu.pellazo.lcell.adapter.ExerciseJudgeAdapter;
import cn.edu.pellazo.lcell.adapter.ExerciseRadioAdapter;
import cn.edu.pellazo.lcell.adapter.ExerciseSubjectiveAdapter;
import cn.edu.pellazo.lcell.entity.ExerciseAnswerSheet;
import cn.edu.pellazo.lcell.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.view.DividerNoDecoration;
import cn.edu.pellazo.lcell.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class LearnerFragment extends BaseMVPFragment<BasePresenter> {
    /**
     * Questions of the shown exercise, split by type. updateUI replaces each list with a fresh one
     * on every call and hands it to the matching adapter.
     */
    public List<ExerciseQuestions> listJudgeQuesitions;
    public List<ExerciseQuestions> listRadioQuesitions;
    public List<ExerciseQuestions> listCheckQuesitions;
    public List<ExerciseQuestions> listSubjectiveQuesitions;
    /**
     * The current user's answer sheets, split by question type in the same way, so each adapter
     * only receives sheets of its own type.
     */
    List<ExerciseAnswerSheet> listJudgeAnswerSheet;
    List<ExerciseAnswerSheet> listRadioAnswerSheet;
    List<ExerciseAnswerSheet> listCheckAnswerSheet;
    List<ExerciseAnswerSheet> listSubjectiveAnswerSheet;
    /**
     * For each type, the rl_ and ll_ views are set to VISIBLE by updateUI once a question of that
     * type turns up, and nothing here hides them again. The scroll and highlight code takes the
     * ll_ view's visibility to mean that the section exists.
     */
    @BindView(R.id.rl_1)
    RelativeLayout rlRadio;
    @BindView(R.id.rl_2)
    RelativeLayout rlCheck;
    @BindView(R.id.rl_3)
    RelativeLayout rlJudge;
    @BindView(R.id.rl_4)
    RelativeLayout rlSubjective;
    /**
     * This outer scroll view holds all four sections, and its scroll listener drives the tab
     * highlight while the user scrolls.
     */
    @BindView(R.id.scroll_1)
    MyScrollView scrollView;
    @BindView(R.id.recyclerview_radio)
    RecyclerView recyclerRadio;
    @BindView(R.id.recyclerview_check)
    RecyclerView recyclerCheck;
    @BindView(R.id.recyclerview_judge)
    RecyclerView recyclerJudge;
    @BindView(R.id.recyclerview_subjective)
    RecyclerView recyclerSubjective;
    @BindView(R.id.ll_radio)
    LinearLayout llRadio;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.ll_judge)
    LinearLayout llJudge;
    @BindView(R.id.ll_subjective)
    LinearLayout llSubjective;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.tv_radio)
    TextView tvRadio;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.tv_judge)
    TextView tvJudge;
    @BindView(R.id.tv_subjective)
    TextView tvSubjective;
    @BindView(R.id.tv_radio_tag)
    TextView tvTagRadio;
    @BindView(R.id.tv_check_tag)
    TextView tvTagCheck;
    @BindView(R.id.tv_judge_tag)
    TextView tvTagJudge;
    @BindView(R.id.tv_subjective_tag)
    TextView tvTagSubjective;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_score)
    TextView tvScore;
    /**
     * All four adapters are built anew each time updateUI runs.
     */
    ExerciseJudgeAdapter mJudgeAdapter;
    ExerciseRadioAdapter mRadioAdapter;
    ExerciseCheckAdapter mCheckAdapter;
    ExerciseSubjectiveAdapter mSubjectiveAdapter;
    /**
     * This field is read from the fragment arguments in initView. For judge questions, updateUI
     * changes this entity's choice lists in place.
     */
    private ExerciseEntity exerciseEntity;
    private ProgressDialog mLoadingDialog;
    /**
     * Set to true once the user touches the scroll view, and back to false on a tab tap. Scroll
     * callbacks only change the highlight while it is true, so the smooth scroll started by a tap
     * keeps the tapped tab lit until the user touches the page again.
     */
    private boolean flag = false;
    /**
     * Top offsets of the four section layouts, read on the UI thread after layout and read again
     * on each tab tap.
     */
    private int iRadio, iCheck, iJudge, iSubjective;

    /**
     * No arguments are set here. The caller must attach arguments holding an ExerciseEntity under
     * the key "exerciseEntity" before the view is created, because initView reads that key
     * straight from getArguments().
     */
    public static LearnerFragment newInstance() {
        LearnerFragment fragment = new LearnerFragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_learner_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used, and the fragment works directly from the entity in its arguments.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initView runs only after super.onCreateView has returned the view, because it touches
        // the bound view fields.
        initView();
        return view;
    }

    @Override
    public void initView() {
        exerciseEntity = (ExerciseEntity) getArguments().getSerializable("exerciseEntity");
        recyclerRadio.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerRadio.addItemDecoration(new DividerNoDecoration());
        recyclerCheck.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerCheck.addItemDecoration(new DividerNoDecoration());
        recyclerJudge.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerJudge.addItemDecoration(new DividerNoDecoration());
        recyclerSubjective.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerSubjective.addItemDecoration(new DividerNoDecoration());
        // Nested scrolling is turned off for the lists so that they don't scroll on their own. The
        // outer scroll view then moves all four sections as one page, which the section offsets
        // rely on.
        recyclerRadio.setNestedScrollingEnabled(false);
        recyclerCheck.setNestedScrollingEnabled(false);
        recyclerJudge.setNestedScrollingEnabled(false);
        recyclerSubjective.setNestedScrollingEnabled(false);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch hands highlight control back to the scroll callbacks.
                flag = true;
                // Returning false leaves the event unconsumed, so the scroll view still handles
                // the drag itself.
                return false;
            }
        });
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollRefreshNavigationTag(scrollView);
            }

            @Override
            public void onScrollStop(boolean isScrollStop) {

            }
        });
        // This runs last, so the adapters that updateUI attaches go into lists that already have
        // their layout managers and dividers.
        updateUI();

    }

    /**
     * 监听ScrollView滚动刷新题型Tag
     */
    private void scrollRefreshNavigationTag(ScrollView scrollView) {
        if (scrollView != null && flag) {
            int scrollY = scrollView.getScrollY();
            // The sections are checked from the bottom one upward, so the lowest visible section
            // whose top the scroll position has passed wins. For example, with check top 600 and
            // judge top 1200, a scrollY of 800 fails the subjective and judge tests and passes
            // check, so tab 2 is lit.
            if (scrollY > llSubjective.getTop() && llSubjective.getVisibility() == View.VISIBLE) {
                changeTvBg(4);
            } else if (scrollY > llJudge.getTop() && llJudge.getVisibility() == View.VISIBLE) {
                changeTvBg(3);
            } else if (scrollY > llCheck.getTop() && llCheck.getVisibility() == View.VISIBLE) {
                changeTvBg(2);
            } else if (scrollY > llRadio.getTop() && llRadio.getVisibility() == View.VISIBLE) {
                changeTvBg(1);
            } else if (llRadio.getVisibility() == View.VISIBLE) {
                changeTvBg(1);
            } else if (llCheck.getVisibility() == View.VISIBLE) {
                changeTvBg(2);
            } else if (llJudge.getVisibility() == View.VISIBLE) {
                changeTvBg(3);
            } else if (llSubjective.getVisibility() == View.VISIBLE) {
                changeTvBg(4);
            }
        }

    }

    /**
     * Fills the whole screen from exerciseEntity: the score bar, the per-type lists and their
     * visibility, the initial tab highlight and the four adapters. It finishes by queuing a read
     * of the section offsets.
     */
    public void updateUI() {
        // The score bar is hidden only when the entity exists but has no answer sheets. Otherwise
        // it shows the paper total and the user's score. For example, questions worth 10, 10 and
        // 20 give a total of 40, and the user's sheets scored 10 and null give a score of 10.
        if (exerciseEntity != null && (exerciseEntity.getMyAnswerSheets() == null || exerciseEntity.getMyAnswerSheets().size() <= 0)) {
            rlInfo.setVisibility(View.GONE);
        } else {
            rlInfo.setVisibility(View.VISIBLE);
            int total = 0, score = 0;
            if (exerciseEntity.getExerciseQuestions() != null) {
                for (int i = 0; i < exerciseEntity.getExerciseQuestions().size(); i++) {
                    total += exerciseEntity.getExerciseQuestions().get(i).getValue();
                }
            }
            if (exerciseEntity.getMyAnswerSheets() != null) {
                for (int i = 0; i < exerciseEntity.getMyAnswerSheets().size(); i++) {
                    // Sheets with no score are skipped, as are sheets whose respondent id differs
                    // from the logged-in user's id.
                    if (exerciseEntity.getMyAnswerSheets().get(i).getScore() != null && exerciseEntity.getMyAnswerSheets().get(i).getRespondent().getId().equals(MyApp.mAppUser.getId())) {
                        score += exerciseEntity.getMyAnswerSheets().get(i).getScore();
                    }
                }
            }
            tvTotal.setText("试卷总分:" + total);
            tvScore.setText("当前得分:" + score);
        }
        // Fresh lists on each call mean a repeated updateUI never doubles the entries.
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
                switch (exerciseEntity.getExerciseQuestions().get(i).getQuestion().getType()) {
                    case "DanXuan":// 单选题型
                        listRadioQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        rlRadio.setVisibility(View.VISIBLE);
                        llRadio.setVisibility(View.VISIBLE);
                        break;
                    case "DuoXuan":// 多选题型
                        listCheckQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        rlCheck.setVisibility(View.VISIBLE);
                        llCheck.setVisibility(View.VISIBLE);
                        break;
                    case "PanDuan":// 判断题型
                        // A judge question that has only one choice is padded to two. The new
                        // choice takes the other position and the opposite answer flag. For
                        // example, a single choice at position 0 with isAnswer true gets a "false"
                        // choice appended at position 1 with answer false. Because this mutates
                        // the entity, a later updateUI finds two choices and adds nothing.
                        if (exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().size() < 2) {
                            ExerciseChoice choice = new ExerciseChoice();
                            if (exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().get(0).getPosition() == 0) {//position=1为错误,position=0为正确
                                choice.setContent("false");
                                choice.setAnswer(!exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().get(0).isAnswer());
                                choice.setPosition(1);
                                exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().add(choice);
                            } else {
                                choice.setContent("true");
                                choice.setAnswer(!exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().get(0).isAnswer());
                                choice.setPosition(0);
                                // The "true" choice is inserted at index 0, so position 0 stays
                                // first in the list.
                                exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().add(0, choice);
                            }
                        }
                        listJudgeQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        rlJudge.setVisibility(View.VISIBLE);
                        llJudge.setVisibility(View.VISIBLE);
                        break;
                    case "ZhuGuan":// 主观题型
                        // tvTag is shown whenever a subjective question or a subjective answer
                        // sheet by the user is present.
                        tvTag.setVisibility(View.VISIBLE);
                        listSubjectiveQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        rlSubjective.setVisibility(View.VISIBLE);
                        llSubjective.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // The first section that has content gets the initial highlight, checked in the same
            // order as the scroll fallback. If the question list is null, no tab is highlighted.
            if (llRadio.getVisibility() == View.VISIBLE) {
                changeTvBg(1);
            } else if (llCheck.getVisibility() == View.VISIBLE) {
                changeTvBg(2);
            } else if (llJudge.getVisibility() == View.VISIBLE) {
                changeTvBg(3);
            } else if (llSubjective.getVisibility() == View.VISIBLE) {
                changeTvBg(4);
            }
        }

        if (exerciseEntity.getMyAnswerSheets() != null) {
            for (int i = 0; i < exerciseEntity.getMyAnswerSheets().size(); i++) {
                // Only the logged-in user's sheets are kept. Each one is sorted by the type of the
                // question it answers, not by its position in the list.
                if (exerciseEntity.getMyAnswerSheets().get(i).getRespondent().getId().equals(MyApp.mAppUser.getId())) {
                    switch (exerciseEntity.getMyAnswerSheets().get(i).getQuestion().getType()) {
                        case "DanXuan":// 单选题型
                            listRadioAnswerSheet.add(exerciseEntity.getMyAnswerSheets().get(i));
                            break;
                        case "DuoXuan":// 多选题型
                            listCheckAnswerSheet.add(exerciseEntity.getMyAnswerSheets().get(i));
                            break;
                        case "PanDuan":// 判断题型
                            listJudgeAnswerSheet.add(exerciseEntity.getMyAnswerSheets().get(i));
                            break;
                        case "ZhuGuan":// 主观题型
                            tvTag.setVisibility(View.VISIBLE);
                            listSubjectiveAnswerSheet.add(exerciseEntity.getMyAnswerSheets().get(i));
                            break;
                    }
                }
            }
        }
        // Each adapter gets its type's questions and the user's sheets for that type. An empty
        // type still gets an adapter, with empty lists.
        mRadioAdapter = new ExerciseRadioAdapter(getActivity(), listRadioQuesitions, listRadioAnswerSheet, false);  // 初始化Adapter
        recyclerRadio.setAdapter(mRadioAdapter);
        mCheckAdapter = new ExerciseCheckAdapter(getActivity(), listCheckQuesitions, listCheckAnswerSheet, false);  // 初始化Adapter
        recyclerCheck.setAdapter(mCheckAdapter);
        mJudgeAdapter = new ExerciseJudgeAdapter(getActivity(), listJudgeQuesitions, listJudgeAnswerSheet, false);  // 初始化Adapter
        recyclerJudge.setAdapter(mJudgeAdapter);
        mSubjectiveAdapter = new ExerciseSubjectiveAdapter(getActivity(), listSubjectiveQuesitions, listSubjectiveAnswerSheet, false);  // 初始化Adapter
        recyclerSubjective.setAdapter(mSubjectiveAdapter);


        // Half a second gives the lists time to lay out before each section's top is cached. Any
        // exception during the read is dropped, leaving the previous values in place.
        scrollView.postDelayed(new Runnable() {
            public void run() {
                try {
                    iRadio = llRadio.getTop();
                    iCheck = llCheck.getTop();
                    iJudge = llJudge.getTop();
                    iSubjective = llSubjective.getTop();
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @OnClick({R.id.tv_radio, R.id.tv_check, R.id.tv_judge, R.id.tv_subjective})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_radio:
                flag = false;
                iRadio = llRadio.getTop();
                scrollView.smoothScrollTo(0, iRadio);
                changeTvBg(1);
                break;
            case R.id.tv_check:
                flag = false;
                iCheck = llCheck.getTop();
                scrollView.smoothScrollTo(0, iCheck);
                changeTvBg(2);
                break;
            case R.id.tv_judge:
                flag = false;
                iJudge = llJudge.getTop();
                scrollView.smoothScrollTo(0, iJudge);
                changeTvBg(3);
                break;
            case R.id.tv_subjective:
                flag = false;
                iSubjective = llSubjective.getTop();
                scrollView.smoothScrollTo(0, iSubjective);
                changeTvBg(4);
                break;
        }
    }

    /**
     * Positions 1 to 4 stand for the radio, check, judge and subjective tabs. The chosen tab gets
     * the highlight colour and the line_bottom_bg drawable, while the other three get black text
     * and drawable_null. Any other value changes nothing.
     */
    private void changeTvBg(int viewPosition) {
        switch (viewPosition) {
            case 1:
                tvRadio.setTextColor(Color.parseColor("#B2DE80"));
                tvCheck.setTextColor(Color.parseColor("#000000"));
                tvJudge.setTextColor(Color.parseColor("#000000"));
                tvSubjective.setTextColor(Color.parseColor("#000000"));

                tvRadio.setBackground(getResources().getDrawable(R.drawable.line_bottom_bg));
                tvCheck.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvJudge.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvSubjective.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                break;
            case 2:
                tvRadio.setTextColor(Color.parseColor("#000000"));
                tvCheck.setTextColor(Color.parseColor("#B2DE80"));
                tvJudge.setTextColor(Color.parseColor("#000000"));
                tvSubjective.setTextColor(Color.parseColor("#000000"));

                tvRadio.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvCheck.setBackground(getResources().getDrawable(R.drawable.line_bottom_bg));
                tvJudge.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvSubjective.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                break;
            case 3:
                tvRadio.setTextColor(Color.parseColor("#000000"));
                tvCheck.setTextColor(Color.parseColor("#000000"));
                tvJudge.setTextColor(Color.parseColor("#B2DE80"));
                tvSubjective.setTextColor(Color.parseColor("#000000"));

                tvRadio.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvCheck.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvJudge.setBackground(getResources().getDrawable(R.drawable.line_bottom_bg));
                tvSubjective.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                break;
            case 4:
                tvRadio.setTextColor(Color.parseColor("#000000"));
                tvCheck.setTextColor(Color.parseColor("#000000"));
                tvJudge.setTextColor(Color.parseColor("#000000"));
                tvSubjective.setTextColor(Color.parseColor("#B2DE80"));

                tvRadio.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvCheck.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvJudge.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvSubjective.setBackground(getResources().getDrawable(R.drawable.line_bottom_bg));
                break;
        }
    }


}
