/*
 * Shows a paged list of comments on one item of the "kg" module, fetched through KgService, with
 * pull-to-refresh and load-more, and lets a logged-in user reply to a comment or to a reply inside
 * it, or open a delete dialog on their own comment. The fields page, totalPage and mDatas are
 * shared by every load, and loadKGData replaces the list on a refresh and appends to it otherwise.
 * The reply target is held in two fields: positionReply picks the top-level row, and mComment
 * optionally picks a nested reply inside it. EventBus drives reloads: a NotifyRefreshEvent reloads
 * page 1, and a CommentDeleteEntity runs the delete call and then reloads. A sent reply is added
 * to the local row's reply page instead of reloading.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.CommentAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.CustomCommentDialog;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.CommentDeleteEntity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.NotifyCommentEntity;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 所有评论
 */
public class AllCommentKGActivity extends BaseActivity {
    /**
     * Intent keys read in onCreate; start writes the id and the joined flag under them.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    public static final String JOINED_STATE = "joined";
    @BindView(R.id.rv_all_comment)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.et_reply)
    EditText mEtReply;
    @BindView(R.id.rl_reply_container)
    RelativeLayout mRlReplyContainer;
    @BindView(R.id.btn_comment)
    Button mBtnComment;
    @BindView(R.id.empty)
    CustomEmptyView mEmpty;

    /**
     * Built over the same mDatas instance, so the callbacks mutate that list and then call
     * notifyDataSetChanged.
     */
    private CommentAdapter<KoComment> mAdapter;
    private List<KoComment> mDatas;
    private String id;
    private boolean mJoined;

    /**
     * Null means a reply goes to the top-level comment at positionReply itself.
     */
    private Comment mComment;    //要回复的评论对象

    /**
     * Pages are 1-based; totalPage stays 0 until the first successful response, so a load-more
     * before then fails the check page < totalPage and only marks the footer finished.
     */
    private int page = 1;
    private int size = 10;
    private int totalPage = 0;
    /**
     * Index into mDatas of the top-level comment whose reply box is open; reply() reads it.
     */
    private int positionReply = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_all_comment;
    }

    public static void start(Context context, String id ,boolean joined) {
        Intent intent = new Intent(context, AllCommentKGActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(JOINED_STATE, joined);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load so events are received for the whole life of the
        // activity; onDestroy unregisters.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra(EXTRA_ID);
        mJoined = getIntent().getBooleanExtra(JOINED_STATE, false);

        initView();

        mDatas = new ArrayList<>();
        mAdapter = new CommentAdapter<>(this, R.layout.item_list_comment, mDatas, 1);
        mAdapter.setJoined(mJoined);    //设置是否加入该群组
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The first load runs as a refresh so it goes through the same clear-and-fill path as
        // pull-to-refresh.
        loadKGData(page, true);
        initListener();
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener((new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                page = 1;
                loadKGData(page, true);
            }
        }));
        mRefreshLayout.setOnLoadmoreListener((new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With totalPage 3, load-more requests pages 2 and 3; at page 3 the check fails
                // and the footer is marked as having no more data. The page counter is raised
                // before the request, and a failed load lowers it again.
                if (page < totalPage) {
                    page++;
                    loadKGData(page, false);
                } else {
                    ((ClassicsFooter) mRefreshLayout.getRefreshFooter()).setLoadmoreFinished(true);
                    mRefreshLayout.finishLoadmore(500);
                }
            }
        }));

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //作者本人删除
                Comment comment = mDatas.get(position);
                String creatorId = comment.getCreatorId();
                if (TextUtils.equals(creatorId, Utils.getUserId(AllCommentKGActivity.this))) {
                    //弹出删除评论对话框
                    CustomCommentDialog.start(AllCommentKGActivity.this, comment.getId(), 0);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //点击回复评论
        mAdapter.setOnReplyClickListener(new CommentAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(View view, int position) {
                //回复评论

                if (!Utils.isLogin(AllCommentKGActivity.this)) {
                    ToastUtil.getInstance().showToast("请先登录");
                } else {
                    // Reopening the box on the same comment keeps the draft; mComment is cleared
                    // so the reply goes to the top-level comment.
                    if (positionReply != position) mEtReply.setText("");      //更换回复对象则清空
                    mBtnComment.setVisibility(View.GONE);
                    mRlReplyContainer.setVisibility(View.VISIBLE);
                    positionReply = position;   //记住位置
                    mComment = null;
                    mEtReply.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtReply, 0);
                }
            }
        });

        //点击回复评论的评论
        mAdapter.setReplyCommentListener(new CommentAdapter.OnReplyChildListener() {
            @Override
            public void onReplyClick(View view, int position, Comment commentEntity) {
                //回复评论里面的评论
                //点击回复展示回复框
                if (!Utils.isLogin(AllCommentKGActivity.this)) {
                    ToastUtil.getInstance().showToast("请先登录");
                } else {
                    // The draft is not cleared here. positionReply selects the parent row whose
                    // reply list will receive the result, while mComment supplies the id actually
                    // replied to.
                    mBtnComment.setVisibility(View.GONE);
                    mRlReplyContainer.setVisibility(View.VISIBLE);
                    mEtReply.requestFocus();
                    positionReply = position;   //记住位置
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtReply, 0);
                    mComment = commentEntity;
                }
            }
        });
    }

    private void initView() {
        mEmpty.setEmpty(R.drawable.ic_empty, "暂无数据");
    }

    private void loadKGData(int page, boolean isRefresh) {
        KgService api = RetrofitClient.createApi(KgService.class);
        // Asks for one page of size 10 for this item; page is the parameter, not the field.
        api.getKGComment("kg", id, page, size).enqueue(new Callback<Page<KoComment>>() {
            @Override
            public void onResponse(Call<Page<KoComment>> call, Response<Page<KoComment>> response) {
                // A successful status with a null body is treated like a failed load.
                if (response.isSuccessful() && response.body() != null) {
                    // totalPage is refreshed on every successful response, so the load-more bound
                    // follows the server's current count.
                    totalPage = response.body().getTotalPages();
                    // Applied to the whole page before its content is copied into mDatas.
                    KoComment.transformUser(response.body());
                    List<KoComment> koComments = response.body().getContent();

                    if (isRefresh) {
                        mDatas.clear();
                        // An open reply box indexed the old rows through positionReply, so it
                        // is closed.
                        mBtnComment.setVisibility(View.VISIBLE);
                        mRlReplyContainer.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh(true);
                    } else {
                        mRefreshLayout.finishLoadmore(true);
                    }
                    mDatas.addAll(koComments);

                    // The empty view is hidden when there are items and shown again when the
                    // list ends up empty.
                    if (mDatas.size() > 0) {
                        mEmpty.setVisibility(View.GONE);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    // On a failed refresh the list is left as it was. On a failed load-more the
                    // field is decremented, because onLoadmore raised it before the request, so
                    // the next load-more retries the same page. The parameter named page shadows
                    // the field, hence the qualified name.
                    if (isRefresh) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        AllCommentKGActivity.this.page--;
                        mRefreshLayout.finishLoadmore(false);
                    }
                    ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                }
            }

            @Override
            public void onFailure(Call<Page<KoComment>> call, Throwable t) {
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    AllCommentKGActivity.this.page--;
                    mRefreshLayout.finishLoadmore(false);
                }
                ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
            }
        });
    }

    /**
     * One handler for the send icon, the comment button and the mask; the login check gates all
     * three, including closing the box.
     */
    @OnClick({R.id.iv_reply, R.id.btn_comment, R.id.view_mask})
    public void onViewClicked(View view) {
        //判断是否登录，若登录，则允许进行系列操作
        if (!Utils.isLogin(this)) {
            ToastUtil.getInstance().showToast("请先登录");
        } else {
            switch (view.getId()) {
                case R.id.iv_reply:
                    String replyStr = mEtReply.getText().toString().trim();  //评论的内容
                    if (TextUtils.isEmpty(replyStr)) {
                        ToastUtil.getInstance().showToast("输入的内容为空");
                    } else {
                        // The box is hidden before the request, but the text is cleared only on
                        // success, so a failed send keeps the draft.
                        mBtnComment.setVisibility(View.VISIBLE);
                        mRlReplyContainer.setVisibility(View.GONE);    //消失
                        //点击发送按钮进行评论
                        reply(replyStr);
                    }
                    break;
                case R.id.btn_comment:
                    //打开评论页面
                    KgCommentActivity.start(this, id, 1);
                    break;
                case R.id.view_mask:
                    // Tapping the mask discards the draft and the nested target, unlike hiding the
                    // box after a send.
                    mBtnComment.setVisibility(View.VISIBLE);
                    mRlReplyContainer.setVisibility(View.GONE);
                    mEtReply.setText("");
                    mComment = null;
                    Utils.hideSoftKeyboard(AllCommentKGActivity.this, mEtReply);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onRefreshEvent(NotifyRefreshEvent event) {
        // Always reloads from page 1 as a refresh and resets the field page, so a later
        // load-more continues from the first page.
        page = 1;
        loadKGData(page, true);
    }

    @Subscribe
    public void onDelCommentEvent(CommentDeleteEntity event) {
        KgService api = RetrofitClient.createAccessApi(KgService.class);
        // Deletes by this item's id plus the comment id carried by the event.
        api.deleteComment("kg", id, event.getCommentId()).enqueue(new Callback<KoComment>() {
            @Override
            public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                Log.i("devlog", "response: "+response.toString());
                if (response.isSuccessful()) {
                    // Other subscribers are told the comments changed, then the list reloads from
                    // page 1 so the deleted row disappears.
                    EventBus.getDefault().post(new NotifyCommentEntity());
                    ToastUtil.getInstance().showToast("删除成功");
                    page = 1;
                    loadKGData(page, true);
                } else {
                    ToastUtil.getInstance().showToast("删除失败");
                }
            }

            @Override
            public void onFailure(Call<KoComment> call, Throwable t) {
                ToastUtil.getInstance().showToast("删除失败");
            }
        });
    }

    /**
     * 新增对KG评论的二级回复
     *
     * @param replyStr 回复的内容
     */
    private void reply(String replyStr) {
        // Relies on mDatas not having changed since the box was opened; a refresh closes the box
        // for that reason.
        final KoComment koComment = mDatas.get(positionReply);
        KoComment comment = new KoComment();
        comment.setCreatorId(Utils.getUserId(this));
        // The creation time comes from the device clock.
        comment.setCreated(System.currentTimeMillis());
        comment.setContent(replyStr);
        comment.setModule("kg");

        String replyCommentId = koComment.getId();  //默认为回复本资源的评论
        if (mComment != null) {
            replyCommentId = mComment.getId();  //要回复的对象为 评论中的评论
        }

        KgService kgApi = RetrofitClient.createApi(KgService.class);
        kgApi.replyKGComment("kg", id, replyCommentId, comment).enqueue(new Callback<KoComment>() {
            @Override
            public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                if (response.isSuccessful()) {
                    KoComment body = response.body();
                    // Three cases: no reply page yet creates one holding only the new reply; a
                    // page with null content gets a new list; otherwise the reply is appended to
                    // the existing list.
                    if (koComment.getReplies() == null) {
                        Page<Comment> replies = new Page<Comment>();
                        ArrayList<Comment> content = new ArrayList<>();
                        content.add(body);
                        replies.setContent(content);

                        koComment.setReplies(replies);
                    } else {
                        Page<Comment> replies = koComment.getReplies();
                        if (replies.getContent() != null) {
                            replies.getContent().add(body);
                        } else {
                            ArrayList<Comment> content = new ArrayList<>();
                            content.add(body);
                            replies.setContent(content);
                        }
                    }
                    // Only the local data is updated, with no reload. The box was already hidden
                    // when sending, so this clears the draft and the nested target.
                    mAdapter.notifyDataSetChanged();
                    mEtReply.setText("");
                    mComment = null;
                    EventBus.getDefault().post(new NotifyCommentEntity());
                    Utils.hideSoftKeyboard(AllCommentKGActivity.this, mEtReply);
                } else {
                    ToastUtil.getInstance().showToast("评论失败");
                }
            }

            @Override
            public void onFailure(Call<KoComment> call, Throwable t) {
                ToastUtil.getInstance().showToast("评论失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open reply box the same way the mask does; only a back
        // press with the box closed finishes the activity.
        if (mRlReplyContainer.getVisibility() == View.VISIBLE) {
            mBtnComment.setVisibility(View.VISIBLE);
            mRlReplyContainer.setVisibility(View.GONE);
            mEtReply.setText("");
            mComment = null;
            Utils.hideSoftKeyboard(AllCommentKGActivity.this, mEtReply);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
