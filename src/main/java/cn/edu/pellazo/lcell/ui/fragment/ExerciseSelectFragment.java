/*
 * Lays out one exercise's questions in four sections, fed by the radio, check, judge and
 * subjective adapters. initView takes the entity from the arguments and gives each section's
 * RecyclerView a vertical layout and divider. updateUI sums question values into the total, routes
 * each question by its type string into one of four lists, reveals each section that receives a
 * question and hands every list to its adapter. Judge questions that arrive with a single choice
 * get the missing counterpart added in place before display. Finally, a background thread records
 * each section's top offset after a delay.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.CreatorExerciseCheckAdapter;
import cn.edu.pellazo.lcell.adapter.CreatorExerciseJudgeAdapter;
import cn.edu.pellazo.lcell.adapter.CreatorExerciseRadioAdapter;
import cn.edu.pellazo.lcell.adapter.CreatorExerciseSubjectiveAdapter;
import cn.edu.pellazo.lcell.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.view.DividerNoDecoration;
import cn.edu.pellazo.lcell.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSelectFragment extends BaseMVPFragment<BasePresenter> {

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
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_radio_tag)
    TextView tvTagRadio;
    @BindView(R.id.tv_check_tag)
    TextView tvTagCheck;
    @BindView(R.id.tv_judge_tag)
    TextView tvTagJudge;
    @BindView(R.id.tv_subjective_tag)
    TextView tvTagSubjective;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.scroll_1)
    MyScrollView scrollView;

    /**
     * Taken from the arguments in initView; updateUI adds choices to its judge questions in place.
     */
    private ExerciseEntity exerciseEntity;
    CreatorExerciseRadioAdapter mRadioAdapter;
    CreatorExerciseCheckAdapter mCheckAdapter;
    CreatorExerciseJudgeAdapter mJudgeAdapter;
    CreatorExerciseSubjectiveAdapter mSubjectiveAdapter;
    /**
     * One list per section, rebuilt on every updateUI call and passed straight to the matching
     * adapter.
     */
    public List<ExerciseQuestions> listRadioQuesitions;
    public List<ExerciseQuestions> listCheckQuesitions;
    public List<ExerciseQuestions> listJudgeQuesitions;
    public List<ExerciseQuestions> listSubjectiveQuesitions;
    private boolean flag = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.exercise_select_fragment_layout;
    }

    public static ExerciseSelectFragment newInstance() {
        ExerciseSelectFragment fragment = new ExerciseSelectFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    @Override
    public void initView() {

        // Reads the arguments directly, so the parent must set exerciseEntity before the view is
        // created, as ExerciseCreaterFragment does.
        exerciseEntity = (ExerciseEntity) getArguments().getSerializable("exerciseEntity");
        recyclerRadio.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerRadio.addItemDecoration(new DividerNoDecoration());
        recyclerCheck.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerCheck.addItemDecoration(new DividerNoDecoration());
        recyclerJudge.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerJudge.addItemDecoration(new DividerNoDecoration());
        recyclerSubjective.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerSubjective.addItemDecoration(new DividerNoDecoration());
        // With nested scrolling off, these lists do not take part in nested scrolling with their
        // parent.
        recyclerRadio.setNestedScrollingEnabled(false);
        recyclerCheck.setNestedScrollingEnabled(false);
        recyclerJudge.setNestedScrollingEnabled(false);
        recyclerSubjective.setNestedScrollingEnabled(false);
        updateUI();

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Top offsets of the four section layouts, filled in by the delayed thread in updateUI and 0
     * until then.
     */
    private int iRadio, iCheck, iJudge, iSubjective;

    public void updateUI() {

        if (exerciseEntity != null || exerciseEntity.getExerciseQuestions() != null && exerciseEntity.getExerciseQuestions().size() > 0) {
            int total = 0;
            // Sums every question's value; for example, values 2, 3 and 5 give a total of 10 in
            // tvTotal.
            if (exerciseEntity.getExerciseQuestions() != null)
                for (int i = 0; i < exerciseEntity.getExerciseQuestions().size(); i++) {
                    total += exerciseEntity.getExerciseQuestions().get(i).getValue();
                }
            tvTotal.setText("试卷总分:" + total);
        }

        listRadioQuesitions = new ArrayList<>();
        listCheckQuesitions = new ArrayList<>();
        listJudgeQuesitions = new ArrayList<>();
        listSubjectiveQuesitions = new ArrayList<>();
        //分类
        if (exerciseEntity.getExerciseQuestions() != null)
            for (int i = 0; i < exerciseEntity.getExerciseQuestions().size(); i++) {
                // Routes each question by its type string: DanXuan to radio, DuoXuan to check,
                // PanDuan to judge and ZhuGuan to subjective. Any other type lands in no section,
                // and a null type makes the switch throw.
                switch (exerciseEntity.getExerciseQuestions().get(i).getQuestion().getType()) {
                    case "DanXuan":
                        listRadioQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        // A section is shown as soon as its first question is routed to it;
                        // sections with no questions keep the visibility their layout gives them.
                        llRadio.setVisibility(View.VISIBLE);
                        break;
                    case "DuoXuan":
                        listCheckQuesitions.add(exerciseEntity.getExerciseQuestions().get(i));
                        llCheck.setVisibility(View.VISIBLE);
                        break;
                    case "PanDuan":

                        //少于两个选项时补上另一个
                        if (exerciseEntity.getExerciseQuestions().get(i).getQuestion().getChoices().size() < 2) {
                            // Fills in the missing side of a judge pair from the one choice
                            // present, which must exist because get(0) is read. A choice at
                            // position 0 gets a "false" choice appended at position 1; any other
                            // gets a "true" choice inserted at position 0. The added choice's
                            // answer flag is the opposite of the existing one's, so a lone
                            // position-0 choice marked as the answer gains an unmarked position-1
                            // choice.
                            ExerciseChoice choice = new ExerciseChoice();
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
                        // Subjective questions also reveal tvTag.
                        tvTag.setVisibility(View.VISIBLE);
                        break;
                }
            }
        // Adapters are created after routing, so each receives its filled list; an empty list
        // gives an adapter with no rows.
        mRadioAdapter = new CreatorExerciseRadioAdapter(getActivity(), listRadioQuesitions);
        recyclerRadio.setAdapter(mRadioAdapter);

        mCheckAdapter = new CreatorExerciseCheckAdapter(getActivity(), listCheckQuesitions);
        recyclerCheck.setAdapter(mCheckAdapter);
        mJudgeAdapter = new CreatorExerciseJudgeAdapter(getActivity(), listJudgeQuesitions);
        recyclerJudge.setAdapter(mJudgeAdapter);

        mSubjectiveAdapter = new CreatorExerciseSubjectiveAdapter(getActivity(), listSubjectiveQuesitions);
        recyclerSubjective.setAdapter(mSubjectiveAdapter);


        // Waits one second on a separate thread, giving layout time to place the sections, then
        // reads each section's top offset. An interrupt or any other exception leaves the fields
        // as they were.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Thread.sleep(1000);
                    iRadio = llRadio.getTop();
                    iCheck = llCheck.getTop();
                    iJudge = llJudge.getTop();
                    iSubjective = llSubjective.getTop();
                } catch (Exception e) {

                }
            }
        }).start();

    }


}
