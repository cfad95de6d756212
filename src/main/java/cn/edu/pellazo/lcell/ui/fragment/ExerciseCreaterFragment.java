/*
 * Hosts a two-tab screen for one exercise. Taps on tv_exercise and tv_anser_select switch
 * fl_main_container between an ExerciseSelectFragment listing the questions and a
 * ResultsQueryFragment. initView reads the exercise entity plus the laId, koId and module strings
 * from the arguments. updateUI then opens the question tab when the entity has questions, or hides
 * the top bar otherwise. Each tap restyles the tabs through changeTvBg and swaps the child through
 * changeFragment, which builds each child once and keeps it in a field.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;

public class ExerciseCreaterFragment extends BaseMVPFragment<BasePresenter> {

    private String laId;
    private String koId;
    private String module;
    private ExerciseEntity exerciseEntity;

    /**
     * Child fragments are created lazily on first use and reused afterwards, so a child's
     * arguments are fixed when it is first built.
     */
    ExerciseSelectFragment exerciseSelectFragment;
    ResultsQueryFragment resultsQueryFragment;
    /**
     * The child fragment manager, so the swapped tabs live inside this fragment rather than in the
     * activity.
     */
    private FragmentManager mFragmentManager = null;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_exercise)
    TextView tvExercise;
    @BindView(R.id.tv_anser_select)
    TextView tvAnserSelect;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_creater_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    /**
     * Sets no arguments. The caller must supply exerciseEntity, laId, koId and module before the
     * view is created, because initView reads getArguments() directly.
     */
    public static ExerciseCreaterFragment newInstance() {
        ExerciseCreaterFragment fragment = new ExerciseCreaterFragment();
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

        mFragmentManager = getChildFragmentManager();
        exerciseEntity = (ExerciseEntity) getArguments().getSerializable("exerciseEntity");
        laId = getArguments().getString("laId");
        koId = getArguments().getString("koId");
        module = getArguments().getString("module");
        updateUI();
    }

    private void updateUI() {
        // Only a non-null entity with at least one question gets content; otherwise the tab bar is
        // hidden and the container stays empty.
        if (exerciseEntity != null && exerciseEntity.getExerciseQuestions() != null && exerciseEntity.getExerciseQuestions().size() > 0) {
            changeFragment(1);
        } else {
            llTop.setVisibility(View.GONE);
        }
    }

    /**
     * Tag 1 shows the question list and tag 2 the answer query; any other tag commits an empty
     * transaction.
     */
    private void changeFragment(int tag) {

        FragmentTransaction ft = mFragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        // The bundle is built on every call but only used the first time the question fragment is
        // created.
        bundle.putSerializable("exerciseEntity", exerciseEntity);
        switch (tag) {
            case 1:
                if (exerciseSelectFragment == null) {
                    new ExerciseSelectFragment();
                    exerciseSelectFragment = ExerciseSelectFragment.newInstance();
                    exerciseSelectFragment.setArguments(bundle);
                }
                // replace removes whichever child was shown, so switching back finds the cached
                // fragment detached and adds it again. If it is already shown, nothing is
                // replaced.
                if (!exerciseSelectFragment.isAdded()) {
                    ft.replace(R.id.fl_main_container, exerciseSelectFragment);

                }

                break;
            case 2:
                if (resultsQueryFragment == null) {
                    // Reads the entity id, so this tab needs a non-null exerciseEntity.
                    resultsQueryFragment = (ResultsQueryFragment) ResultsQueryFragment.getInstance(module, koId, laId, exerciseEntity.getId());
                }
                if (!resultsQueryFragment.isAdded()) {
                    ft.replace(R.id.fl_main_container, resultsQueryFragment);

                }

                break;
        }

        ft.commit();
    }


    @OnClick({R.id.tv_exercise, R.id.tv_anser_select})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_exercise:
                // Restyles the tabs before swapping the content, so the highlighted tab matches
                // the shown child.
                changeTvBg(1);
                changeFragment(1);
                break;
            case R.id.tv_anser_select:
                changeTvBg(2);
                changeFragment(2);
                break;

        }
    }

    /**
     * 改变顶部文字切换背景
     *
     * @param viewPosition
     */
    private void changeTvBg(int viewPosition) {
        // Position 1 highlights the question tab and position 2 the answer tab. The chosen tab
        // gets the accent color and the underline drawable, and the other gets black text and an
        // empty background. Any other value changes nothing.
        switch (viewPosition) {
            case 1:
                tvExercise.setTextColor(Color.parseColor("#B2DE80"));
                tvAnserSelect.setTextColor(Color.parseColor("#000000"));
                tvExercise.setBackground(getResources().getDrawable(R.drawable.line_bottom_bg));
                tvAnserSelect.setBackground(getResources().getDrawable(R.drawable.drawable_null));

                break;
            case 2:
                tvExercise.setTextColor(Color.parseColor("#000000"));
                tvAnserSelect.setTextColor(Color.parseColor("#B2DE80"));
                tvExercise.setBackground(getResources().getDrawable(R.drawable.drawable_null));
                tvAnserSelect.setBackground(getResources().getDrawable(R.drawable.line_bottom_bg));
                break;
        }
    }


}
