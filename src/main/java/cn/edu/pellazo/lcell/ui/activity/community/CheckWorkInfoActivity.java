/*
 * Shows one work group of a community: a header built from the serialized group in the launch
 * intent, up to three of its works, and up to three comments with their replies, and lets the user
 * post, reply to and delete comments under the "cm-workgroup" module. onCreate fills the header
 * and registers with EventBus, and onResume reloads both the works page and the comments each time
 * the screen comes back. Each Retrofit callback rebuilds its LinearLayout container, and each
 * successful post, reply or delete calls initCommentView again to redraw. Deleting takes two
 * steps: a click stores the target in mDeleteComment and opens CustomHintDialog, and the
 * LcellDialogEvent that later arrives on the bus sends the delete request.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.CustomHintDialog;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.CommunityWorkGroup;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.LcellDialogEvent;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.network.api.WorksetService;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.AllCommentResActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查看工作集信息
 */

public class CheckWorkInfoActivity extends BaseActivity {
    private static final int COUNT = 3;
    /**
     * Caps how many top-level comments initCommentView draws on this screen; the rest are reached
     * through the "more comments" row.
     */
    private static final int COMMENT_COUNT = 3;
    @BindView(R.id.tv_nums)
    TextView mTvNums;
    @BindView(R.id.tv_comment_number)
    TextView mCommentNumberTv;
    @BindView(R.id.ll_more_comment)
    LinearLayout mMoreCommentLl;
    /**
     * The works request always asks for page 1 with up to 100 items; only the first three of them
     * are drawn.
     */
    private int mPage = 1;
    private int mSize = 100;
    /**
     * Replaced wholesale on each successful loadData, so it always holds the latest fetched page.
     */
    private List<CommunityWork> mDatas;
    private String mUserId;
    /**
     * The comment a reply will be posted under; set when a row's reply link is tapped, read by the
     * reply button, and reset to null after a successful delete.
     */
    private Comment mReplyComment;
    /**
     * The comment or reply the delete dialog refers to; set by a row click and read by
     * onDeleteComment when the dialog event arrives.
     */
    private Comment mDeleteComment;
    /**
     * Intent extra keys written by start and read back in onCreate, initView and the all-works
     * click.
     */
    public static final String WORK_GROUP = "workGroup";
    public static final String WORK_GROUP_ID = "workGroupId";
    public static final String COMMUNITY_ID = "communityId";
    public static final String COMMUNITY_TITLE = "community_title";
    public static final String IS_MANAGER = "is_manager";
    /**
     * 创建者名字
     */
    @BindView(R.id.tv_name)
    protected TextView mCreateNameTv;
    /**
     * 创建时间
     */
    @BindView(R.id.tv_time)
    protected TextView mCreateTime;
    /**
     * 工作集名字
     */
    @BindView(R.id.tv_work_name)
    protected TextView mWorkNameTv;
    /**
     * 查看所有作品
     */
    @BindView(R.id.tv_check_work)
    protected TextView mCheckWorkTv;
    /**
     * Its checked state is sent as the anonymous flag of a new comment and is cleared after a
     * successful post.
     */
    @BindView(R.id.cb_comment)
    protected CheckBox mCommentCb;
    /**
     * 工作集列表
     */
    @BindView(R.id.ll_works)
    protected LinearLayout mWorksLl;
    @BindView(R.id.ll_all_works)
    LinearLayout mCheckAll;
    @BindView(R.id.ll_comment_view)
    LinearLayout mCommentViewLl;
    @BindView(R.id.rl_stars)
    RelativeLayout mStarsRl;
    /**
     * Reply input panel; its visibility decides whether Back closes the panel or finishes the
     * activity.
     */
    @BindView(R.id.rl_reply_container)
    RelativeLayout mReplyRl;
    @BindView(R.id.et_reply)
    EditText mReplyEt;
    @BindView(R.id.et_edit_comment)
    EditText mCommentEt;


    private String mCommunityId;
    private String mWorkGroupId;
    private String communityTitle;
    private CommunityWorkGroup mWorkGroup;


    /**
     * Launches the screen for one group; workGroup must be non-null because its id is read here
     * and also stored under its own key. The isManager flag is only read later, when the all-works
     * row is tapped.
     */
    public static void start(Context context, String communityId, CommunityWorkGroup workGroup, String communityTitle, boolean isManager) {
        Intent intent = new Intent(context, CheckWorkInfoActivity.class);
        intent.putExtra(WORK_GROUP_ID, workGroup.getId());
        Bundle bundle = new Bundle();
        bundle.putSerializable(WORK_GROUP, workGroup);
        intent.putExtras(bundle);
        intent.putExtra(COMMUNITY_ID, communityId);
        intent.putExtra(COMMUNITY_TITLE, communityTitle);
        intent.putExtra(IS_MANAGER, isManager);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_work_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life, matching the unregister in onDestroy, so
        // dialog confirmations reach onDeleteComment.
        EventBus.getDefault().register(this);
        mCommunityId = getIntent().getStringExtra(COMMUNITY_ID);
        mWorkGroupId = getIntent().getStringExtra(WORK_GROUP_ID);
        communityTitle = getIntent().getStringExtra(COMMUNITY_TITLE);
        // Kept so the all-works click can compare the group's creator id with the current user.
        mWorkGroup = (CommunityWorkGroup) getIntent().getSerializableExtra(WORK_GROUP);
        initView();
        // Attaches the 140-character limit to the comment box.
        mCommentEt.addTextChangedListener(mTextWatcher);
        mUserId = Utils.getUserId(this);
        mDatas = new ArrayList<>();
        // Its callback bodies are empty, so nothing on screen depends on this request.
        checkAllWorks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are refetched on every resume, so returning from the works list or the full
        // comment list shows current data.
        loadData();
        initCommentView();
    }

    @OnClick({R.id.tv_reply, R.id.ll_all_works, R.id.btn_report, R.id.ll_more_comment, R.id.bg_view})
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_reply:
                // Trimmed text; if it is empty a toast is shown and the reply panel stays open.
                String replyStr = mReplyEt.getText().toString().trim();
                if (TextUtils.isEmpty(replyStr)) {
                    ToastUtil.getInstance().showToast("输入的内容为空");
                } else {
                    mReplyRl.setVisibility(View.GONE);
                    // Posts under the comment whose reply link was tapped last.
                    reply(replyStr, mReplyComment);
                    Utils.hideSoftKeyboard(CheckWorkInfoActivity.this, mReplyEt);
                }
                break;

            case R.id.ll_more_comment:
                // Opens the full comment list for this group, using the same module key as every
                // other comment call here.
                AllCommentResActivity.start(this, mWorkGroupId, "cm-workgroup");
                break;
            // Tapping the dimmed background cancels a reply: hides the panel, clears the text and
            // the keyboard.
            case R.id.bg_view:
                mReplyRl.setVisibility(View.GONE);
                mReplyEt.setText(null);
                Utils.hideSoftKeyboard(this, mReplyEt);
                break;

            case R.id.ll_all_works:
                // The user counts as creator if launched as a manager or if their id equals the
                // group's creator id; the flag is handed to the works list screen.
                boolean isCreator = getIntent().getBooleanExtra(IS_MANAGER, false);
                if (!isCreator) {
                    if (TextUtils.equals(mUserId, mWorkGroup.getCreatorId())) {
                        isCreator = true;
                    }
                }
                WorksListActivity.start(this, mCommunityId, mWorkGroupId, communityTitle, isCreator);
                break;


            case R.id.btn_report:
                commentRes();
                break;

            default:
                break;

        }
    }

    /**
     * Runs for any LcellDialogEvent posted on the default bus, and sends a request only when a
     * target has been stored. This call builds its API with createAccessApi, while the other calls
     * here use createApi.
     */
    @Subscribe
    public void onDeleteComment(LcellDialogEvent event) {
        if (mDeleteComment != null) {
            KgService api = RetrofitClient.createAccessApi(KgService.class);
            api.deleteComment("cm-workgroup", mWorkGroupId, mDeleteComment.getId()).enqueue(new Callback<KoComment>() {
                @Override
                public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                    if (response.isSuccessful()) {
                        // Redraws from the server so the removed comment or reply disappears.
                        initCommentView();
                        mReplyComment = null;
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

    @Override
    public void onBackPressed() {
        // The first Back press only closes an open reply panel and clears its text; a press with
        // the panel hidden finishes the activity.
        if (mReplyRl.getVisibility() == View.VISIBLE) {
            mReplyRl.setVisibility(View.GONE);
            mReplyEt.setText(null);
            Utils.hideSoftKeyboard(this, mReplyEt);
        } else {
            finish();
        }
    }

    private void initView() {
        mStarsRl.setVisibility(View.GONE);
        mTvNums.setCompoundDrawablePadding(DensityUtil.dp2px(this, 6));
        CommunityWorkGroup workGroup = (CommunityWorkGroup) getIntent().getSerializableExtra(WORK_GROUP);
        // Shows the creator's name passed through Utils.nameStr with a limit of 7.
        mCreateNameTv.setText(Utils.nameStr(Utils.getUserName(workGroup.getCreator()), 7));
        mCreateTime.setText(DateUtil.getDateAll(workGroup.getCreateTime()));
        mWorkNameTv.setText(workGroup.getTitle());
        mCheckWorkTv.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));

    }

    /**
     * 加载工作集下的所有作品
     */
    private void loadData() {
        // Fetches the group's works; success replaces mDatas, updates the count label and redraws
        // the rows, while failure leaves the previous rows and shows a toast.
        WorksetService api = RetrofitClient.createApi(WorksetService.class);
        api.getWorkList(mCommunityId, mWorkGroupId, mPage, mSize).enqueue(new Callback<Page<CommunityWork>>() {
            @Override
            public void onResponse(Call<Page<CommunityWork>> call, Response<Page<CommunityWork>> response) {
                if (response.isSuccessful()) {
                    // Runs the page through CommunityWork.transformUser before its content is
                    // copied out.
                    CommunityWork.transformUser(response.body());
                    mDatas.clear();
                    mDatas.addAll(response.body().getContent());
                    // The label shows the server's total, so it can be larger than the three rows
                    // drawn or the 100 items fetched.
                    mTvNums.setText(String.valueOf(response.body().getTotalElements()));
                    setWorksView();
                } else {
                    ToastUtil.getInstance().showToast("作品列表加载失败！");
                }
            }

            @Override
            public void onFailure(Call<Page<CommunityWork>> call, Throwable t) {
                ToastUtil.getInstance().showToast("作品列表加载失败！");
            }
        });
    }

    /**
     * 请求工作集信息，结果未使用
     */
    private void checkAllWorks() {
        WorksetService api = RetrofitClient.createApi(WorksetService.class);
        api.getWorkInfo(mCommunityId, mWorkGroupId).enqueue(new Callback<CommunityWork>() {
            @Override
            public void onResponse(Call<CommunityWork> call, Response<CommunityWork> response) {

            }

            @Override
            public void onFailure(Call<CommunityWork> call, Throwable t) {

            }
        });
    }

    /**
     * 评论资源
     */
    private void commentRes() {
        // Builds the new comment before checking the text; empty text ends with a toast and no
        // request.
        String content = mCommentEt.getText().toString().trim();
        Utils.hideSoftKeyboard(this, mCommentEt);
        boolean anonymous = mCommentCb.isChecked();
        KoComment koComment = new KoComment();
        koComment.setCreatorId(Utils.getUserId(this));
        // The creation time is the device clock in milliseconds.
        koComment.setCreated(System.currentTimeMillis());
        koComment.setAnonymous(anonymous);
        koComment.setContent(content);
        koComment.setModule("cm-workgroup");
        if (content.equals("")) {
            ToastUtil.getInstance().showToast("请输入评论内容！");
        } else {
            KgService resApi = RetrofitClient.createApi(KgService.class);
            resApi.postKGComment("cm-workgroup", mWorkGroupId, koComment).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // On success the list is refetched, and the input and anonymous box are
                        // reset so the next comment starts blank.
                        initCommentView();
                        mCommentEt.setText(null);
                        mCommentCb.setChecked(false);
                        ToastUtil.getInstance().showToast("评论成功");
                    } else {
                        ToastUtil.getInstance().showToast("评论失败");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Logs the failure serialized to JSON with Gson under the "appdebug" tag.
                    Log.i("appdebug", "Throwable: " + new Gson().toJson(t));
                    ToastUtil.getInstance().showToast("评论失败");
                }
            });
        }
    }

    /**
     * Clears the works container and redraws at most three rows: five works give three rows, two
     * works give two.
     */
    private void setWorksView() {
        mWorksLl.removeAllViews();
        int number;
        if (mDatas.size() <= 3) {
            number = mDatas.size();
        } else {
            number = 3;
        }
        for (int i = 0; i < number; i++) {
            addDataView(mDatas.get(i));
        }
    }


    /**
     * 添加工作资源列表
     *
     * @param work 数据
     */
    private void addDataView(CommunityWork work) {
        // The resource file may be null; then both counts show "0" and the default icon is used.
        ResourceFile resFile = work.getResourceFile();
        View view = LayoutInflater.from(this).inflate(R.layout.item_works_list, null);
        TextView downloadCountTv = (TextView) view.findViewById(R.id.tv_download);
        TextView viewTv = (TextView) view.findViewById(R.id.tv_view);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        ImageView imageIv = (ImageView) view.findViewById(R.id.iv_image);
        TextView createrName = (TextView) view.findViewById(R.id.tv_username);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_date);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swp_layout);
        TextView typeTv = (TextView) view.findViewById(R.id.tv_type);

        downloadCountTv.setCompoundDrawablePadding(DensityUtil.dp2px(this, 4));
        viewTv.setCompoundDrawablePadding(DensityUtil.dp2px(this, 4));

        titleTv.setText(work.getTitle());
        if (resFile != null) {
            // A null download count is replaced with "0" on the entity itself, not just in the
            // view.
            if (resFile.getDownloadCount() == null) {
                resFile.setDownloadCount("0");
            }
            downloadCountTv.setText(resFile.getDownloadCount());
            viewTv.setText(String.valueOf(resFile.getViewCount()));
            // The icon is picked from the file name's media type code via getFileIcon.
            imageIv.setImageDrawable(getFileIcon(resFile.getName()));
        } else {
            downloadCountTv.setText("0");
            viewTv.setText("0");
            imageIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_default));
        }
        Log.i("appdebug", "name: " + Utils.nameStr(Utils.getUserName(work.getCreator()), 7));
        createrName.setText(Utils.nameStr(Utils.getUserName(work.getCreator()), 7));
        timeTv.setText(DateUtil.getDateStrDot(Long.valueOf(work.getCreateTime())));
        // The shared row layout supports swiping and a type label; both are turned off here so the
        // row is display-only.
        swipeLayout.setSwipeEnabled(false);
        typeTv.setVisibility(View.GONE);

        mWorksLl.addView(view);
    }

    /**
     * 通过文件类型获取文件图标
     *
     * @param fileName 文件名
     * @return 文件图标
     */
    private Drawable getFileIcon(String fileName) {
        Drawable drawable;
        // Each listed code picks one icon; code 6 and any code without a case, such as 4 or 9, get
        // ic_default.
        switch (FileUtil.mediaType(fileName)) {
            case 1:
                drawable = getResources().getDrawable(R.drawable.ic_audio);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.ic_video);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.ic_picture);
                break;
            case 5:
                drawable = getResources().getDrawable(R.drawable.ic_ppt);
                break;
            case 6:
                drawable = getResources().getDrawable(R.drawable.ic_default);
                break;
            case 7:
                drawable = getResources().getDrawable(R.drawable.ic_document);
                break;
            case 8:
                drawable = getResources().getDrawable(R.drawable.ic_pdf);
                break;
            case 10:
                drawable = getResources().getDrawable(R.drawable.ic_txt);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.ic_default);
        }
        return drawable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before posting, so this activity does not receive its own
        // NotifyRefreshEvent; other subscribers can use it to refresh.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new NotifyRefreshEvent());
    }

    /**
     * 初始化评论view
     */
    private void initCommentView() {
        // Fetches page 1 with up to 100 comments, updates the count label and redraws at most
        // COMMENT_COUNT rows.
        KgService api = RetrofitClient.createApi(KgService.class);
        api.getKGComment("cm-workgroup", mWorkGroupId, 1, 100).enqueue(new Callback<Page<KoComment>>() {
            @Override
            public void onResponse(Call<Page<KoComment>> call, Response<Page<KoComment>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Runs the page through KoComment.transformUser before its content is read.
                    KoComment.transformUser(response.body());
                    List<KoComment> koComments = response.body().getContent();
                    // The count is the size of the fetched list, not the server total: with 7
                    // comments the label shows 7 and three rows are drawn.
                    mCommentNumberTv.setText(String.format(getString(R.string.label_comment_num), koComments.size()));
                    // Cleared before re-adding, so repeated refreshes from onResume, posting,
                    // replying or deleting do not stack duplicates, and deleting the last comment
                    // leaves none on screen.
                    mCommentViewLl.removeAllViews();
                    if (koComments.size() != 0) {
                        int showCount;
                        if (koComments.size() <= COMMENT_COUNT) {
                            showCount = koComments.size();
                        } else {
                            showCount = COMMENT_COUNT;
                        }
                        for (int j = 0; j < showCount; j++) {
                            inflateComment(koComments.get(j), CheckWorkInfoActivity.this);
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
     * 渲染评论
     */
    public void inflateComment(final Comment comment, Context context) {
        // Builds one comment row, wires its delete and reply clicks, and appends it to
        // mCommentViewLl; the context argument is used only for inflation.
        View commentView = LayoutInflater.from(context).inflate(R.layout.item_list_comment_res, null);
        CircleImageView mCivPortrait = (CircleImageView) commentView.findViewById(R.id.civ_portrait);
        TextView mTvUserName = (TextView) commentView.findViewById(R.id.tv_user);
        TextView mTvContent = (TextView) commentView.findViewById(R.id.tv_content);
        TextView mTvCreateTime = (TextView) commentView.findViewById(R.id.tv_create_time);
        TextView mReplyTv = (TextView) commentView.findViewById(R.id.tv_apply);
        LinearLayout mLlReplayContainer = (LinearLayout) commentView.findViewById(R.id.ll_apply_container);
        // With no creator, the name and portrait keep the layout's defaults.
        if (comment.getCreator() != null) {
            // Anonymous comments show a fixed label and load the portrait with an empty address.
            if (comment.isAnonymous()) {
                ImageLoader.getInstance().load(mCivPortrait, "");
                mTvUserName.setText("匿名");
            } else {
                mTvUserName.setText(Utils.getUserName(comment.getCreator()));
                ImageLoader.getInstance().load(mCivPortrait, comment.getCreator().getPhoto());
            }
        }


        // A disabled View does not run its click listener, so only the user's own comments can
        // open the delete dialog; the reply link is shown in both cases.
        if (TextUtils.equals(comment.getCreatorId(), mUserId)) {
            commentView.setEnabled(true);
            mReplyTv.setVisibility(View.VISIBLE);
        } else {
            commentView.setEnabled(false);
            mReplyTv.setVisibility(View.VISIBLE);
        }

        mTvContent.setText(comment.getContent());
        mTvCreateTime.setText(DateUtil.getDate(comment.getCreated(), "yyyy-MM-dd HH:mm"));

        // 先判断是否存在回复
        if (comment.getReplies() != null && comment.getReplies().getTotalElements() > 0) {
            mLlReplayContainer.setVisibility(View.VISIBLE);
            final List<Comment> list = comment.getReplies().getContent();
            final int count;
            if (list.size() > 2) {
                count = 2;
            } else {
                count = list.size();
            }
            // The container belongs to a freshly inflated row, so this only clears children that
            // come from the layout.
            mLlReplayContainer.removeAllViews();
            for (int i = 0; i < count; i++) {
                inflateReplay(list.get(i), mLlReplayContainer);
            }
            if (list.size() > 2) {
                addOpenView(mLlReplayContainer, list);
            }
        }

        // Stores the target and opens the hint dialog; the delete itself waits for the confirming
        // LcellDialogEvent.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteComment = comment;
                CustomHintDialog.start(CheckWorkInfoActivity.this, null, 0);
            }
        });

        // Opens the reply panel aimed at this comment; the hint uses the name as displayed, so
        // anonymous comments read as the fixed label.
        mReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyRl.setVisibility(View.VISIBLE);
                mReplyComment = comment;
                mReplyEt.setHint("回复" + mTvUserName.getText() + ":");
            }
        });

        mCommentViewLl.addView(commentView);

    }

    /**
     * 加载评论回复
     */
    private void inflateReplay(final Comment comment, LinearLayout containerView) {
        // Inflates against the container for its layout params without attaching, then adds it
        // explicitly below.
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_comment_reply, containerView, false);
        // The reply text combines its content with its creator and the user it answers, through
        // Utils.appendUserName.
        view.setText(Utils.appendUserName(comment.getContent(), comment.getCreator(), comment.getTo()));
        final User user = comment.getCreator();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only replies written by the current user can be selected for deletion; the
                // reply's creator must be non-null here.
                if (TextUtils.equals(Utils.getUserId(CheckWorkInfoActivity.this), user.getId())) {
                    mDeleteComment = comment;
                    CustomHintDialog.start(CheckWorkInfoActivity.this, null, 0);
                }
            }
        });
        containerView.addView(view);
    }

    /**
     * 添加点击展开view
     *
     * @param containerView 回复容器
     * @param list 回复列表
     */
    private void addOpenView(final LinearLayout containerView, final List<Comment> list) {
        // Inflated with mCommentViewLl as parent only for layout params, yet added to the reply
        // container. Tapping it redraws every reply and ends with a collapse row.
        View view = LayoutInflater.from(this).inflate(R.layout.item_open_all, mCommentViewLl, false);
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
     * 添加点击收起view
     *
     * @param containerView 回复容器
     * @param list 回复列表
     */
    private void addCloseView(final LinearLayout containerView, final List<Comment> list) {
        // Reuses the expand layout with an up arrow and a collapse label. Tapping it redraws the
        // first two replies and puts the expand row back.
        View view = LayoutInflater.from(this).inflate(R.layout.item_open_all, mCommentViewLl, false);
        RelativeLayout closeAllRl = (RelativeLayout) view.findViewById(R.id.rl_open_all);
        TextView textCloseTv = (TextView) view.findViewById(R.id.tv_change);
        ImageView arrowIv = (ImageView) view.findViewById(R.id.iv_arrow_down);
        arrowIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_up_gray));
        textCloseTv.setText("收起");
        closeAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.removeAllViews();
                // Always draws exactly two rows; this row only appears after the expand row, which
                // is added only when there are more than two replies.
                for (int i = 0; i < 2; i++) {
                    inflateReplay(list.get(i), containerView);
                }
                addOpenView(containerView, list);
            }
        });

        containerView.addView(view);
    }


    /**
     * 回复评论
     *
     * @param replyStr 回复内容
     * @param koComment 被回复的评论
     */
    private void reply(String replyStr, final Comment koComment) {
        // Builds the reply and posts it under the target comment's id; the target must be
        // non-null.
        KoComment comment = new KoComment();
        comment.setCreatorId(Utils.getUserId(this));
        comment.setCreated(System.currentTimeMillis());
        comment.setContent(replyStr);
        comment.setModule("cm-workgroup");
        // The input stays disabled until a callback turns it back on.
        mReplyEt.setEnabled(false);
        if (replyStr == null || replyStr.equals("")) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_input_comment));
        } else {
            KgService api = RetrofitClient.createApi(KgService.class);
            api.replyKGComment("cm-workgroup", mWorkGroupId, koComment.getId(), comment).enqueue(new Callback<KoComment>() {
                @Override
                public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                    if (response.isSuccessful()) {
                        // On success the comments are refetched and the reply text is cleared.
                        initCommentView();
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
        }
    }

    /**
     * Callback shape taking the clicked view and its position.
     */
    interface ItemClickListener {
        void onclick(View view, int position);
    }


    /**
     * Limits the comment box to 140 characters by trimming text just before the cursor.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor span is captured before trimming so it can be moved back as characters
            // are removed.
            int editTextStart = mCommentEt.getSelectionStart();
            int editTextEnd = mCommentEt.getSelectionEnd();
            // Detached while editing, because deleting from the Editable inside afterTextChanged
            // would otherwise call this watcher again.
            mCommentEt.removeTextChangedListener(mTextWatcher);
            if (s.length() > 140) {
                Toast.makeText(getBaseContext(), "最多输入140个字符！", Toast.LENGTH_SHORT).show();
            }
            // With no selection, each pass deletes the character before the cursor and moves the
            // cursor back one. Pasting 5 characters at the end of 138 gives 143 with the cursor at
            // 143; three passes trim it to 140 with the cursor at 140.
            while (s.length() > 140) {
                s.delete(editTextStart - 1, editTextEnd);
                editTextStart = editTextStart - 1;
                editTextEnd = editTextEnd - 1;
            }
            // Puts the cursor back at the adjusted position before the watcher is attached again.
            mCommentEt.setSelection(editTextStart);
            mCommentEt.addTextChangedListener(mTextWatcher);
        }
    };

}
