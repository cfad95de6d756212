/*
 * Shows one community activity: its title, time-based state, summary, creator, sign-ups and a
 * comment thread, and lets the current user join, cancel, comment and reply. The caller passes the
 * community id, activity id and creator name through the Intent extras that start() sets. onCreate
 * starts two independent requests: the activity detail (loadData then initData) and the comment
 * page (initDiscuss then setCommentView per comment). Joining, cancelling, posting and replying
 * each send a request and, on success, re-run loadData or initDiscuss so the screen is rebuilt
 * from server data. mJoinState and mReplyComment carry state between click handlers and callbacks.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.CommunityActive;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ActivityService;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;
import com.zzhoujay.richtext.RichText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The check activity activity in community.
 *
 */
public class CheckActiveActivity extends BaseActivity {

    /**
     * Intent extra keys written by start() and read back from getIntent() throughout; the activity
     * id and community id are re-read from the Intent in several methods instead of using the
     * fields.
     */
    public static final String ACTIVE_ID = "activeId";
    public static final String COMMUNITY_ID = "communityId";
    public static final String CREATOR_NAME = "creatorName";

    @BindView(R.id.tv_active_title) TextView mActiveTitleTv;
    @BindView(R.id.tv_active_state) TextView mActiveStateTv;
    @BindView(R.id.tv_active_time) TextView mActiveTimeTv;

    @BindView(R.id.tv_username) TextView mUsernameTv;
    @BindView(R.id.civ_portrait) CircleImageView mPortraitCiv;
    @BindView(R.id.tv_active_content) TextView mActiveContentTv;
    @BindView(R.id.btn_joined) Button mJoinedBtn;
    @BindView(R.id.ll_joined) LinearLayout mJoinedLl;

    @BindView(R.id.tv_comments) TextView mCommentsTv;
    @BindView(R.id.et_active_commit) EditText mActiveCommitEt;
    @BindView(R.id.btn_active_commit) Button mCommitBtn;
    @BindView(R.id.ll_commit) LinearLayout mActiveComment;
    @BindView(R.id.ll_comment) LinearLayout mCommentLl;

    @BindView(R.id.rl_reply_container) RelativeLayout mActiveReplyRl;
    @BindView(R.id.et_active_reply) EditText mReplyEt;
    @BindView(R.id.iv_reply) ImageView mReplyIv;

    /**
     * Whether the current user is signed up; set from the server list in joinedState, flipped at
     * once in onJoinedClick, and set again in the join/cancel callbacks.
     */
    private boolean mJoinState;
    private String activeId;
    private String communityId;
    /**
     * The comment whose reply icon was tapped last; reply() sends the reply text against this
     * comment's id, so it must be set before the reply bar is shown.
     */
    private KoComment mReplyComment;

    /**
     * Puts the three values under the extra keys; the taskId parameter becomes the activity id
     * that loadData and every request read.
     */
    public static void start(Context activity, String communityId, String taskId, String creatorName) {
        Intent intent = new Intent(activity, CheckActiveActivity.class);
        intent.putExtra(ACTIVE_ID, taskId);
        intent.putExtra(COMMUNITY_ID, communityId);
        intent.putExtra(CREATOR_NAME, creatorName);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_check_active;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The detail and comment requests below run in parallel, so either can finish first;
        // neither depends on the other's result.
        super.onCreate(savedInstanceState);
        loadData();
        initDiscuss();
    }

    /**
     * Also re-run after a successful join or cancel so the sign-up list and button repaint from
     * fresh server data.
     */
    private void loadData(){
        activeId = getIntent().getStringExtra(ACTIVE_ID);
        communityId = getIntent().getStringExtra(COMMUNITY_ID);
        // The creator name is set before the id check, so it still shows when an id is missing and
        // no request is made.
        mUsernameTv.setText(getIntent().getStringExtra(CREATOR_NAME));
        if (activeId == null || communityId == null) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_active_info_lose));
            return;
        }
        RetrofitClient.createApi(ActivityService.class).getActiveDetail(communityId, activeId)
                .enqueue(new Callback<CommunityActive>() {
                    @Override
                    public void onResponse(@NonNull Call<CommunityActive> call, @NonNull Response<CommunityActive> response) {
                        // A successful response with an empty body still reaches initData, which
                        // shows the missing-info toast for null.
                        if (response.isSuccessful()) {
                            initData(response.body());
                        } else {
                            ToastUtil.getInstance().showToast(getString(R.string.toast_get_active_fail));
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<CommunityActive> call, @NonNull Throwable t) {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_get_active_fail));
                    }
                });
    }


    @OnClick(R.id.btn_active_commit)
    void onCommitClick() {
        commentInfo();
    }

    /**
     * The mask tap does the same close steps as the back key in onBackPressed; the reply icon tap
     * sends the reply.
     */
    @OnClick({R.id.view_mask, R.id.iv_reply})
    void onReplyClick(View view) {
        switch (view.getId()) {
            case R.id.view_mask:
                mReplyEt.setText(null);
                mActiveReplyRl.setVisibility(View.GONE);
                mActiveComment.setVisibility(View.VISIBLE);
                hideSoftKeyboard(mReplyEt);
                break;
            case R.id.iv_reply:
                reply();
                break;
        }

    }
    /**
     * The button text, background and mJoinState change before the request is sent; after a
     * successful request loadData rebuilds the button from the server's sign-up list.
     */
    @OnClick(R.id.btn_joined)
    void onJoinedClick() {
        if(mJoinState){
            mJoinedBtn.setBackground(getResources().getDrawable(R.drawable.btn_main_bg));
            mJoinedBtn.setText("参加活动");
            mJoinState = false;
            cancelJoinActive();
        } else {
            mJoinedBtn.setBackground(getResources().getDrawable(R.drawable.btn_joined_bg));
            mJoinedBtn.setText("已参加");
            mJoinState = true;
            joinedActive();
        }
    }

    @Override
    public void onBackPressed() {
        // While the reply bar is open, back closes it and brings the comment bar back instead of
        // leaving the screen.
        if(mActiveReplyRl.getVisibility() == View.VISIBLE){
            mReplyEt.setText(null);
            mActiveReplyRl.setVisibility(View.GONE);
            mActiveComment.setVisibility(View.VISIBLE);
            hideSoftKeyboard(mReplyEt);
        }else {
            finish();
        }
    }

    private void initData(CommunityActive community){
        if (community == null) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_active_info_lose));
            return;
        }
        mActiveTitleTv.setText(community.getTitle());
        String tag = getActiveState(community);
        mActiveStateTv.setText(tag);
        // The state string drives both the tag text and its background; it is also compared with
        // "已结束" further down.
        setTaskStateBg(tag);

        // Relative image paths in the summary get the image base url prepended
        Pattern p = Pattern.compile("src=\"[\\w\\s\\d\\p{Punct}]*?\"");
        // Each match is a whole src="..." attribute; substring(5, length - 1) drops the five
        // characters src=" and the closing quote. Example: src="img/a.png" becomes img/a.png, is
        // rewritten to src="<base>img/a.png", and absolute http paths are left in place.
        Matcher m1 = p.matcher(community.getSummary() != null ? community.getSummary() : "");
        boolean isFind = false;
        String summary = community.getSummary();
        StringBuffer buffer = new StringBuffer();
        while (m1.find()){
            String str1 = m1.group();
            String pathUrl = str1.substring(5, str1.length() - 1);
            if (!pathUrl.startsWith("http")) {
                String tagKet = "src=\"" + Utils.getImageBaseUrl() + pathUrl + "\"";
                // quoteReplacement keeps any $ or backslash in the base URL from being read as a
                // group reference by appendReplacement.
                m1.appendReplacement(buffer, Matcher.quoteReplacement(tagKet));
            }
            // Set for every match, even one left unchanged, so any summary containing a src
            // attribute is rendered as HTML.
            isFind = true;
        }
        if (isFind) {
            // appendTail copies the text after the last match; without it the end of the summary
            // would be lost.
            m1.appendTail(buffer);
            summary = buffer.toString();
            RichText.fromHtml(summary).into(mActiveContentTv);
        } else {
            mActiveContentTv.setText(summary);
        }

        if(community.getUser() != null){
            ImageLoader.getInstance().load(mPortraitCiv, community.getUser().getPhotoUrl());
        }else {
            // An empty path is passed so the portrait view is still loaded when the activity has
            // no user.
            ImageLoader.getInstance().load(mPortraitCiv, "");
        }
        if (community.getUsers() != null) {
            initJoined(community.getUsers().getContent(), community.getJoinCount());
        }

        // joinedState also sets mJoinState as a side effect; a missing user list counts as not
        // joined.
        initJoinState(joinedState(community.getUsers() != null ? community.getUsers().getContent() : null));

        // Runs after initJoinState so an ended activity keeps the joined background and a disabled
        // button whatever the join state.
        if(tag.equals("已结束")){
            mJoinedBtn.setBackground(getResources().getDrawable(R.drawable.btn_joined_bg));
            mJoinedBtn.setEnabled(false);
        }

        mActiveTimeTv.setText(String.format(getString(R.string.text_active_time),
                DateUtil.getDate(community.getStartTime(),"yyyy-MM-dd HH:mm"),
                DateUtil.getDate(community.getEndTime(),"yyyy-MM-dd HH:mm")));
    }


    /**
     * Gets the active state by start time and end time.
     *
     * @param community
     * @return one of "未开始", "进行中", "已结束"
     */
    private String getActiveState(CommunityActive community){
        // Both bounds count as in progress. Example: start 1000 and end 2000 gives in progress at
        // 1000 and 2000, not started at 999, ended at 2001.
        long currentTime = System.currentTimeMillis();
        String state;
        if(currentTime < community.getStartTime()){
            state = "未开始";
        }else if (currentTime >= community.getStartTime() && currentTime <= community.getEndTime()){
            state = "进行中";
        }else{
            state = "已结束";
        }
        return state;
    }

    /**
     * Any string other than the three states leaves the background unchanged.
     */
    private void setTaskStateBg(String state) {
        switch (state) {
            case "未开始":
                mActiveStateTv.setBackground(getResources().getDrawable(R.drawable.ic_tag_blue));
                break;
            case "进行中":
                mActiveStateTv.setBackground(getResources().getDrawable(R.drawable.ic_tag_green));
                break;
            case "已结束":
                mActiveStateTv.setBackground(getResources().getDrawable(R.drawable.ic_tag_gray));
                break;
        }
    }

    /**
     * Clears the row first so a reload after join or cancel does not add portraits twice.
     */
    private void initJoined(List<User> userList, int number){
        mJoinedLl.removeAllViews();

        // The row opens the member list only when the server count is positive, not when portraits
        // were returned.
        if(number > 0){
            mJoinedLl.setClickable(true);
            mJoinedLl.setOnClickListener(v -> CommunityActiveMemberActivity.startActivity(this, communityId, activeId));
        }else{
            mJoinedLl.setClickable(false);
        }

        for (int i = 0; i < userList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_image_view, null);
            CircleImageView portraitIv = view.findViewById(R.id.civ_portrait);
            ImageLoader.getInstance().load(portraitIv, userList.get(i).getPhotoUrl());
            mJoinedLl.addView(view);
        }

        // The count comes from the server total, not the portraits shown. Example: 3 portraits and
        // a count of 12 give "  等12人已报名"; with no portraits the text is "  12人已报名".
        TextView textView = new TextView(this);
        StringBuilder stringBuilder = new StringBuilder("  ");
        if(userList.size()>0){
            stringBuilder.append("等");
        }
        stringBuilder.append(number+"人已报名");
        textView.setText(stringBuilder);
        textView.setTextSize(12);
        mJoinedLl.addView(textView);
    }

    private boolean joinedState(List<User> userList){
        // The signed-in user is read as JSON from shared preferences under "sp_user" and matched
        // against the list by id.
        String userJson = (String) SPUtil.get(this, "sp_user","");
        User user = new Gson().fromJson(userJson, User.class);
        if(userList!=null){
            for(User listUser:userList){
                if(listUser.getId().equals(user.getId())){
                    mJoinState = true;
                    return true;
                }
            }
        }
        mJoinState = false;
        return false;
    }

    /**
     * The local activeId is read from the Intent and hides the field of the same name.
     */
    private void initDiscuss(){
        String activeId = getIntent().getStringExtra(ACTIVE_ID);
        // Loads only the first page of up to 30 comments for module "cm-activity"; the counter
        // still shows the server total, so it can exceed the rows drawn.
        RetrofitClient.createApi(KgService.class).getKGComment("cm-activity", activeId, 1, 30)
                .enqueue(new Callback<Page<KoComment>>() {
                    @Override
                    public void onResponse(@NonNull Call<Page<KoComment>> call,
                                           @NonNull Response<Page<KoComment>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // transformUser runs on the whole page before any row is built, so
                            // setCommentView sees its result.
                            KoComment.transformUser(response.body());

                            // The list is cleared first because this method is called again after
                            // every comment or reply, and rows would otherwise pile up.
                            mCommentLl.removeAllViews();
                            mCommentsTv.setText(String.valueOf(response.body().getTotalElements()));

                            for (KoComment comment : response.body().getContent()) {
                                setCommentView(comment);
                            }
                        }else {
                            ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Page<KoComment>> call, @NonNull Throwable t) {
                        ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                    }
                });
    }

    private void setCommentView(final KoComment comment) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_active_comment, null);

        CircleImageView portraitIv = view.findViewById(R.id.civ_portrait);
        TextView userName = view.findViewById(R.id.tv_user_name);
        TextView replyTime = view.findViewById(R.id.tv_create_time);
        TextView conmentTv = view.findViewById(R.id.tv_comment);
        LinearLayout replyLl = view.findViewById(R.id.ll_reply_container);
        ImageView replyImage = view.findViewById(R.id.iv_reply);

        // Names are passed through Utils.nameStr with 7; with no creator an empty portrait path
        // and Utils.getUserName(null) are used.
        if(comment.getCreator() != null){
            ImageLoader.getInstance().load(portraitIv, comment.getCreator().getPhoto());
            userName.setText(Utils.nameStr(Utils.getUserName(comment.getCreator()),7));
        } else {
            ImageLoader.getInstance().load(portraitIv, "");
            userName.setText(Utils.getUserName(null));
        }

        conmentTv.setText(comment.getContent());

        replyTime.setText(DateUtil.getDate(comment.getCreated(), "yyyy-MM-dd HH:mm"));

        mCommentLl.addView(view);

        // Tapping a row's reply icon records that comment in mReplyComment and swaps the comment
        // bar for the reply bar; the keyboard is not opened here.
        replyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyComment = comment;
                mActiveComment.setVisibility(View.GONE);
                mActiveReplyRl.setVisibility(View.VISIBLE);
            }
        });

        if (comment.getReplies() != null && comment.getReplies().getContent() != null){
            replyLl.removeAllViews();
            replyLl.setVisibility(View.VISIBLE);
            final List<Comment> replies = comment.getReplies().getContent();
            int commentNum;
            // At most two replies are shown at first. Example: 5 replies give 2 rows and an "open
            // all" row; 2 replies give 2 rows and no extra row.
            if(replies.size() > 2){
                commentNum = 2;
            } else {
                commentNum = replies.size();
            }
            for (int i = 0; i < commentNum; i++) {
                Comment reply = replies.get(i);
                inflateReplay(reply, replyLl);
            }
            if (replies.size() > 2) {
                addOpenView(replyLl, replies);
            }
        }

    }

    private void commentInfo(){

        String activeId = getIntent().getStringExtra(ACTIVE_ID);
        // Content is trimmed, so input of only spaces counts as empty and no request is sent.
        String content = mActiveCommitEt.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.getInstance().showToast("请输入评论内容！");
        } else {
            KoComment koComment = new KoComment();
            koComment.setContent(content);
            koComment.setModule("cm-activity");
            // The button stays disabled until either callback runs, which stops a second post
            // while one is pending; both paths enable it again.
            mCommitBtn.setEnabled(false);

            RetrofitClient.createApi(KgService.class).postKGComment("cm-activity", activeId, koComment)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            if(response.isSuccessful()) {
                                mActiveCommitEt.setText(null);
                                hideSoftKeyboard(mActiveCommitEt);
                                // Reloads the first page so the new comment and the updated total
                                // appear.
                                initDiscuss();
                                ToastUtil.getInstance().showToast("评论成功");
                            } else {
                                ToastUtil.getInstance().showToast("评论失败");
                            }
                            mCommitBtn.setEnabled(true);
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            ToastUtil.getInstance().showToast("评论失败");
                            mCommitBtn.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Inflated against the container with attachToRoot false so the row gets the container's
     * layout params but is added by addView below.
     */
    private void inflateReplay(Comment comment, LinearLayout containerView) {
        TextView view = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.item_comment_reply, containerView, false);
        view.setText(Utils.appendUserName(comment.getContent(), comment.getCreator(), comment.getTo()));
        containerView.addView(view);
    }

    /**
     * The open row, when tapped, replaces the container's contents with every reply plus a
     * collapse row; the two builders swap each other in on every tap.
     */
    private void addOpenView(final LinearLayout containerView, final List<Comment> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_open_all, null);
        RelativeLayout openAllRl = view.findViewById(R.id.rl_open_all);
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
     * Reuses the item_open_all layout and changes only its arrow and text to act as the collapse
     * control.
     */
    private void addCloseView(final LinearLayout containerView, final List<Comment> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_open_all, null);
        RelativeLayout closeAllRl = view.findViewById(R.id.rl_open_all);
        TextView textCloseTv  = view.findViewById(R.id.tv_change);
        ImageView arrowIv = view.findViewById(R.id.iv_arrow_down);
        arrowIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_up_gray));
        textCloseTv.setText("收起");
        closeAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.removeAllViews();
                // Fixed at two rows; safe only because this row is reached through addOpenView,
                // which is added only when there are more than two replies.
                for (int i = 0; i < 2; i++) {
                    inflateReplay(list.get(i), containerView);
                }
                addOpenView(containerView, list);
            }
        });

        containerView.addView(view);
    }

    private void reply() {
        // Same empty-input rule as commentInfo: trimmed blank text shows a toast and sends
        // nothing.
        String content = mReplyEt.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.getInstance().showToast("请输入评论内容！");
        } else {
            String activeId = getIntent().getStringExtra(ACTIVE_ID);
            KoComment comment = new KoComment();
            comment.setContent(content);
            comment.setModule("cm-activity");
            mReplyIv.setEnabled(false);
            // Relies on mReplyComment having been set by a row's reply icon, which is the only
            // place the reply bar is made visible.
            RetrofitClient.createApi(KgService.class).replyKGComment("cm-activity", activeId,
                    mReplyComment.getId(), comment)
                    .enqueue(new Callback<KoComment>() {
                        @Override
                        public void onResponse(@NonNull Call<KoComment> call, @NonNull Response<KoComment> response) {
                            if(response.isSuccessful()) {
                                // On success the reply bar closes the same way as on back, then
                                // the comment list reloads to show the new reply.
                                mReplyEt.setText(null);
                                mActiveReplyRl.setVisibility(View.GONE);
                                mActiveComment.setVisibility(View.VISIBLE);
                                hideSoftKeyboard(mReplyEt);
                                initDiscuss();
                                ToastUtil.getInstance().showToast("评论成功");
                            } else {
                                ToastUtil.getInstance().showToast("评论失败");
                            }
                            mReplyIv.setEnabled(true);
                        }

                        @Override
                        public void onFailure(@NonNull Call<KoComment> call, @NonNull Throwable t) {
                            ToastUtil.getInstance().showToast("评论失败");
                            mReplyIv.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Ids are re-read from the Intent; on success loadData refreshes the sign-up list, count and
     * button.
     */
    private void joinedActive(){
        String activeId = getIntent().getStringExtra(ACTIVE_ID);
        String communityId = getIntent().getStringExtra(COMMUNITY_ID);

        RetrofitClient.createApi(ActivityService.class).joinedActive(communityId, activeId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    ToastUtil.getInstance().showToast("已报名");
                    mJoinState = true;
                    loadData();
                }else {
                    ToastUtil.getInstance().showToast("报名失败，请重试！");
                    mJoinState = false;
                    initJoinState(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                ToastUtil.getInstance().showToast("报名失败，请重试！");
                mJoinState = false;
                initJoinState(false);
            }
        });
    }

    private void cancelJoinActive(){
        String activeId = getIntent().getStringExtra(ACTIVE_ID);
        String communityId = getIntent().getStringExtra(COMMUNITY_ID);

        // On success loadData is called before mJoinState is cleared; the request is asynchronous,
        // so the flag is set before its response comes back.
        RetrofitClient.createApi(ActivityService.class).cancelJoined(communityId, activeId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    ToastUtil.getInstance().showToast("已取消");
                    loadData();
                    mJoinState = false;
                }else {
                    ToastUtil.getInstance().showToast("取消失败，请重试！");
                    mJoinState = true;
                    initJoinState(true);
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                ToastUtil.getInstance().showToast("取消失败，请重试！");
                mJoinState = true;
                initJoinState(true);
            }
        });
    }

    public void hideSoftKeyboard(EditText view) {
        InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The hide call is made only while the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only repaints the button; mJoinState is not touched here because joinedState has already set
     * it.
     */
    private void initJoinState(boolean joinState){
        if(!joinState){
            mJoinedBtn.setBackground(getResources().getDrawable(R.drawable.btn_main_bg));
            mJoinedBtn.setText("参加活动");
        } else {
            mJoinedBtn.setBackground(getResources().getDrawable(R.drawable.btn_joined_bg));
            mJoinedBtn.setText("已参加");
        }
    }

}
