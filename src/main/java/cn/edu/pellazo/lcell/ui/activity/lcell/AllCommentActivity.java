/*
 * Shows every comment on one item, identified by the id extra, in a pull-to-refresh list that
 * loads ten at a time. It lets the user reply to a comment, edit their own, or open the screen for
 * writing a new one. The type extra picks the back end for both loading and replying: type 0 goes
 * to LCellService and any other value goes to CommunityService. mDatas is shared by the adapter,
 * the loaders and the reply code, and positionReply links the row the user tapped to the reply
 * sent later. Events on the default EventBus trigger a reload from page 1 or a deletion.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.network.api.LCellService;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AllCommentActivity extends BaseActivity {

    /**
     * Intent keys read back in onCreate; join and creator are set only by the five-argument start,
     * so otherwise they default to false.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_JOIN = "join";
    public static final String EXTRA_CREATOR = "creator";

    private String id;
    private int type;

    @BindView(R.id.rv_all_comment)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_comment)
    Button mBtnComment;
    @BindView(R.id.empty)
    CustomEmptyView mEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    // 回复
    @BindView(R.id.rl_reply_container)
    RelativeLayout mRlReplyContainer;
    @BindView(R.id.et_reply)
    EditText mEtReply;

    /**
     * Page currently shown, counted from 1; a refresh resets it to 1 and load-more advances it.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int size = 10;
    /**
     * Total page count from the last successful response; load-more stops requesting once page
     * equals it.
     */
    private int totalPage = 0;
    /**
     * Index in mDatas of the comment last chosen for a reply; replyLcell and replyOther read it
     * when sending.
     */
    private int positionReply = 0;
    /**
     * Backing list for mAdapter; it is filled in place and never replaced, and rows change on
     * screen only after notifyDataSetChanged.
     */
    private List<KoComment> mDatas;
    private CommentAdapter<KoComment> mAdapter;
    /**
     * isJoined is handed to the adapter, and isCreator lets the comment button skip the login
     * check.
     */
    private boolean isJoined = false;
    private boolean isCreator = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_all_comment;
    }

    /**
     * With this overload isJoined and isCreator stay false unless type is 3.
     */
    public static void start(Context context, String id, int type) {
        Intent intent = new Intent(context, AllCommentActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    public static void start(Context context, String id, int type, boolean isJoined,
                             boolean isCreator) {
        Intent intent = new Intent(context, AllCommentActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_JOIN, isJoined);
        intent.putExtra(EXTRA_CREATOR, isCreator);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onCommentSub and onDelCommentEvent run
        // only while this screen exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        id = intent.getStringExtra(EXTRA_ID);
        type = intent.getIntExtra(EXTRA_TYPE, 0);
        isJoined = intent.getBooleanExtra(EXTRA_JOIN,false);
        isCreator = intent.getBooleanExtra(EXTRA_CREATOR,false);

        // 该类型默认已加入
        if (type == CommentActivity.TYPE_TOPIC) {
            isJoined = true;
        }

        // The joined flag must be settled before this point, because it is passed to the adapter
        // right after the adapter is built.
        initView();
        mDatas = new ArrayList<>();
        // mDatas is only cleared and appended to by loadDataSuccess and replySuccess, and each
        // change is followed by notifyDataSetChanged.
        mAdapter = new CommentAdapter<>(this, R.layout.item_list_comment, mDatas, 0);
        mAdapter.setJoined(isJoined);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The first load asks for page 1 in append mode; the list is still empty, so there is
        // nothing to clear.
        loadData(page, false);
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 对自己发表的评论进行编辑
                Comment comment = mDatas.get(position);
                // Only a comment whose creator id matches the current user's id opens the edit
                // dialog; a tap on any other row does nothing.
                String creatorId = comment.getCreatorId();
                if (TextUtils.equals(creatorId, Utils.getUserId(AllCommentActivity.this))) {
                    CustomCommentDialog.start(AllCommentActivity.this, comment.getId(), 0);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and tells loadData to clear the old rows before
                // adding the new page.
                page = 1;
                loadData(page, true);
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With totalPage 3, the first two pulls fetch pages 2 and 3. On the next pull page
                // equals 3, so the footer is marked finished and the indicator closes after 500 ms
                // without a request.
                if (page < totalPage) {
                    page++;
                    loadData(page, false);
                } else {
                    ((ClassicsFooter) (mRefreshLayout.getRefreshFooter()))
                            .setLoadmoreFinished(true);
                    mRefreshLayout.finishLoadmore(500);
                }
            }
        });

        // 回复
        mAdapter.setOnReplyClickListener(new CommentAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(View view, int position) {
                // Keeps the draft when the same row is tapped again, but clears it when another
                // row is chosen, so text meant for one comment is not sent to another.
                if (positionReply != position){
                    mEtReply.setText("");
                }

                // Swaps the comment button for the reply box; onViewClicked swaps them back after
                // a send.
                mBtnComment.setVisibility(View.GONE);
                mRlReplyContainer.setVisibility(View.VISIBLE);
                positionReply = position;
                mEtReply.requestFocus();
                // hideInput calls showSoftInput, so the keyboard opens on the now focused reply
                // field.
                hideInput(mEtReply);
            }
        });
    }

    private void initView() {
        mEmpty.setEmpty(R.drawable.ic_empty, "暂无数据");
    }

    /**
     * Routes by type: 0 to the LCell endpoint, anything else to the community endpoint. isRefresh
     * decides whether the old rows are cleared first.
     */
    private void loadData(int page, final boolean isRefresh) {
        switch (type){
            case 0:
                loadDataLcell(page,isRefresh);
                break;
            default:
                loadDataOther(page,isRefresh);
                break;
        }

    }

    /**
     * subscribeOn covers the map step, so transformUser runs on the io thread, while observeOn
     * delivers onNext, onCompleted and onError on the main thread.
     */
    private void loadDataOther(int page,final boolean isRefresh) {
        RetrofitClient.createApi(CommunityService.class)
                .getComments("cm-discuss", id, page, size)
                .compose(this.<Page<KoComment>>bindToLifecycle())
                .map(new Func1<Page<KoComment>, Page<KoComment>>() {
                    @Override
                    public Page<KoComment> call(Page<KoComment> koCommentPage) {
                        KoComment.transformUser(koCommentPage);
                        return koCommentPage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<KoComment>>() {
                    @Override
                    public void onCompleted() {
                        loadDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the refresh and load-more indicators stop and a failed
                        // load-more steps the page back; mDatas and totalPage keep their earlier
                        // values.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        if (!isRefresh && AllCommentActivity.this.page > 1) {
                            AllCommentActivity.this.page--;
                        }
                        ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                    }

                    @Override
                    public void onNext(Page<KoComment> koCommentPage) {
                        // totalPage is taken from every page, so load-more follows the server's
                        // latest count.
                        totalPage = koCommentPage.getTotalPages();
                        loadDataSuccess(koCommentPage,isRefresh);
                    }
                });

    }

    /**
     * Same pipeline as loadDataOther, but it calls LCellService with the id first and "tree" as
     * the second argument.
     */
    private void loadDataLcell(int page, final boolean isRefresh) {
        RetrofitClient.createApi(LCellService.class)
                .getComments(id, "tree", page, size)
                .compose(this.<Page<KoComment>>bindToLifecycle())
                .map(new Func1<Page<KoComment>, Page<KoComment>>() {
                    @Override
                    public Page<KoComment> call(Page<KoComment> koCommentPage) {
                        KoComment.transformUser(koCommentPage);
                        return koCommentPage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<KoComment>>() {
                    @Override
                    public void onCompleted() {
                        loadDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        if (!isRefresh && AllCommentActivity.this.page > 1) {
                            AllCommentActivity.this.page--;
                        }
                        ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
                    }

                    @Override
                    public void onNext(Page<KoComment> koCommentPage) {
                        totalPage = koCommentPage.getTotalPages();
                        loadDataSuccess(koCommentPage,isRefresh);
                    }
                });
    }

    /**
     * Clears mDatas only on a refresh, then appends: loading page 2 after page 1 with size 10
     * leaves 20 rows. A refresh also closes an open reply box, whose positionReply indexed the old
     * rows. The adapter is not notified here; loadDataComplete does that when the stream
     * completes.
     */
    private void loadDataSuccess(Page<KoComment> koCommentPage,boolean isRefresh) {
        List<KoComment> content = koCommentPage.getContent();
        if (isRefresh) {
            mDatas.clear();
            mRlReplyContainer.setVisibility(View.GONE);
            mBtnComment.setVisibility(View.VISIBLE);
        }
        mDatas.addAll(content);
    }

    /**
     * Stops both indicators and redraws the whole list once a load finishes.
     */
    private void loadDataComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_comment, R.id.view_mask, R.id.iv_reply})
    public void onViewClicked(View view) {
        // Tapping the mask closes the reply box and the keyboard; it has no case in the switch
        // below.
        if (view.getId() == R.id.view_mask) {
            hideInput(mEtReply);
            mRlReplyContainer.setVisibility(View.GONE);
            mBtnComment.setVisibility(View.VISIBLE);
            hideSoftInput();
        }
        switch (view.getId()) {
            case R.id.btn_comment:
                // Creators may open the comment screen without the login check; everyone else must
                // be logged in.
                if (!isCreator){
                    if (!Utils.isLogin(this)){
                        ToastUtil.getInstance().showToast("请先登录");
                        return;
                    }
                }

                CommentActivity.start(this,id,type);
                break;
            // 回复
            case R.id.iv_reply:
                hideSoftInput();
                // Blank or whitespace-only input is rejected with a toast, and the reply box stays
                // open.
                String replyStr = mEtReply.getText().toString().trim();
                if (TextUtils.isEmpty(replyStr)){
                    ToastUtil.getInstance().showToast("输入的内容为空");
                    return;
                }

                // The layout is restored before the request is sent, so the box closes even if the
                // reply fails. The text stays in mEtReply until replySuccess clears it.
                mBtnComment.setVisibility(View.VISIBLE);
                mRlReplyContainer.setVisibility(View.GONE);
                reply(replyStr);
                break;
        }
    }

    /**
     * Uses the same type routing as loadData.
     */
    private void reply(String replyStr) {
        switch (type){
            case 0:
                replyLcell(replyStr);
                break;
            default:
                replyOther(replyStr);
                break;
        }
    }

    private void replyOther(final String replyStr) {
        // The parent comment is looked up by positionReply at send time and captured for the
        // callback, which attaches the reply to it.
        final KoComment koComment = mDatas.get(positionReply);
        KoComment comment = new KoComment();
        comment.setCreatorId(Utils.getUserId(this));
        comment.setCreated(System.currentTimeMillis());
        comment.setContent(replyStr);
        // Only the community reply sets a module value.
        comment.setModule("community");

        RetrofitClient.createApi(CommunityService.class)
                .replyComment(id,koComment.getId(),comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KoComment>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("评论失败");
                    }

                    @Override
                    public void onNext(KoComment comment) {
                        replySuccess(comment,koComment);
                    }
                });
    }

    private void replyLcell(final String replyStr) {
        final KoComment koComment = mDatas.get(positionReply);
        KoComment comment = new KoComment();
        comment.setCreatorId(Utils.getUserId(this));
        comment.setCreated(System.currentTimeMillis());
        comment.setContent(replyStr);

        // Uses a plain Retrofit callback, so the result arrives without the lifecycle binding used
        // for loading. A non-2xx response and a network failure show the same toast.
        RetrofitClient.createApi(LCellService.class)
                .postReply(id, koComment.getId(), comment)
                .enqueue(new Callback<KoComment>() {
                    @Override
                    public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                        if (response.isSuccessful()){
                            KoComment body = response.body();
                            replySuccess(body,koComment);
                        }else {
                            ToastUtil.getInstance().showToast("评论失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<KoComment> call, Throwable t) {
                        ToastUtil.getInstance().showToast("评论失败");
                    }
                });
    }

    private void replySuccess(KoComment respon,KoComment koComment) {
        // Adds the returned reply to the parent's replies page, creating the Page or its content
        // list when missing, so it appears without a reload. The list is then redrawn and the
        // input cleared.
        if (koComment.getReplies() == null) {
            Page<Comment> replies = new Page<>();
            ArrayList<Comment> content = new ArrayList<>();
            content.add(respon);
            replies.setContent(content);
            koComment.setReplies(replies);
        } else {
            Page<Comment> replies = koComment.getReplies();
            if (replies.getContent() != null) {
                replies.getContent().add(respon);
            } else {
                ArrayList<Comment> content = new ArrayList<>();
                content.add(respon);
                replies.setContent(content);
            }
        }
        mAdapter.notifyDataSetChanged();
        mEtReply.setText("");
    }

    /**
     * Asks the input method manager to show the keyboard for the given field.
     */
    private void hideInput(EditText etReply) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etReply, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Needs a focused view that has a window token; without one the keyboard is left
        // unchanged.
        View view = getCurrentFocus();
        if (view != null) {
            IBinder ib = view.getWindowToken();
            if (ib != null) {
                InputMethodManager im = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(ib, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Subscribe
    public void onCommentSub(KoComment comment){
        page = 1;
        loadData(page,true);
    }

    // 删除评论
    @Subscribe
    public void onDelCommentEvent(CommentDeleteEntity event) {
        // Deletion always goes through LCellService.deleteReply with this screen's id, whatever
        // the type, and is built with createAccessApi rather than createApi.
        RetrofitClient.createAccessApi(LCellService.class)
                .deleteReply(id, event.getCommentId())
                .enqueue(new Callback<KoComment>() {
                    @Override
                    public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("删除成功");
                            // After a successful delete, the list reloads from page 1 and a blank
                            // KoComment is posted. This activity is subscribed to KoComment, so
                            // onCommentSub receives it too and reloads once more.
                            loadData(1, true);
                            EventBus.getDefault().post(new KoComment());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
