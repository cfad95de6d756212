/*
 * Shows a paged list of comments for one item, named by the module and id extras, and lets the
 * user post a comment, reply to a comment and delete their own. onCreate wires the adapter over
 * mDatas and fetches page 1 through loadKGData. Pull-to-refresh resets page to 1 and load-more
 * advances it, and isRefresh decides whether the list is cleared before new results are appended.
 * Tapping one's own comment stores it in mDeleteComment, and the delete runs when an
 * LcellDialogEvent reaches onDeleteComment over EventBus. Every successful post, reply or delete
 * also posts a NotifyCommentEntity on EventBus.
 */
package cn.edu.pellazo.lcell.ui.activity.resourcemain;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.CommentAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.CustomHintDialog;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.CommentDeleteEntity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.LcellDialogEvent;
import cn.edu.pellazo.lcell.entity.event.NotifyCommentEntity;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCommentResActivity extends BaseActivity {

    /**
     * These view fields are package-visible because AllCommentResActivity_ViewBinding assigns them
     * directly on the activity.
     */
    @BindView(R.id.rv_all_comment)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty)
    CustomEmptyView mEmpty;
    @BindView(R.id.et_reply)
    EditText mEtReply;
    @BindView(R.id.rl_reply_container)
    RelativeLayout mRlReplyContainer;
    @BindView(R.id.btn_res_commit)
    Button mCommitBtn;
    @BindView(R.id.rb_resource_rate)
    RatingBar mResRate;
    @BindView(R.id.et_res_commit)
    EditText mResEt;
    @BindView(R.id.cb_res_comment)
    CheckBox mCheckBoxCb;
    @BindView(R.id.ll_resource_comment)
    LinearLayout mResCommentLl;

    /**
     * The adapter is built over the same mDatas list instance, so any clear or addAll on mDatas
     * shows up after notifyDataSetChanged.
     */
    private CommentAdapter<KoComment> mAdapter;
    private List<KoComment> mDatas;
    /**
     * Item id read from EXTRA_ID in onCreate and passed to every KgService call for loading,
     * posting, replying and deleting.
     */
    private String id;
    /**
     * Module name read from MODULE, sent with every request and also set on each comment or reply
     * this screen creates.
     */
    private String mMoudle;
    /**
     * One-based index of the last page requested; size is the number of comments asked for per
     * page.
     */
    private int page = 1;
    private int size = 10;
    private int totalPage = 0;
    /**
     * Comment chosen for deletion by tapping one's own item; null means nothing is pending, and
     * onDeleteComment then ignores dialog events.
     */
    private Comment mDeleteComment;
    public static final String MODULE = "module";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_CONTENT_TYPE = "contentType";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_res_all_comment;
    }

    /**
     * Puts id and module under EXTRA_ID and MODULE, the two keys onCreate reads back.
     */
    public static void start(Context context, String id, String moudle) {
        Intent intent = new Intent(context, AllCommentResActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(MODULE, moudle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is made so dialog events can reach onDeleteComment; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra(EXTRA_ID);
        mMoudle = getIntent().getStringExtra(MODULE);
        initView();
        mDatas = new ArrayList<>();
        // The adapter receives mDatas itself rather than a copy of its contents, which is why the
        // load callbacks only change mDatas and then notify.
        mAdapter = new CommentAdapter<>(this, R.layout.item_list_comment, mDatas, 2);
        mAdapter.setJoined(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        //从第一页开始加载数据
        loadKGData(page, true);
        initListener();
    }

    private void initListener() {
        // Refresh sets page back to 1 so the next load-more asks for page 2 again rather than
        // continuing from an older position.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //重置page
                page = 1;
                loadKGData(page, true);
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // When the current page equals totalPage, the footer is marked finished and closed
                // after 500 ms with no request. Otherwise, for example from page 1, page becomes 2
                // and is loaded with isRefresh false, so the first 10 comments stay and the new
                // ones are appended.
                if (page >= totalPage) {
                    ((ClassicsFooter) mRefreshLayout.getRefreshFooter()).setLoadmoreFinished(true);
                    mRefreshLayout.finishLoadmore(500);
                } else {
                    page++;
                    loadKGData(page, false);
                }
            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is used directly as an index into mDatas.
                KoComment comment = mDatas.get(position);
                Log.i("jdoe", "comment: " + new Gson().toJson(comment));
                // Only a comment whose creator id equals the current user's id arms a deletion;
                // taps on other comments do nothing.
                if (comment.getCreatorId().equals(Utils.getUserId(AllCommentResActivity.this))) {
                    mDeleteComment = comment;
                    // Only the dialog is opened here; the deletion itself waits for an
                    // LcellDialogEvent in onDeleteComment while mDeleteComment is set.
                    CustomHintDialog.start(AllCommentResActivity.this, null, 0);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mAdapter.setOnReplyClickListener(new CommentAdapter.OnReplyClickListener() {

            @Override
            public void onReplyClick(View view, int position) {
                // A draft is kept when the same comment is tapped again and cleared when another
                // comment is tapped, so text typed for one comment is not sent to another.
                if (positionReply != position) {
                    mEtReply.setText("");
                }
                // Swaps the bottom bar: the main comment input and its button are hidden and the
                // reply input is shown; onViewClicked swaps them back before sending.
                mCommitBtn.setVisibility(View.GONE);
                mResCommentLl.setVisibility(View.GONE);
                mRlReplyContainer.setVisibility(View.VISIBLE);
                // Remembered index that reply() uses to find the parent comment in mDatas.
                positionReply = position;
                mEtReply.requestFocus();
                //弹出键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Requested after focus moves to the reply field so the keyboard attaches to it.
                imm.showSoftInput(mEtReply, 0);
            }
        });
    }

    private void initView() {
        // The empty view stays visible until a load returns a non-empty list.
        mEmpty.setEmpty(R.drawable.ic_empty, "暂无数据");
        // The rating bar is hidden, and commitComment never reads a rating.
        mResRate.setVisibility(View.GONE);
    }

    /**
     * The page parameter shadows the field: callers pass either the field or 1. isRefresh picks
     * between clearing the list and finishing the refresh indicator, or appending and finishing
     * load-more.
     */
    private void loadKGData(int page, final boolean isRefresh) {
        KgService kgService = RetrofitClient.createApi(KgService.class);
        Call<Page<KoComment>> call = kgService.getKGComment(mMoudle, id, page, size);
        call.enqueue(new Callback<Page<KoComment>>() {
            @Override
            public void onResponse(Call<Page<KoComment>> call, Response<Page<KoComment>> response) {
                // The list is cleared only after a successful response, so a failed refresh leaves
                // the old comments on screen.
                if (response.isSuccessful() && response.body() != null) {
                    totalPage = response.body().getTotalPages();
                    KoComment.transformUser(response.body());
                    List<KoComment> koComments = response.body().getContent();
                    //刷新
                    if (isRefresh) {
                        mDatas.clear();
                        // An open reply box indexed the old rows through positionReply, so it
                        // is closed.
                        mCommitBtn.setVisibility(View.VISIBLE);
                        mResCommentLl.setVisibility(View.VISIBLE);
                        mRlReplyContainer.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh(true);
                    } else {
                        //加载完毕
                        mRefreshLayout.finishLoadmore(true);
                    }
                    mDatas.addAll(koComments);
                    mAdapter.notifyDataSetChanged();
                    //从无数据到有数据
                    if (mDatas.size() > 0) {
                        mEmpty.setVisibility(View.GONE);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On an error status, only the indicator that was running is closed as failed,
                    // mDatas is left untouched, and a toast asks the user to retry.
                    if (isRefresh) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        AllCommentResActivity.this.page--;
                        mRefreshLayout.finishLoadmore(false);
                    }
                    ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                }
            }

            @Override
            public void onFailure(Call<Page<KoComment>> call, Throwable t) {
                // A network failure is handled the same way as an error status: the running
                // indicator closes as failed and a toast is shown.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    AllCommentResActivity.this.page--;
                    mRefreshLayout.finishLoadmore(false);
                }
                ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
            }
        });
    }

    /**
     * Index in mDatas of the comment being replied to; it starts at 0 and is set in onReplyClick.
     */
    private int positionReply = 0;

    /**
     * Handles both the reply send icon and the main comment button.
     */
    @OnClick({R.id.iv_reply, R.id.btn_res_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reply:
                // Trimming makes whitespace-only input count as empty.
                String replyStr = mEtReply.getText().toString().trim();
                if (TextUtils.isEmpty(replyStr)) {
                    ToastUtil.getInstance().showToast("输入的内容为空");
                } else {
                    // The bars are restored before the request is sent, so the reply field is
                    // hidden while the reply is in flight.
                    mCommitBtn.setVisibility(View.VISIBLE);
                    mResCommentLl.setVisibility(View.VISIBLE);
                    mRlReplyContainer.setVisibility(View.GONE);
                    reply(replyStr);
                }
                break;
            case R.id.btn_res_commit:
                commitComment();
                break;
        }
    }

    /**
     * Any LcellDialogEvent triggers this method, and the mDeleteComment check limits it to a
     * deletion armed by onItemClick. Unlike the other calls here, this request goes through
     * createAccessApi.
     */
    @Subscribe
    public void onDeleteComment(LcellDialogEvent event) {
        // 仅在已选中待删除评论时执行
        if (mDeleteComment != null) {
            KgService api = RetrofitClient.createAccessApi(KgService.class);
            Call<KoComment> call = api.deleteComment(mMoudle, id, mDeleteComment.getId());
            call.enqueue(new Callback<KoComment>() {
                @Override
                public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                    if (response.isSuccessful()) {
                        // On success the list is reloaded from page 1 with isRefresh true, which
                        // replaces its contents, and the pending comment is cleared.
                        page = 1;
                        loadKGData(page, true);
                        mDeleteComment = null;
                        EventBus.getDefault().post(new NotifyCommentEntity());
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

    @Subscribe
    public void onDelCommentEvent(CommentDeleteEntity event) {
        KgService api = RetrofitClient.createApi(KgService.class);
        Call<KoComment> call = api.deleteComment(mMoudle, id, event.getCommentId());
        call.enqueue(new Callback<KoComment>() {
            @Override
            public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                if (response.isSuccessful()) {
                    page = 1;
                    loadKGData(page, true);
                    mDeleteComment = null;
                    EventBus.getDefault().post(new NotifyCommentEntity());
                    ToastUtil.getInstance().showToast("删除成功！");
                } else {
                    ToastUtil.getInstance().showToast("删除失败！");
                }
            }

            @Override
            public void onFailure(Call<KoComment> call, Throwable t) {
                ToastUtil.getInstance().showToast("删除失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery so the delete handlers no longer run after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the reply for the comment at positionReply. On success the returned comment is added
     * to that comment's replies in memory instead of reloading the list.
     */
    private void reply(String replyStr) {
        final KoComment koComment = mDatas.get(positionReply);
        KoComment comment = new KoComment();
        comment.setCreatorId(Utils.getUserId(this));
        comment.setCreated(System.currentTimeMillis());
        comment.setContent(replyStr);
        comment.setModule(mMoudle);
        // The reply field is disabled while the request is in flight and is enabled again in both
        // onResponse and onFailure.
        mEtReply.setEnabled(false);
        if (replyStr == null || replyStr.equals("")) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_input_comment));
        } else {
            KgService api = RetrofitClient.createApi(KgService.class);
            Call<KoComment> call = api.replyKGComment(mMoudle, id, koComment.getId(), comment);
            call.enqueue(new Callback<KoComment>() {
                @Override
                public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                    KoComment respComment = null;
                    if (response.isSuccessful()) {
                        hideSoftKeyboard(mEtReply);
                        respComment = response.body();
                        // Three cases are handled: with no replies page, a new page holding only
                        // the new reply is created; a page with null content gets a new one-item
                        // list; otherwise the reply is appended to the existing list.
                        if (koComment.getReplies() == null) {
                            Page<Comment> replies = new Page<>();
                            List<Comment> comments = new ArrayList<>();
                            comments.add(respComment);
                            replies.setContent(comments);
                            koComment.setReplies(replies);
                        } else {
                            Page<Comment> replies = koComment.getReplies();
                            if (replies.getContent() != null) {
                                replies.getContent().add(respComment);
                            } else {
                                List<Comment> comments = new ArrayList<>();
                                comments.add(respComment);
                                replies.setContent(comments);
                            }
                        }
                        // Replies are nested inside the parent item, so the whole adapter is
                        // refreshed rather than a single position.
                        mAdapter.notifyDataSetChanged();
                        mEtReply.setText("");
                        EventBus.getDefault().post(new NotifyCommentEntity());
                    } else {
                        ToastUtil.getInstance().showToast("评论失败");
                    }
                    mEtReply.setEnabled(true);
                }

                @Override
                public void onFailure(Call<KoComment> call, Throwable t) {
                    ToastUtil.getInstance().showToast("评论失败");
                    mEtReply.setEnabled(true);
                }
            });
        }
    }

    /**
     * 发布评论
     */
    private void commitComment() {
        // Posts a new top-level comment from the main input, anonymous when the checkbox is
        // ticked.
        String content = mResEt.getText().toString().trim();
        if (content.equals("")) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_input_comment));
        } else {
            boolean anonymous = mCheckBoxCb.isChecked();
            KoComment koComment = new KoComment();
            koComment.setCreatorId(Utils.getUserId(this));
            koComment.setCreated(System.currentTimeMillis());
            koComment.setAnonymous(anonymous);
            koComment.setContent(content);
            koComment.setModule(mMoudle);
            // The input stays disabled until either callback enables it again, which blocks a
            // second post while one is in flight.
            mResEt.setEnabled(false);
            KgService kgService = RetrofitClient.createApi(KgService.class);
            Call<ResponseBody> call = kgService.postKGComment(mMoudle, id, koComment);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        hideSoftKeyboard(mResEt);
                        // Reloads page 1 as a refresh so the new comment appears; the input is
                        // then cleared and the anonymous box is unticked.
                        page = 1;
                        loadKGData(page, true);
                        mResEt.setText(null);
                        mCheckBoxCb.setChecked(false);
                        EventBus.getDefault().post(new NotifyCommentEntity());
                        ToastUtil.getInstance().showToast("评论成功");
                    } else {
                        ToastUtil.getInstance().showToast("评论失败");
                    }
                    mResEt.setEnabled(true);
                    Utils.hideSoftKeyboard(AllCommentResActivity.this, mEtReply);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("评论失败");
                    mResEt.setEnabled(true);
                }
            });
        }
    }

    /**
     * The keyboard is only hidden while the input method is active, using the given field's window
     * token.
     */
    public void hideSoftKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
