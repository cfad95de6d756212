/*
 * Lets the user pick items of a knowledge group and import them. The presenter fetches pages of
 * KgContent for the group id and type given in the launch Intent. refreshView appends each page to
 * mDatas and resizes the adapter's per-row selection flags. The import button posts the content
 * ids of the checked rows through KgService. Pull-to-refresh and the search box restart from page
 * 1 with the current query, scrolling to the end requests the next page until mTotalPage is
 * reached, and a successful import shows a hint dialog whose dismissal closes the screen.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.LeadIntoLCellAdapter;
import cn.edu.pellazo.lcell.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.entity.KgContent;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.QuoteKoRefreshEntity;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.presenter.impl.LeadIntoKoPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IMainView;
import cn.edu.pellazo.lcell.ui.widget.CustomLoadMoreView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * LCell制作 -> 引入元
 */
public class LeadIntoKoActivity extends BaseMVPActivity<LeadIntoKoPresenter> implements IMainView<KgContent> {

    @BindView(R.id.rv_ko_view)
    RecyclerView mRecyclerView;                 //资源列表RecycleView
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;          //刷新布局
    @BindView(R.id.empty)
    CustomEmptyView mEmptyView;                 //空View
    @BindView(R.id.btn_import_resource)
    Button mImportBtn;                          //导入Btn
    @BindView(R.id.et_search)
    EditText mSearchEt;                         // 搜索框
    @BindView(R.id.tv_cancel)
    TextView mCancelTv;                         // 取消（或搜索）
    @BindView(R.id.iv_clear)
    ImageView mClearIv;                         // 清除
    @BindView(R.id.iv_search)
    ImageView mSearchIv;                        // 搜索

    /**
     * Holds a reference to mDatas and exposes the public booleans array, where index i says
     * whether row i is checked; both are read here by position, so rows and flags must line up.
     */
    private LeadIntoLCellAdapter mAdapter;
    /**
     * The adapter was given this same instance, so clear and addAll here change what the list
     * shows once the adapter is notified.
     */
    List<KgContent> mDatas;

    /**
     * Total page count reported by the last loaded page; load-more compares it with mPage.
     */
    private int mTotalPage;
    /**
     * 1-based index of the last requested page; initMyView, refresh and search reset it to 1.
     */
    int mPage;
    /**
     * Page size passed to every loadKos call.
     */
    int mSize = 20;
    String mKgId;                                //知识组ID
    String mKgType;                              //知识组类型

    public static final String KG_ID = "kgId";                   //知识组ID
    public static final String KG_TYPE = "kgType";               //知识组类型
    /**
     * Read back in the import callback: true gives the plain success hint and posts a
     * QuoteKoRefreshEntity; false, also the default when absent, gives the hint that asks the user
     * to wait for review.
     */
    public static final String IS_CREATOR = "isCreator";         //  是否有权限修改(LCell创建者)，有，直接引入资源；否，提交审核

    LeadIntoKoPresenter mPresenter;

    /**
     * Puts in the three extras this screen reads; kgId becomes mKgId for loading and is read from
     * the Intent again when importing.
     */
    public static void start(Context context, boolean isCreator, String kgId, String kgType) {
        Intent intent = new Intent(context, LeadIntoKoActivity.class);
        intent.putExtra(IS_CREATOR, isCreator);
        intent.putExtra(KG_ID, kgId);
        intent.putExtra(KG_TYPE, kgType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reference_ko;
    }

    /**
     * Order matters: setMyListener registers load-more and item-click listeners on mAdapter, which
     * initMyView creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMyView();
        setMyListener();
    }

    /**
     * Called with one fetched page. Stops the refresh spinner and the load-more footer, stores the
     * total page count, then appends to mDatas only the entries whose getId() is null. Example: a
     * page of 20 with 5 non-null ids appends 15 rows. The empty view shows only when mDatas ends
     * up empty.
     */
    @Override
    public void refreshView(Page<KgContent> page) {
        mRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
        mTotalPage = page.getTotalPages();
        List<KgContent> kgContents = new ArrayList<>();
        for (KgContent kgContent : page.getContent()) {
            if (kgContent.getId() == null) {
                kgContents.add(kgContent);
            }
        }
        mDatas.addAll(kgContents);
        // Must come after addAll because initBooleans sizes the flag array from mDatas; otherwise
        // tapping a newly appended row would index past the old array.
        initBooleans();
        mAdapter.notifyDataSetChanged();
        if (mDatas.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadComplete() {
        mRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadError() {

    }

    //Btn点击事件：取消（或搜索）、导入
    @OnClick({R.id.btn_import_resource, R.id.tv_cancel})
    void onImportClick(View view) {
        // The binding routes clicks on both the import button and the cancel/search label here.
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The label can also read as search; only the cancel text closes the screen, and a
                // search label does nothing in this branch.
                if (mCancelTv.getText().toString().trim().equals("取消")) {
                    finish();
                }
                break;
            case R.id.btn_import_resource:
                //点击导入资源，将选中的资源导入，
                final ArrayList<String> list = new ArrayList<>();
                // With no row checked, a toast asks the user to pick an item and no request is
                // sent.
                if (checkBooleans()) {
                    // Loops only up to mDatas.size(), so the spare slots at the end of the flag
                    // array are never read here. Example: 3 rows with flags
                    // [true,false,true,false,false] send the content ids of rows 0 and 2.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mAdapter.booleans[i]) {
                            list.add(mDatas.get(i).getContentId());
                        }
                    }
                    // Copies the ids into the String array that postReferencKo takes.
                    String[] listStr = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        listStr[i] = list.get(i);
                    }
                    // Reads the same extra that initMyView stored in mKgId.
                    String kgId = getIntent().getStringExtra(KG_ID);
                    RetrofitClient.createApi(KgService.class)
                            .postReferencKo(kgId, listStr)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // Only a successful response shows the dialog; other responses
                                    // and onFailure show a toast.
                                    if (response.isSuccessful()) {
                                        final HintAlertDialog alertDialog = new HintAlertDialog(LeadIntoKoActivity.this);
                                        alertDialog.setAutoDismiss(true);
                                        alertDialog.show();
                                        // Creators import directly and trigger the refresh event;
                                        // others get a wait-for-review hint and no event.
                                        if(getIntent().getBooleanExtra(IS_CREATOR, false)) {//是否是创建者
                                            alertDialog.setHint("引入学习元成功");
                                            EventBus.getDefault().post(new QuoteKoRefreshEntity());//直接引用
                                        } else {
                                            alertDialog.setHint("引入学习元成功, 请等待审核！");
                                        }
                                        // Closes the activity when the dialog goes away, however
                                        // it was dismissed.
                                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                finish();//对话框消失时，回到上页面
                                            }
                                        });
                                    } else {
                                        ToastUtil.getInstance().showToast("引入失败，请重试！");
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    ToastUtil.getInstance().showToast("引入失败，请重试！");
                                }
                            });
                } else {
                    ToastUtil.getInstance().showToast("请选择引用项！");
                }
                break;
        }
    }

    /**
     * Builds the presenter with this activity as its view, so refreshView receives the pages;
     * initMyView keeps the result in mPresenter.
     */
    @Override
    protected LeadIntoKoPresenter createPresenter() {
        return new LeadIntoKoPresenter(this);
    }

    //布尔初始化
    private void initBooleans() {
        // Rebuilds the flag array with mDatas.size()+2 entries, copying old flags by position and
        // leaving the rest false. Example: 20 rows with row 3 checked, then a page of 20 more,
        // gives 42 slots with row 3 still true and rows 20–41 false. Appended pages keep earlier
        // choices because existing rows keep their positions.
        boolean[] currents = mAdapter.booleans;
        mAdapter.booleans = new boolean[mDatas.size() + 2];
        for (int i = 0; i < mDatas.size(); i++) {
            // currents is null before the first page, so every flag starts false then.
            if (currents != null && i < currents.length) {
                mAdapter.booleans[i] = currents[i];
            } else {
                mAdapter.booleans[i] = false;
            }
        }
    }

    //页面和内容初始化
    private void initMyView() {
        // Starts the first load (page 1, empty query) before building the list, then shows the
        // spinner until refreshView stops it.
        mPresenter = createPresenter();
        mPage = 1;
        mKgId = getIntent().getStringExtra(KG_ID);
        mKgType = getIntent().getStringExtra(KG_TYPE);
        mPresenter.loadKos(mKgId, mPage, mSize, mKgType, "", null, false);
        mEmptyView.setEmpty(R.drawable.ic_empty, "暂无数据");

        mDatas = new ArrayList<>();
        mAdapter = new LeadIntoLCellAdapter(R.layout.item_lcell_reference, mDatas);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setRefreshing(true);
    }

    //设置监听：搜索、刷新、加载更多、选择条目
    private void setMyListener() {
        // beforeTextChanged runs on every edit and resets to the cancel state: search icon shown
        // and a label click that finishes. onTextChanged then switches to the search state only
        // when the trimmed text is non-empty, so emptying the box leaves the cancel state. These
        // lambdas replace the click listener the binding set on mCancelTv.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mClearIv.setVisibility(View.GONE);
                mSearchIv.setVisibility(View.VISIBLE);
                mCancelTv.setText("取消");
                mCancelTv.setOnClickListener(view -> finish());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                    mClearIv.setVisibility(View.VISIBLE);
                    mSearchIv.setVisibility(View.GONE);
                    // Emptying the box fires this watcher again, which restores the cancel state.
                    mClearIv.setOnClickListener(view -> mSearchEt.setText(""));
                    mCancelTv.setText("搜索");
                    mCancelTv.setOnClickListener(view -> {
                        String queryStr = mSearchEt.getText().toString().trim();
                        if(!TextUtils.isEmpty(queryStr)) {
                            // Resets to page 1 and clears mDatas so the search results replace the
                            // current list instead of being appended.
                            mPage = 1;
                            mDatas.clear();
                            initBooleans();
                            mAdapter.notifyDataSetChanged();
                            mRefreshLayout.setRefreshing(true);
                            mPresenter.loadKos(mKgId, mPage, mSize, mKgType, queryStr, null, false);
                            // Hides the soft keyboard using the decor view's window token.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        } else {
                            ToastUtil.getInstance().showToast("请输入搜索内容!");
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reloads page 1 with the query currently in the search box, so a refresh keeps showing
        // search results rather than the full list.
        mRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            mDatas.clear();
            initBooleans();
            mAdapter.notifyDataSetChanged();
            String queryStr = mSearchEt.getText().toString().trim();
            mPresenter.loadKos(mKgId, mPage, mSize, mKgType, queryStr, null, false);
        });
        mAdapter.setOnLoadMoreListener(() -> {
            String queryStr = mSearchEt.getText().toString().trim();
            // mPage is raised before the request. Example: with mTotalPage 3 and mPage 1, two
            // calls fetch pages 2 and 3; the next sees 3 > 3 false and shows the end footer.
            if (mTotalPage > mPage) {
                mPage += 1;
                mPresenter.loadKos(mKgId, mPage, mSize, mKgType, queryStr, null, false);
            } else {
                mAdapter.loadMoreEnd();
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles this row's flag, then sets one button color when nothing is checked and
                // another when at least one row is.
                mAdapter.booleans[position] = !mAdapter.booleans[position];
                if (!checkBooleans()) {
                    mImportBtn.setBackgroundColor(Color.parseColor("#898989"));
                } else {
                    mImportBtn.setBackgroundColor(Color.parseColor("#FFB2DE80"));
                }
                // Redraws only the tapped row so its check state updates.
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Returns true at the first set flag, scanning the whole array, including the spare slots,
     * which are always false.
     */
    private boolean checkBooleans() {
        for (int i = 0; i < mAdapter.booleans.length; i++) {
            if (mAdapter.booleans[i]) {
                return true;
            }
        }
        return false;
    }
}
