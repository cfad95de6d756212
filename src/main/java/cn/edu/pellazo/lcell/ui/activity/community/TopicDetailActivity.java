/*
 * Shows one discussion topic and a preview of its comments, and lets the user post a new comment.
 * onCreate reads the topic from the intent, fills in the header views and calls loadComment.
 * loadComment fetches the first three "cm-discuss" comments and builds each one, with its replies,
 * into a LinearLayout by hand. The comment button reveals an input row. Submitting is throttled to
 * once per two seconds, and a successful post reloads the preview and hides the row. The topic
 * held in mDiscussionTopic supplies the id for every request.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.DiscussionTopic;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.ui.activity.lcell.AllCommentActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.CommentActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 话题讨论详情
 *
 */
public class TopicDetailActivity extends BaseActivity {
    /**
     * Intent key for the serialized topic. start() writes it and onCreate reads it.
     */
    public static final String EXTRA_DISCUSSION = "discussion";
    private DiscussionTopic mDiscussionTopic;

    @BindView(R.id.iv_portrait)
    CircleImageView mIvPortrait;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_comments)
    TextView mTvComments;
    @BindView(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;
    @BindView(R.id.ll_more_comment)
    LinearLayout mLlMoreComment;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.rl_comment)
    RelativeLayout mRlComment;

    /**
     * page and size are never changed here, so the preview always shows the first three comments.
     * The full list opens in AllCommentActivity.
     */
    private int page=1;
    private int size=3;
    /**
     * Time in ms of the last accepted submit, used by the two-second throttle in onViewClicked().
     */
    private long lastClickComment=0;


    public static void start(Context context, DiscussionTopic discussionTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(EXTRA_DISCUSSION, discussionTopic);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later method dereferences this topic, so open the screen through start() to make
        // sure the extra is present.
        mDiscussionTopic = (DiscussionTopic) getIntent().getSerializableExtra(EXTRA_DISCUSSION);

        // Converts 5 dp to pixels for the gap between the comment count text and its compound
        // drawable.
        mTvComments.setCompoundDrawablePadding(DensityUtil.dp2px(this,5));
        inflateView();
        loadComment();
    }

    private void inflateView() {
        // With no creator, the portrait and name keep whatever the layout provides.
        User creator = mDiscussionTopic.getCreator();
        if (creator != null) {
            ImageLoader.getInstance().load(mIvPortrait, creator.getPhoto());
            mTvCreator.setText(creator.getNickname());
        }
        mTvDate.setText(DateUtil.getDate(mDiscussionTopic.getCreated(), "yyyy-MM-dd"));
        // A null title or content is shown as an empty string rather than passed to setText as
        // null.
        mTvTitle.setText(mDiscussionTopic.getTitle() != null ? mDiscussionTopic.getTitle() : "");
        mTvContent.setText(mDiscussionTopic.getContent() != null ? mDiscussionTopic.getContent() : "");
    }

    private void loadComment() {
        RetrofitClient.createApi(CommunityService.class)
                .getComments("cm-discuss", mDiscussionTopic.getId(),page,size)
                .compose(bindToLifecycle())
                .map(new Func1<Page<KoComment>, Page<KoComment>>() {
                    @Override
                    public Page<KoComment> call(Page<KoComment> koCommentPage) {
                        // Runs inside map, so user data is transformed on the io thread before the
                        // page reaches the main thread.
                        KoComment.transformUser(koCommentPage);
                        return koCommentPage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<KoComment>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                    }

                    @Override
                    public void onNext(Page<KoComment> koCommentPage) {
                        // The "more comments" link is shown once at least as many comments exist
                        // as the preview size of three. This code only ever makes it visible.
                        if(koCommentPage.getTotalElements()>=3){
                            mLlMoreComment.setVisibility(View.VISIBLE);
                        }

                        String commentNum ;
                        // The count is capped for display: 150 comments shows "99+", while 42
                        // shows "42".
                        if(koCommentPage.getTotalElements()>99){
                             commentNum="99+";
                        }else{
                            commentNum= String.valueOf(koCommentPage.getTotalElements());
                        }
                        mTvComments.setText(commentNum);
                        // Clearing first means a reload after posting replaces the preview instead
                        // of appending duplicates.
                        mLlCommentContainer.removeAllViews();

                        for (int i=0;i<koCommentPage.getContent().size();i++) {
                            inflateComment(mLlCommentContainer,koCommentPage.getContent().get(i),TopicDetailActivity.this);
                        }
                    }
                });
    }

    /**
     * Inflates one comment row without attaching it, fills it in, then adds it to container. The
     * rating bar is hidden for topic comments. Anonymous comments get a fixed name and the default
     * portrait. If there is no creator, the name and portrait are left as laid out.
     */
    public void inflateComment(LinearLayout container,Comment comment,Context context){
        View commentView = LayoutInflater.from(context)
                .inflate(R.layout.item_list_comment,container,false);
        CircleImageView mCivPortrait = (CircleImageView) commentView.findViewById(R.id.civ_portrait);
        RatingBar mRbComment = (RatingBar) commentView.findViewById(R.id.rating_comment);
        TextView mTvUserName = (TextView) commentView.findViewById(R.id.tv_user);
        TextView mTvContent = (TextView) commentView.findViewById(R.id.tv_content);
        TextView mTvCreateTime = (TextView) commentView.findViewById(R.id.tv_create_time);
        mRbComment.setVisibility(View.GONE);
        LinearLayout mLlReplayContainer = (LinearLayout) commentView.findViewById(R.id.ll_apply_container);
        if (comment.getCreator() != null) {
            if (comment.isAnonymous()) {
                mTvUserName.setText("佚名");
                ImageLoader.getInstance().load(mCivPortrait, R.drawable.icon_head_portrait);
            } else {
                ImageLoader.getInstance().load(mCivPortrait, comment.getCreator().getPhoto());
                mTvUserName.setText(Utils.getUserName(comment.getCreator()));
            }
        }
        mTvContent.setText(comment.getContent());
        mTvCreateTime.setText(DateUtil.getDate(comment.getCreated(), "yyyy-MM-dd HH:mm"));

        // The reply area is shown only when a reply page exists and reports more than zero
        // elements. Each reply in that page's content becomes one line.
        if (comment.getReplies() != null && comment.getReplies().getTotalElements() > 0) {
            mLlReplayContainer.setVisibility(View.VISIBLE);
            for (Comment comment1 : comment.getReplies().getContent()) {
                inflateReplay(comment1,mLlReplayContainer);
            }
        }


        container.addView(commentView);
    }

    /**
     * Each reply is a single TextView whose text Utils.appendUserName builds from the reply
     * content, its creator and its addressee.
     */
    public void inflateReplay(Comment comment,LinearLayout containerView) {

        TextView view = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.item_comment_reply,containerView,false);

        view.setText(Utils.appendUserName(comment.getContent(), comment.getCreator(), comment.getTo()));
        containerView.addView(view);
    }

    @OnClick({R.id.btn_comment, R.id.ll_more_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                // Reveals the input row and focuses the field, then asks the input method to show
                // the keyboard for it.
                mRlComment.setVisibility(View.VISIBLE);
                mEtComment.requestFocus();
                hideInput(mEtComment);
                break;
            case R.id.ll_more_comment:
                // Opens the full comment list for this topic, typed as a topic comment.
                AllCommentActivity.start(this,mDiscussionTopic.getId(),CommentActivity.TYPE_TOPIC);
                break;
        }
    }

    private void hideInput(EditText etReply) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etReply, 0);
    }

    /**
     * Does nothing unless some view has focus and a window token and the input method is active.
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            IBinder ib = view.getWindowToken();
            if (ib != null) {
                InputMethodManager im = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(ib, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }
    @OnClick(R.id.commit)
    public void onViewClicked() {

        // Example: with the last submit at 9000 ms, a click at 10000 ms is ignored because 1000 is
        // not over 2000. Empty input returns before the timestamp is updated, so the user can
        // retry at once.
        if(System.currentTimeMillis()-lastClickComment>2000){
            String comment=mEtComment.getText().toString().trim();
            if(comment.isEmpty()){
                ToastUtil.getInstance().showToast("请输入评论内容！");
                return;
            }
            postComment(comment);
            //关闭软件盘
            hideSoftInput();
            // The timestamp is taken when the request is sent, not when it finishes, so a failed
            // post still starts the two-second wait.
            lastClickComment=System.currentTimeMillis();
        }
    }

    /**
     * Builds the new comment from the current user's id and the current time, always as
     * non-anonymous.
     */
    private void postComment(String content) {
        KoComment koComment=new KoComment();
        String userId = Utils.getUserId(this);
        koComment.setCreatorId(userId);
        koComment.setCreated(System.currentTimeMillis());
        koComment.setAnonymous(false);
        koComment.setContent(content);

        postComment(koComment);
    }

    private void postComment(KoComment koComment) {
        // Every post from this screen is tagged with the "community" module before it is sent.
        koComment.setModule("community");

        RetrofitClient.createApi(CommunityService.class)
                .postComment("cm-discuss",mDiscussionTopic.getId(),koComment)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KoComment>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so the preview reload is already requested by the
                        // time the field is cleared. On error the text stays in the field for
                        // another attempt.
                        ToastUtil.getInstance().showToast("评论成功");
                        mEtComment.setText("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("评论失败");
                    }

                    @Override
                    public void onNext(KoComment comment) {
                        // Re-fetches the first three comments so the new one appears if it is
                        // among them.
                        loadComment();
                        mRlComment.setVisibility(View.GONE);
                    }
                });

    }
}
