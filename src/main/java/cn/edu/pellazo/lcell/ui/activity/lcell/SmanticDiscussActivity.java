/*
 * Shows a discussion page for one knowledge relation, built either from a goal-level record or
 * from a fact record, and lets the user read, post, reply to and delete comments on it. onCreate
 * picks the record, sets mModule and mMainTargetId, and fills the header; these two fields then
 * key every comment request. Each onResume reloads the comments, and every successful post, reply
 * or delete reloads them again, rebuilding the preview list from scratch. mDeleteComment and
 * mReplyComment hold the comment chosen by a tap until the EventBus delete event or the reply
 * button acts on it.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.CustomHintDialog;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.KbKuFactInfo;
import cn.edu.pellazo.lcell.entity.KbKuGoalLevel;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.LcellDialogEvent;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.AllCommentResActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmanticDiscussActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the two start overloads and onCreate; whether the goal-level
     * extra is present decides which header gets built.
     */
    private static final String KU_GOAL_LEVEL = "kuGoalLevel";
    private static final String KU_FACT_INFO = "kbKufactInfo";

    @BindView(R.id.tv_discuss_title) TextView mDiscussTitle;
    @BindView(R.id.tv_creator_name) TextView mCreatorName;
    @BindView(R.id.tv_contact_describe) TextView mContactTv;
    @BindView(R.id.civ_portrait) CircleImageView mImageView;
    @BindView(R.id.ll_comment_view) LinearLayout mCommentViewLl;
    @BindView(R.id.tv_comment_number) TextView mCommentCount;
    @BindView(R.id.et_edit_comment) EditText mCommentEt;
    @BindView(R.id.cb_comment) CheckBox mCommentCb;
    @BindView(R.id.ll_more_comment) LinearLayout mMoreCommentLl;
    @BindView(R.id.et_reply) EditText mReplyEt;
    @BindView(R.id.rl_reply_container) RelativeLayout mReplyRl;
    @BindView(R.id.rl_stars) RelativeLayout mStartsRl;

    /**
     * Target id and module pair sent with every comment request; both are set once in onCreate,
     * before any request is made.
     */
    private String mMainTargetId;
    private String mModule;
    private KbKuGoalLevel mGoalLevel;
    private KbKuFactInfo mFactInfo;
    /**
     * Comment last tapped for deletion; it is read when the delete event arrives, so a later tap
     * replaces it.
     */
    private Comment mDeleteComment;
    /**
     * Comment the reply box is aimed at; it is set when a reply label is tapped and passed to
     * reply when the send button is pressed.
     */
    private Comment mReplyComment;

    /**
     * Opens the page for a goal-level record; koName and koId travel as plain extras, and koName
     * becomes part of the header question.
     */
    public static void start(Context context, String koId, String koName, KbKuGoalLevel kuGoalLevel) {
        Intent intent = new Intent(context, SmanticDiscussActivity.class);
        intent.putExtra("koName", koName);
        intent.putExtra(KU_GOAL_LEVEL, kuGoalLevel);
        intent.putExtra("koId", koId);
        context.startActivity(intent);
    }

    /**
     * Opens the page for a fact record; with no goal-level extra, onCreate takes the fact branch.
     */
    public static void start(Context context, KbKuFactInfo kuGoalLevel) {
        Intent intent = new Intent(context, SmanticDiscussActivity.class);
        intent.putExtra(KU_FACT_INFO, kuGoalLevel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_smantic_discuss;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onDeleteComment receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        mGoalLevel = (KbKuGoalLevel) getIntent().getSerializableExtra(KU_GOAL_LEVEL);
        mFactInfo = (KbKuFactInfo) getIntent().getSerializableExtra(KU_FACT_INFO);
        // Precondition: the intent carries one of the two records, and the goal-level one takes
        // priority when both are present.
        if (mGoalLevel == null) {
            mModule = "kb_fact";
            // The fact id is turned into a string so both branches key their requests the same
            // way.
            mMainTargetId = String.valueOf(mFactInfo.getFactId());
            initkgView();
        } else {
            mModule = "kb_ko_ku";
            mMainTargetId = mGoalLevel.getRelationId();
            initLcellView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list after the user returns from
        // the full comment list or any other screen.
        initComment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a question asking whether koName contains the unit and whether its target level is
     * the given level and instruction object; a missing unit, level or instruction object becomes
     * empty text, not null.
     */
    private void initLcellView() {
        mStartsRl.setVisibility(View.GONE);
        String koName = getIntent().getStringExtra("koName");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("你认为");
        stringBuilder.append(koName);
        stringBuilder.append("包含");
        if (mGoalLevel != null) {
            String kuName = mGoalLevel.getKu() == null ? "" : mGoalLevel.getKu().getName();
            String target = mGoalLevel.getEduLevel() == null ? "" : mGoalLevel.getEduLevel().getName();
            String insTarget = mGoalLevel.getInstructionObject() == null ? "" : mGoalLevel.getInstructionObject().getName();
            stringBuilder.append(kuName);
            stringBuilder.append("吗?");
            stringBuilder.append(kuName);
            stringBuilder.append("在");
            stringBuilder.append(koName);
            stringBuilder.append("中的目标层级是");
            stringBuilder.append(target);
            stringBuilder.append("——");
            stringBuilder.append(insTarget);
        }
        stringBuilder.append("吗?");
        mDiscussTitle.setText(stringBuilder.toString());
        // The creator must be set on the record, since its photo and name are read without a null
        // check.
        mContactTv.setText("关系描述： " + mGoalLevel.getIntro());
        ImageLoader.getInstance().load(mImageView, mGoalLevel.getCreator().getPhotoUrl());
        mCreatorName.setText(Utils.getUserName(mGoalLevel.getCreator()));
    }

    /**
     * Builds a question asking whether the source and target units have the named relation, with
     * each missing part replaced by empty text.
     */
    private void initkgView() {
        mStartsRl.setVisibility(View.GONE);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("你认为");
        if (mFactInfo != null) {
            String mainName = mFactInfo.getSrcku() == null ? "" : mFactInfo.getSrcku().getName();
            String childName = mFactInfo.getTarku() == null ? "" : mFactInfo.getTarku().getName();
            String relation = mFactInfo.getRelation() == null ? "" : mFactInfo.getRelation().getChnName();
            Utils.getUserName(mFactInfo.getCreator());
            stringBuilder.append(mainName);
            stringBuilder.append("和");
            stringBuilder.append(childName);
            stringBuilder.append("是");
            stringBuilder.append(relation);
            stringBuilder.append("的关系吗?");
        }
        mDiscussTitle.setText(stringBuilder.toString());
        mContactTv.setText("关系描述： " + mFactInfo.getInfo());
        ImageLoader.getInstance().load(mImageView, mFactInfo.getCreator().getPhotoUrl());
        mCreatorName.setText(Utils.getUserName(mFactInfo.getCreator()));
    }

    /**
     * Routes the four views bound by ButterKnife; comment rows and reply labels get their own
     * listeners in inflateComment.
     */
    @OnClick({R.id.tv_reply, R.id.ll_more_comment, R.id.bg_view, R.id.btn_report})
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_report: // 发表评论
                mainComment();
                break;
            case R.id.ll_more_comment: // 查看该要素的全部评论
                AllCommentResActivity.start(this, mMainTargetId, mModule);
                break;
            case R.id.tv_reply: // 回复评论
                // The text is trimmed before the check, so input of only spaces shows the
                // empty-input toast and leaves the box open.
                String replyStr = mReplyEt.getText().toString().trim();
                if (TextUtils.isEmpty(replyStr)) {
                    ToastUtil.getInstance().showToast("输入的内容为空");
                } else {
                    // The box is hidden before the request is sent; the text stays in mReplyEt
                    // until the reply succeeds.
                    mReplyRl.setVisibility(View.GONE);
                    reply(replyStr, mReplyComment);
                    Utils.hideSoftKeyboard(this, mReplyEt);
                }
                break;
            case R.id.bg_view: // 取消输入框
                // Tapping the backdrop discards the draft as well as hiding the box.
                mReplyRl.setVisibility(View.GONE);
                mReplyEt.setText(null);
                Utils.hideSoftKeyboard(this, mReplyEt);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every LcellDialogEvent posted while the activity is registered and deletes whatever
     * mDeleteComment holds; if no comment was tapped, it does nothing.
     */
    @Subscribe
    public void onDeleteComment(LcellDialogEvent event) {
        if (mDeleteComment != null) {
            RetrofitClient.createAccessApi(KgService.class).deleteComment(mModule, mMainTargetId, mDeleteComment.getId())
                    .enqueue(new Callback<KoComment>() {
                        @Override
                        public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                            if (response.isSuccessful()) {
                                // A successful delete reloads the list so the removed row
                                // disappears.
                                initComment();
                                mDeleteComment = null;
                                ToastUtil.getInstance().showToast("删除成功！");
                            } else {
                                ToastUtil.getInstance().showToast("删除失败！");
                            }
                        }

                        @Override
                        public void onFailure(Call<KoComment> call, Throwable t) {
                            ToastUtil.getInstance().showToast("删除失败！");
                        }
                    });
        }
    }

    /**
     * Fetches page 1 with size 400 and rebuilds the preview: at most three comments, plus the
     * "more" row when there are over three; for example, 5 comments show 3 and the more row, while
     * 2 comments show both and no more row.
     */
    private void initComment() {
        RetrofitClient.createAccessApi(KgService.class).getKGComment(mModule, mMainTargetId, 1, 400)
                .enqueue(new Callback<Page<KoComment>>() {
                    @Override
                    public void onResponse(Call<Page<KoComment>> call, Response<Page<KoComment>> response) {
                        Log.i("heyn", "response: " + response.toString());
                        if (response.isSuccessful() && response.body() != null) {
                            // User data on the page is converted before its content is read, so
                            // the rows built below see the converted creator fields.
                            KoComment.transformUser(response.body());
                            List<KoComment> koComments = response.body().getContent();
                            // The count is the size of the fetched content list, so it can never
                            // exceed what that one page returned.
                            mCommentCount.setText(String.format(getString(R.string.label_comment_num), koComments.size()));
                            // Old rows are removed first because each reload appends its rows
                            // through inflateComment.
                            mCommentViewLl.removeAllViews();
                            mMoreCommentLl.setVisibility(View.GONE);
                            if (koComments.size() != 0) {
                                int commentNum = koComments.size() > 3 ? 3 : koComments.size();
                                for (int i = 0; i < commentNum; i++) {
                                    inflateComment(koComments.get(i), SmanticDiscussActivity.this);
                                }
                                if (koComments.size() > 3) {
                                    mMoreCommentLl.setVisibility(View.VISIBLE);
                                } else {
                                    mMoreCommentLl.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<KoComment>> call, Throwable t) {
                        ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                    }
                });
    }

    /**
     * Builds one comment row and appends it to mCommentViewLl; the context parameter is used only
     * for inflating, while the user id and listeners come from this activity.
     */
    public void inflateComment(final Comment comment, final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_comment_res, null);

        CircleImageView mCivPortrait = (CircleImageView) view.findViewById(R.id.civ_portrait);
        final TextView mTvUserName = (TextView) view.findViewById(R.id.tv_user);
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView mTvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
        TextView mReplyTv = (TextView) view.findViewById(R.id.tv_apply);
        LinearLayout mLlReplayContainer = (LinearLayout) view.findViewById(R.id.ll_apply_container);

        // With no creator, the name and portrait stay as inflated; anonymous comments get an empty
        // photo URL and the anonymous label.
        if (comment.getCreator() != null) {
            if (comment.isAnonymous()) {
                ImageLoader.getInstance().load(mCivPortrait, "");
                mTvUserName.setText("匿名");
            } else {
                mTvUserName.setText(Utils.getUserName(comment.getCreator()));
                ImageLoader.getInstance().load(mCivPortrait, comment.getCreator().getPhoto());
            }
        }
        // Own comments are enabled and lose the reply label, while others are disabled; a disabled
        // view does not fire its click listener, so only your own rows can start a delete.
        if (comment.getCreatorId() != null && comment.getCreatorId().equals(Utils.getUserId(this))) {
            view.setEnabled(true);
            mReplyTv.setVisibility(View.GONE);
        } else {
            view.setEnabled(false);
            mReplyTv.setVisibility(View.VISIBLE);
        }
        mTvContent.setText(comment.getContent());
        mTvCreateTime.setText(DateUtil.getDate(comment.getCreated(), "yyyy-MM-dd HH:mm"));

        //评论回复内容
        if (comment.getReplies() != null && comment.getReplies().getTotalElements() > 0) {
            mLlReplayContainer.setVisibility(View.VISIBLE);
            final List<Comment> list = comment.getReplies().getContent();
            int replyNum = list.size() > 2 ? 2 : list.size();
            mLlReplayContainer.removeAllViews();
            for (int i = 0; i < replyNum; i++) {
                inflateReplay(list.get(i), mLlReplayContainer);
            }
            if (list.size() > 2) {
                addOpenView(mLlReplayContainer, list);
            }
        }

        // A tap stores this row's comment and opens the confirmation dialog; the actual delete
        // happens in onDeleteComment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteComment = comment;
                CustomHintDialog.start(SmanticDiscussActivity.this, null, 0);
            }
        });

        mReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyRl.setVisibility(View.VISIBLE);
                mReplyComment = comment;
                // The hint reuses the displayed name, so replying to an anonymous comment shows
                // the anonymous label.
                mReplyEt.setHint("回复" + mTvUserName.getText() + ":");
            }
        });
        mCommentViewLl.addView(view);
    }

    /**
     * Inflates with the container as parent only for its layout params, then adds a reply line
     * built from the content, the author and the addressee.
     */
    private void inflateReplay(Comment comment, LinearLayout containerView) {
        TextView replyView = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.item_comment_reply, containerView, false);
        replyView.setText(Utils.appendUserName(
                comment.getContent(),
                comment.getCreator(),
                comment.getTo()));
        containerView.addView(replyView);
    }


    /**
     * Adds the expand row; tapping it replaces the container content with every reply followed by
     * a collapse row.
     */
    private void addOpenView(final LinearLayout containerView, final List<Comment> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_open_all,
                mCommentViewLl, false);
        RelativeLayout openAllRl = (RelativeLayout) view.findViewById(R.id.rl_open_all);
        openAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    inflateReplay(list.get(i), containerView);
                }
                addCloseView(containerView, list);
            }
        });
        containerView.addView(view);
    }


    /**
     * Adds the collapse row, reusing the expand layout but with the up arrow and the collapse
     * label.
     */
    private void addCloseView(final LinearLayout containerView, final List<Comment> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_open_all,
                mCommentViewLl, false);
        RelativeLayout closeAllRl = (RelativeLayout) view.findViewById(R.id.rl_open_all);
        TextView textCloseTv = (TextView) view.findViewById(R.id.tv_change);
        ImageView arrowIv = (ImageView) view.findViewById(R.id.iv_arrow_down);
        arrowIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_up_gray));
        textCloseTv.setText("收起");
        closeAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.removeAllViews();
                // The fixed count of 2 relies on this row existing only when the list has more
                // than two replies, since addOpenView is only added in that case.
                for (int i = 0; i < 2; i++) {
                    inflateReplay(list.get(i), containerView);
                }
                addOpenView(containerView, list);
            }
        });
        containerView.addView(view);
    }

    /**
     * 回复
     *
     * @param replyStr
     * @param comment
     */
    private void reply(String replyStr, final Comment comment) {
        // Builds the reply body from the current user, the current time and the module; the target
        // comment's id goes in the request path.
        KoComment koComment = new KoComment();
        koComment.setCreatorId(Utils.getUserId(this));
        koComment.setCreated(System.currentTimeMillis());
        koComment.setContent(replyStr);
        koComment.setModule(mModule);
        // The reply field stays disabled until the request finishes, and both callbacks turn it
        // back on.
        mReplyEt.setEnabled(false);
        if (replyStr != null && !replyStr.equals("")) {
            RetrofitClient.createAccessApi(KgService.class)
                    .replyKGComment(mModule, mMainTargetId, comment.getId(), koComment)
                    .enqueue(new Callback<KoComment>() {
                        @Override
                        public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                            if (response.isSuccessful()) {
                                // The reload shows the new reply under its parent; the draft is
                                // cleared only on success, so a failed reply can be sent again.
                                initComment();
                                mReplyEt.setText(null);
                                ToastUtil.getInstance().showToast("回复成功！");
                            } else {
                                ToastUtil.getInstance().showToast("回复失败");
                            }
                            mReplyEt.setEnabled(true);
                        }

                        @Override
                        public void onFailure(Call<KoComment> call, Throwable t) {
                            ToastUtil.getInstance().showToast("回复失败");
                            mReplyEt.setEnabled(true);
                        }
                    });
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.toast_input_comment));
        }
    }

    /**
     * Posts a top-level comment; the keyboard is hidden even when the content is empty and the
     * request is skipped.
     */
    private void mainComment() {
        String content = mCommentEt.getText().toString().trim();
        Utils.hideSoftKeyboard(this, mCommentEt);
        // The checkbox state sets the anonymous flag, which inflateComment later uses to hide the
        // author.
        boolean anonymous = mCommentCb.isChecked();
        KoComment koComment = new KoComment();
        koComment.setCreatorId(Utils.getUserId(this));
        koComment.setCreated(System.currentTimeMillis());
        koComment.setAnonymous(anonymous);
        koComment.setContent(content);
        koComment.setModule(mModule);

        if (content.equals("")) {
            ToastUtil.getInstance().showToast("请输入评论内容！");
        } else {
            RetrofitClient.createApi(KgService.class)
                    .postKGComment(mModule, mMainTargetId, koComment)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                // On success the list reloads, and both the text and the anonymous
                                // checkbox reset for the next comment.
                                initComment();
                                mCommentEt.setText(null);
                                mCommentCb.setChecked(false);
                                ToastUtil.getInstance().showToast("评论成功");
                            } else {
                                ToastUtil.getInstance().showToast("评论失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.i("heyn", "Throwable: " + new Gson().toJson(t));
                            ToastUtil.getInstance().showToast("评论失败");
                        }
                    });
        }
    }
}
