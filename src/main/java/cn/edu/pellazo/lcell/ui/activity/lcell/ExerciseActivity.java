/*
 * Shows the exercise attached to a learning-activity section and, for learners, collects and
 * submits their answers. startIntent passes the section and the knowledge id. onCreate reads them,
 * decides whether the current user created the activity, and fetches the exercise. When the fetch
 * succeeds, updateUI sets the submit button and the empty-state views, then adds either the
 * creator fragment or the learner fragment with the exercise data. The submit button runs
 * checkQuetions, which counts unanswered questions in the learner fragment's lists and shows a
 * confirm popup. Confirming calls postExercise, which sends the answers as a form map and, on
 * success, refetches the exercise so the screen is redrawn.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ExerciseService;
import cn.edu.pellazo.lcell.ui.fragment.ExerciseCreaterFragment;
import cn.edu.pellazo.lcell.ui.fragment.LearnerFragment;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExerciseActivity extends BaseActivity {
    @BindView(R.id.btn_post)
    TextView btnPost;
    @BindView(R.id.rl_bg)
    RelativeLayout rlNullBg;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    private KoSection koSection;
    private String koId;
    /**
     * True when the signed-in user's id equals the activity creator's id. It chooses which
     * fragment is added and which empty-state texts are shown, and it keeps the submit button
     * hidden.
     */
    private boolean isCreater;
    private FragmentManager mFragmentManager = null;
    /**
     * Latest fetched exercise. It is null before the first successful fetch and is cleared after a
     * successful submission, just before the refetch.
     */
    private ExerciseEntity exerciseEntity;
    private LearningActivity learningActivity;
    private ExerciseCreaterFragment createrFragment;
    /**
     * Assigned only for non-creators in updateUI. checkQuetions and postExercise read all four
     * answer lists from it, so both need updateUI to have run for a learner first.
     */
    private LearnerFragment learnerFragment;
    /**
     * Submission confirm popup, kept in a field so onBackPressed can close it.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exercise;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Both extras are written by startIntent under these keys. The section must be present,
        // because its activity is dereferenced on the next lines.
        koId = getIntent().getStringExtra("koId");
        koSection = (KoSection) getIntent().getSerializableExtra("koSection");
        learningActivity=koSection.getActivity();
        // Requires MyApp.mAppUser to be set and the activity to carry a creator, since both ids
        // are read without null checks.
        if (MyApp.mAppUser.getId().equals(learningActivity.getCreator().getId())){
            isCreater = true;
        }else {
            isCreater = false;
        }
        // The fragment manager is stored before the request starts so that updateUI can use it
        // when the response arrives.
        mFragmentManager = getSupportFragmentManager();
        getData();

    }

    /**
     * 获取习题
     */
    private void getData() {
        // The request is keyed by the activity's module, the knowledge id and the activity id.
        // Only an HTTP 200 stores the body and redraws. Any other status and any network failure
        // are only logged, which leaves the screen as it was.
        RetrofitClient.createApi(ExerciseService.class).getExerciseInfo(learningActivity.getModule(),koId,learningActivity.getId()).enqueue(new Callback<ExerciseEntity>() {
            @Override
            public void onResponse(Call<ExerciseEntity> call, Response<ExerciseEntity> response) {
                if (response.code()==200){
                    exerciseEntity = response.body();
                    updateUI();


                }else {
                    try {
                        LogUtils.i("TAG","获取练习测试失败:"+response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ExerciseEntity> call, Throwable t) {
                LogUtils.e("TAG","获取练习测试失败:"+t.getMessage()+t);
            }
        });
    }


    private void updateUI() {
        // The submit button shows only for a learner whose exercise arrived with no answer sheets
        // yet. For example, a learner who already has one answer sheet sees no button.
        if (exerciseEntity!=null&&(exerciseEntity.getMyAnswerSheets()==null||exerciseEntity.getMyAnswerSheets().size()<=0)){
            if (!isCreater){
                btnPost.setVisibility(View.VISIBLE);
            }else {
                btnPost.setVisibility(View.GONE);
            }

        }else {
            btnPost.setVisibility(View.GONE);
        }

        // This check runs after the button logic, so an exercise with zero questions shows the
        // placeholder and hides the button even if the first block showed it. A null entity
        // short-circuits before getExerciseQuestions is called.
        if (isCreater){
            if (exerciseEntity==null||exerciseEntity.getExerciseQuestions().size()<=0){
                rlNullBg.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.exercise_creator_bg);
                tvTag.setText("您还未发布试卷~");
                btnPost.setVisibility(View.GONE);
            }

        }else {
            if (exerciseEntity==null||exerciseEntity.getExerciseQuestions().size()<=0){
                rlNullBg.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.exercise_lear_bg);
                tvTag.setText("试卷尚在编辑中,请等待试卷发布!");
                btnPost.setVisibility(View.GONE);
            }




        }


        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();//创建Bundle对象
        // The fragment receives the exercise, possibly null, plus the same three ids that the
        // requests in this class use.
        bundle.putSerializable("exerciseEntity", exerciseEntity);
        bundle.putString("laId",learningActivity.getId());
        bundle.putString("koId",koId);
        bundle.putString("module",learningActivity.getModule());


        if (isCreater){
            ExerciseCreaterFragment fragment = new ExerciseCreaterFragment();
            createrFragment = ExerciseCreaterFragment.newInstance();
            // Arguments are set before the fragment is added, so they are in place when it is
            // attached.
            createrFragment.setArguments(bundle);//fragment需要的数据放在bundle中
            if (!createrFragment.isAdded()) {
                ft.add(R.id.fl_main_container, createrFragment);
            }

        }else {
            LearnerFragment fragment = new LearnerFragment();
            learnerFragment = LearnerFragment. newInstance();
            learnerFragment.setArguments(bundle);//fragment需要的数据放在bundle中
            if (!learnerFragment.isAdded()) {
                ft.replace(R.id.fl_main_container, learnerFragment);
            }

        }
        // All additions and visibility changes above belong to one pass. Nothing is attached until
        // this commit.
        ft.commitAllowingStateLoss();
    }
    @OnClick({R.id.btn_post})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_post:
                Utils.hideKeyBorad(this);
                checkQuetions();
                break;
            default:
                break;
        }
    }

    /**
     * 交卷检查
     */
    private void checkQuetions() {
        // Sums the questions of all four kinds for the dialog text. The lists come from
        // learnerFragment, which only learners have, and only learners can see the submit button.
        int total=learnerFragment.listRadioQuesitions.size()+learnerFragment.listCheckQuesitions.size()+learnerFragment.listJudgeQuesitions.size()+learnerFragment.listSubjectiveQuesitions.size();
        int tag=0;
        for (int i=0;i<learnerFragment.listRadioQuesitions.size();i++){
            ExerciseQuestions mQuesitions=learnerFragment.listRadioQuesitions.get(i);
            // A choice question counts as unanswered only when every choice is unclicked. With 4
            // choices and none clicked, iTAG reaches 4 on the last choice and tag rises by one.
            // With one clicked, iTAG stops at 3. A question with no choices is never counted.
            int iTAG = 0;
            for (int j=0;j<mQuesitions.getQuestion().getChoices().size();j++){
                if (!mQuesitions.getQuestion().getChoices().get(j).isClick()){
                    iTAG++;
                    if (iTAG==mQuesitions.getQuestion().getChoices().size()){
                        tag++;
                    }
                }
            }
        }
        // Multiple-choice questions use the same all-unclicked rule.
        for (int i=0;i<learnerFragment.listCheckQuesitions.size();i++){
            ExerciseQuestions mQuesitions=learnerFragment.listCheckQuesitions.get(i);
            int iTAG = 0;
            for (int j=0;j<mQuesitions.getQuestion().getChoices().size();j++){
                if (!mQuesitions.getQuestion().getChoices().get(j).isClick()){
                    iTAG++;
                    if (iTAG==mQuesitions.getQuestion().getChoices().size()){
                        tag++;
                    }

                }
            }
        }
        // Judgment questions use the same all-unclicked rule over their choices.
        for (int i=0;i<learnerFragment.listJudgeQuesitions.size();i++){
            ExerciseQuestions mQuesitions=learnerFragment.listJudgeQuesitions.get(i);
            int iTAG = 0;
            for (int j=0;j<mQuesitions.getQuestion().getChoices().size();j++){
                if (!mQuesitions.getQuestion().getChoices().get(j).isClick()){
                    iTAG++;
                    if (iTAG==mQuesitions.getQuestion().getChoices().size()){
                        tag++;
                    }

                }
            }
        }
        for (int i=0;i<learnerFragment.listSubjectiveQuesitions.size();i++){
            ExerciseQuestions mQuesitions=learnerFragment.listSubjectiveQuesitions.get(i);
            // A subjective answer counts as unanswered when its text is null or empty. Text that
            // is only whitespace counts as answered.
            if (mQuesitions.getQuestion().getStrSubjective()==null||mQuesitions.getQuestion().getStrSubjective().equals("")){
                tag++;
            }
        }

        String strDialog="确认交卷?";
        // If anything is unanswered, the message includes both numbers, for example 2 unanswered
        // out of 10 in total.
        if (tag>0){
            strDialog="你还有"+tag+"道题未作答(共"+total+"道题),提交后不可重新答卷,确定提交试卷?";
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_dialog_layout, null);
        // A full-screen popup. Tapping its root area, tapping outside, or pressing Cancel closes
        // it.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //控制popupWindow点击屏幕和返回键的时候关闭
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(false);
        RelativeLayout rlRoot=(RelativeLayout) popupView.findViewById(R.id.rl_root);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvTag = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_tag);
        tvTag.setText(strDialog);
        TextView tvCancel = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvOk = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the popup closes right away without waiting for
                // the result.
                postExercise();
                mPopupWindow.dismiss();

            }
        });


        View v = LayoutInflater.from(this).inflate(R.layout.item_social, null);
        mPopupWindow.showAsDropDown(v);

    }

    /**
     * 交卷
     */
    private void postExercise() {
        // Each key is a type prefix plus the question's index within its own list. So the first
        // single-choice question and the first multiple-choice question both use index 0, under
        // different prefixes.
        Map<String, String> postMap = new HashMap<String, String>();
        for (int i=0;i<learnerFragment.listRadioQuesitions.size();i++){
            ExerciseQuestions mQuesitions=learnerFragment.listRadioQuesitions.get(i);
            for (int j=0;j<mQuesitions.getQuestion().getChoices().size();j++){
                if (mQuesitions.getQuestion().getChoices().get(j).isClick()){
                    // If more than one choice is clicked, the later index overwrites the earlier
                    // one under the same key.
                    postMap.put("danxuan"+i,""+j);
                }

            }
        }

        for (int i=0;i<learnerFragment.listCheckQuesitions.size();i++){
            ExerciseQuestions mQuesitions=learnerFragment.listCheckQuesitions.get(i);
            String strCheck="";
            for (int j=0;j<mQuesitions.getQuestion().getChoices().size();j++){
                if (mQuesitions.getQuestion().getChoices().get(j).isClick()){
                    // For example, clicked indices 0 and 2 build "0,2,", which is trimmed to
                    // "0,2". A question with nothing clicked adds no key at all.
                    strCheck+=j+",";
                }
            }
            if (!strCheck.equals("")){
                strCheck=strCheck.substring(0,strCheck.length()-1);
                postMap.put("duoxuan"+i,strCheck);

            }
        }

        for (int i=0;i<learnerFragment.listJudgeQuesitions.size();i++){
            ExerciseQuestions mQuesitions=learnerFragment.listJudgeQuesitions.get(i);
            for (int j=0;j<mQuesitions.getQuestion().getChoices().size();j++){
                if (mQuesitions.getQuestion().getChoices().get(j).isClick()){
                    String strJudge="false";
                    // The choice at position 0 is sent as "true" and any other position as
                    // "false". An unanswered judgment question adds no key.
                    if (mQuesitions.getQuestion().getChoices().get(j).getPosition()==0){
                        strJudge="true";
                    }
                    postMap.put("panduan"+i,strJudge);
                }

            }
        }

        for (int i=0;i<learnerFragment.listSubjectiveQuesitions.size();i++){
            ExerciseQuestions mQuesitions=learnerFragment.listSubjectiveQuesitions.get(i);
            String strSubjective="";
            if (mQuesitions.getQuestion().getStrSubjective()!=null&&!mQuesitions.getQuestion().getStrSubjective().equals("")){
                strSubjective=mQuesitions.getQuestion().getStrSubjective();
            }
            // Subjective answers are always sent, as an empty string when blank, unlike the choice
            // kinds.
            postMap.put("zhuguan"+i,strSubjective);

        }

        RetrofitClient.createApi(ExerciseService.class).postExercise(learningActivity.getModule(),koId,learningActivity.getId(),postMap).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                // Success is HTTP 204. The entity is cleared and fetched again so that updateUI
                // redraws from the server's current state.
                if (response.code()==204){
                    ToastUtil.getInstance().showToast("交卷成功");
                    exerciseEntity=null;
                    getData();
                }else {
                    try {
                        ToastUtil.getInstance().showToast("保存失败");
                        LogUtils.i("TAG","获取练习测试失败:"+response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                ToastUtil.getInstance().showToast("保存失败");
                LogUtils.e("TAG","获取练习测试失败:"+t.getMessage()+t);
            }
        });
    }


    /**
     * 跳转方法
     */
    public static void startIntent(Context context, KoSection koSection, String koId) {
        // The extra keys must match the ones read in initView.
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra("koSection", koSection);
        intent.putExtra("koId", koId);
        context.startActivity(intent);
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // The popup is made non-focusable, so the back key reaches the activity. The activity
        // closes an open popup first and only finishes when none is showing.
        if (mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }else {
            finish();
        }



    }


}
