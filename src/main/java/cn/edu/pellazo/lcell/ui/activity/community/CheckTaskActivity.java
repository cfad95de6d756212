/*
 * Shows one community task and lets the current user finish it or, as its creator, close it. The
 * task and community ids arrive as intent extras, and start builds that intent. loadData fetches
 * the task, stores it in mTask and passes it to initData, which fills the header, derives a state
 * label with getTaskState and shows the finish button only to users who accepted the task.
 * initAcceptMen rebuilds the member rows, and finishTask and closeTask send requests with the same
 * ids. mIsFinish is shared by the click handler, the button styling and the member rows.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.CommunityTask;
import cn.edu.pellazo.lcell.entity.TaskMember;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.TaskService;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckTaskActivity extends BaseActivity {

    /**
     * Intent extra keys; loadData, finishTask and closeTask each read both, and only show a toast
     * when either one is missing.
     */
    public static final String TASK_ID = "taskId";
    public static final String COMMUNITY_ID = "communityId";

    @BindView(R.id.tv_task_title)
    TextView mTaskTitleTv;

    @BindView(R.id.tv_task_state)
    TextView mTaskStateTv;

    @BindView(R.id.civ_portrait)
    CircleImageView mCivPortrait;

    @BindView(R.id.tv_user_name)
    TextView mUserNameTv;

    @BindView(R.id.tv_begin_time)
    TextView mBeginTimeTv;

    @BindView(R.id.iv_close)
    ImageView mCloseIv;

    @BindView(R.id.tv_task_content)
    TextView mTaskContentTv;

    @BindView(R.id.tv_end_time)
    TextView mFinishTimeTv;

    @BindView(R.id.ll_accept_people)
    LinearLayout mAcceptPeopleLl;

    @BindView(R.id.btn_complish)
    Button mComplishBtn;

    @BindView(R.id.empty)
    CustomEmptyView mEmptyIv;

    private ProgressDialog mDialog; //加载提示框

    /**
     * Last task loaded from the server; it stays null until loadData succeeds, and the close
     * handler, isFinish and finishTask all read it.
     */
    private CommunityTask mTask;

    /**
     * True when the current user has finished the task, either according to the loaded members or
     * after a successful finishTask; it blocks repeated finish requests and overrides the server
     * state in the user's own member row.
     */
    private boolean mIsFinish;

    /**
     * A null id makes loadData show the empty view and a toast instead of sending a request.
     */
    public static void start(Context context, String taskId, String communityId) {
        Intent starter = new Intent(context, CheckTaskActivity.class);
        starter.putExtra(TASK_ID, taskId);
        starter.putExtra(COMMUNITY_ID, communityId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_check_task;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog must exist before loadData, which shows it at once, and the empty view gets
        // its image and text before it may be made visible.
        initLoadDialog();
        mEmptyIv.setEmpty(R.drawable.ic_empty, "数据加载失败");

        loadData();

        // Closing is offered only when mTask is loaded and not already closed; otherwise a toast
        // explains why nothing happens.
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTask != null) {
                    if (!mTask.isClosed()) {
                        closeTask();
                    } else {
                        ToastUtil.getInstance().showToast("任务已关闭");
                    }
                } else {
                    ToastUtil.getInstance().showToast("此任务信息已丢失");
                }
            }
        });
        // A finish request is sent only when the user has not finished yet and the derived state
        // is not the expired label "已过期".
        mComplishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFinish && !getTaskState(mTask).equals("已过期")) {
                    finishTask();
                }
            }
        });
    }

    /**
     * The dialog is dismissed on both success and failure; a non-2xx response or a network failure
     * leaves the empty view visible and mTask unchanged.
     */
    private void loadData() {
        String taskId = getIntent().getStringExtra(TASK_ID);
        String communityId = getIntent().getStringExtra(COMMUNITY_ID);
        if (taskId != null && communityId != null) {
            mDialog.show();
            RetrofitClient.createApi(TaskService.class).getTaskDetail(communityId, taskId)
                    .enqueue(new Callback<CommunityTask>() {
                        @Override
                        public void onResponse(Call<CommunityTask> call, Response<CommunityTask> response) {
                            if (response.isSuccessful()) {
                                mEmptyIv.setVisibility(View.GONE);
                                CommunityTask communityTask = response.body();
                                // mTask is set before initData because initData and initAcceptMen
                                // read this field through isFinish rather than the parameter.
                                mTask = communityTask;
                                initData(communityTask);
                            } else {
                                mEmptyIv.setVisibility(View.VISIBLE);
                            }
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommunityTask> call, Throwable t) {
                            mEmptyIv.setVisibility(View.VISIBLE);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
        } else {
            mEmptyIv.setVisibility(View.VISIBLE);
            ToastUtil.getInstance().showToast(getString(R.string.toast_info_lose));
        }
    }

    /**
     * Fills the views from a loaded task; a null task leaves every view as it was. The close icon
     * is shown only when the creator id equals the stored user id, and the finish button only when
     * isReceived finds the user among the accepting users.
     */
    private void initData(CommunityTask task) {
        if (task != null) {
            String creatorId = task.getCreatorId();
            if (creatorId != null && creatorId.equals(Utils.getUserId(this))) {
                mCloseIv.setVisibility(View.VISIBLE);
            } else {
                mCloseIv.setVisibility(View.GONE);
            }
            mTaskTitleTv.setText(task.getTitle());
            String tag = getTaskState(task);
            mTaskStateTv.setText(tag);
            setTaskStateBg(tag);
            if (task.getUser() != null) {
                // The user name goes through Utils.nameStr with a limit of 7; a task without a
                // user gets an empty name and an empty image url.
                mUserNameTv.setText(Utils.nameStr(Utils.getUserName(task.getUser()), 7));
                ImageLoader.getInstance().load(mCivPortrait, task.getUser().getPhotoUrl());
            } else {
                mUserNameTv.setText("");
                ImageLoader.getInstance().load(mCivPortrait, "");
            }
            mBeginTimeTv.setText(DateUtil.getDateStrDot(task.getCreateTime()));
            mFinishTimeTv.setText(DateUtil.getDate(task.getEndTime(), "yyyy-MM-dd HH:mm"));
            // The summary is parsed as HTML so that its markup renders as styled text.
            mTaskContentTv.setText(Html.fromHtml(task.getSummary()));
            // 判断是否已接取
            if (isReceived(task)) {
                mComplishBtn.setVisibility(View.VISIBLE);
                // 判断是否已完成
                String userJson = (String) SPUtil.get(this, "sp_user", "");
                User user = new Gson().fromJson(userJson, User.class);
                mIsFinish = isFinish(user.getId(), mTask);
                if (mIsFinish) {
                    // 已完成
                    mComplishBtn.setBackground(getResources().getDrawable(R.drawable.btn_complish_bg));
                    mComplishBtn.setText(getString(R.string.label_complish));

                } else {
                    // 未完成
                    if (tag.equals("已过期")) {
                        mComplishBtn.setEnabled(false);
                        mComplishBtn.setBackground(getResources().getDrawable(R.drawable.btn_complish_bg));
                        mComplishBtn.setText("完成");
                    }
                }
            } else {
                // 未接取
                mComplishBtn.setVisibility(View.GONE);
            }

            if (task.getUsers() != null) {
                if (task.getUsers() != null) {
                    initAcceptMen(task.getUsers());
                }
            }
        }
    }

    /**
     * Rebuilds the member list from scratch, so repeated calls, such as the one after finishTask,
     * do not duplicate rows. Each user is preceded by a divider and one more divider closes the
     * list: two users give divider, user, divider, user, divider, which is five children.
     */
    private void initAcceptMen(List<User> userList) {
        mAcceptPeopleLl.removeAllViews();
        for (int i = 0; i < userList.size(); i++) {
            View divView = LayoutInflater.from(this).inflate(R.layout.item_task_divider, null);
            mAcceptPeopleLl.addView(divView);
            User user = userList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_task_accept_man, null);
            CircleImageView portraitCIV = (CircleImageView) view.findViewById(R.id.civ_portrait);
            TextView acceptName = (TextView) view.findViewById(R.id.tv_name);
            ImageView sexIv = (ImageView) view.findViewById(R.id.iv_sex);
            ImageView stateIv = (ImageView) view.findViewById(R.id.tv_finish);
            ImageLoader.getInstance().load(portraitCIV, user.getPhotoUrl());
            acceptName.setText(Utils.getUserName(user));
            if (user.getSex().equals("Female")) {
                sexIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_women));
            } else if (user.getSex().equals("Male")) {
                sexIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_men));
            } else {
                sexIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_men));
            }

            // The happy or unhappy icon comes from the member entry in mTask that has the same
            // user id.
            if (isFinish(user.getId(), mTask)) {
                stateIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_happy));
            } else {
                stateIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_unhappy));
            }

            // For the current user's own row, mIsFinish overrides that icon. finishTask only flips
            // mIsFinish and leaves the members in mTask as they are, so this is what turns the row
            // happy right after a successful finish.
            if (Utils.getUserId(this).equals(user.getId())) {
                if (mIsFinish) {
                    stateIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_happy));
                } else {
                    stateIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_unhappy));
                }
            }
            mAcceptPeopleLl.addView(view);
        }
        View divView = LayoutInflater.from(this).inflate(R.layout.item_task_divider, null);
        mAcceptPeopleLl.addView(divView);
    }

    /**
     * On success mIsFinish becomes true, the member rows are rebuilt, and the button takes the
     * completed style and label; any failure only shows the setting-failed toast.
     */
    private void finishTask() {
        String taskId = getIntent().getStringExtra(TASK_ID);
        String communityId = getIntent().getStringExtra(COMMUNITY_ID);
        if (taskId != null && communityId != null) {
            RetrofitClient.createApi(TaskService.class).finishTask(communityId, taskId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                mIsFinish = true;
                                initAcceptMen(mTask.getUsers());
                                mComplishBtn.setBackground(getResources().getDrawable(R.drawable.btn_complish_bg));
                                mComplishBtn.setText(getString(R.string.label_complish));
                            } else {
                                ToastUtil.getInstance().showToast(getString(R.string.toast_setting_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtil.getInstance().showToast(getString(R.string.toast_setting_fail));
                        }
                    });
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.toast_info_lose));

        }
    }

    /**
     * Sends the close request for the two ids; both outcomes only show a toast, so mTask and the
     * state label keep the values from the last load.
     */
    private void closeTask() {
        String taskId = getIntent().getStringExtra(TASK_ID);
        String communityId = getIntent().getStringExtra(COMMUNITY_ID);
        if (taskId != null && communityId != null) {
            RetrofitClient.createApi(TaskService.class).closeTask(communityId, taskId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                ToastUtil.getInstance().showToast(getString(R.string.toast_task_close));
                            } else {
                                ToastUtil.getInstance().showToast(getString(R.string.toast_setting_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtil.getInstance().showToast(getString(R.string.toast_setting_fail));
                        }
                    });
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.toast_info_lose));

        }
    }

    /**
     * Returns the finished flag of the first member whose user id equals userId; no match, a null
     * task or a null member list gives false.
     */
    private boolean isFinish(String userId, CommunityTask task) {
        if (task != null && task.getTaskMembers() != null) {
            for (TaskMember member : task.getTaskMembers()) {
                if (member.getUserId().equals(userId)) {
                    return member.isFinished();
                }
            }
        }
        return false;
    }

    /**
     * True when the stored user's id equals the id of any user in the task's user list; a task
     * with no user list gives false.
     */
    private boolean isReceived(CommunityTask task) {
        String userJson = (String) SPUtil.get(this, "sp_user", "");
        User user = new Gson().fromJson(userJson, User.class);
        if (task != null && task.getUsers() != null) {
            for (User acceptUser : task.getUsers()) {
                if (user != null && user.getId().equals(acceptUser.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Derives the label from the current time, the end time, the closed flag and the members. Up
     * to and including the end time, closed wins over completion; after it, unfinished members win
     * over closed. Example: a closed task past its end with one unfinished member gives "已过期",
     * while the same task with all members finished gives "已关闭". An open task before its end with
     * all members finished gives "已完成".
     */
    private String getTaskState(CommunityTask task) {
        long time = System.currentTimeMillis();
        if (time <= task.getEndTime()) { // 任务未结束
            if (task.isClosed()) {
                return "已关闭";
            }
            if (allFinished(task.getTaskMembers())) {
                return "已完成";
            } else {
                return "进行中";
            }
        } else { // 任务已结束
            if (!allFinished(task.getTaskMembers())) {
                return "已过期";
            } else {
                if (task.isClosed()) {
                    return "已关闭";
                } else {
                    return "已完成";
                }
            }
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private boolean allFinished(List<TaskMember> members) {
        for (TaskMember member : members) {
            if (!member.isFinished()) {
                return false;
            }
        }
        return true;
    }

    private void initLoadDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        mDialog.setMessage("正在加载...");
    }

    /**
     * The case strings must match getTaskState's labels exactly; any other string leaves the
     * background unchanged. The expired and closed states share the gray tag.
     */
    private void setTaskStateBg(String state) {
        switch (state) {
            case "进行中":
                mTaskStateTv.setBackground(getResources().getDrawable(R.drawable.ic_tag_green));
                break;
            case "已完成":
                mTaskStateTv.setBackground(getResources().getDrawable(R.drawable.ic_tag_yellow));
                break;
            case "已过期":
                mTaskStateTv.setBackground(getResources().getDrawable(R.drawable.ic_tag_gray));
                break;
            case "已关闭":
                mTaskStateTv.setBackground(getResources().getDrawable(R.drawable.ic_tag_gray));
                break;
        }
    }
}
