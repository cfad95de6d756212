/*
 * Runs a search screen in two modes: a plain search that opens the chosen result, and an import
 * mode that picks learning items, knowledge groups and resources to reference into the community
 * given by the cid extra. Every search goes through loadData, which in import mode first fetches
 * the already-referenced map (loadReference) and then queries the search service (loadDataDetail).
 * loadDataComplete flattens each returned section into mDatas as a header row followed by item
 * rows, and the adapter and the click listener both index that same list. Checkbox changes arrive
 * through callBack into mImportedId, and the import button sends the checked ids one type at a
 * time through the recursive importList.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.HomeAdapter;
import cn.edu.pellazo.lcell.adapter.SearchAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityResource;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.MainItem;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.SearchItem;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.ImportSuccessEvent;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.network.api.SearchService;
import cn.edu.pellazo.lcell.ui.activity.community.JoinCommunityActivity;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索
 * 模块
 */
public class SearchActivity extends BaseActivity implements SearchAdapter.ImportCallBack {

    //搜索
    public static final int TYPE_SEARCH = 0;
    //引入
    public static final int TYPE_IMPORT = 1;

    /**
     * Mode read from the launching intent in init, either TYPE_SEARCH or TYPE_IMPORT. It decides
     * the filter menu, whether the import button shows, and whether community and user sections
     * are built.
     */
    private int type;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CID = "cid";

    /**
     * Page size sent with every search request. Inside loadDataComplete it is shadowed by local
     * variables of the same name that hold each section's row count.
     */
    private static final int size = 10;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.rv_home)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty)
    CustomEmptyView empty;
    @BindView(R.id.btn_import_resource)
    Button mBtnImport;

    /**
     * Flat list the adapter renders: section headers and result rows interleaved in display order.
     * It is emptied only by clearData and appended to only by loadDataComplete.
     */
    private List<MainItem> mDatas;
    private List<Ko> mKoDatas;
    private List<Kg> mKgDatas;
    private List<ResourceFile> mResourceDatas;
    private List<Community> mCommunityDatas;
    private List<User> mUserDatas;

    private SearchAdapter mAdapter;
    private String userId;
    /**
     * One-based page number sent to the search service. Every new search resets it to 1, and
     * load-more increments it while it is below totalPage.
     */
    int page = 1;
    private DroppyMenuPopup mDroppy;
    /**
     * Total page count taken from the response. Each non-null section in loadDataComplete
     * overwrites it, so the last section present wins.
     */
    private int totalPage;
    /**
     * Search category sent as the first search argument: "all", "ko", "kg", "resource",
     * "community" or "user". The filter menu sets it, and it may become null if the menu reports
     * an id it does not handle.
     */
    String mSearchType = "all";

    /**
     * Last trimmed query that loadData actually sent. It starts empty, so the adapter is
     * constructed with an empty search string.
     */
    private String searchStr = "";
    private String cid;
    //本地勾选的待引入资源
    private Map<String, MainItem> mImportedId;
    //远程获取的已引入资源
    private HashMap<String, CommunityResource> mImportResourceMap;
    /**
     * Extra argument passed to every search call. It is set to "reference" only in import mode and
     * stays null in search mode.
     */
    private String power = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    /**
     * Launches the screen in the given mode without a community id, so cid stays null. Use this
     * overload for TYPE_SEARCH.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Launches the screen with a community id. Import mode needs this overload, because both the
     * referenced-map request and postResourceReference send cid.
     */
    public static void start(Context context, int type, String cid) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CID, cid);
        context.startActivity(intent);
    }

    /**
     * init must run before initEvent, because buildDroppy in initEvent reads type to choose which
     * menu to inflate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        initEvent();
    }

    /**
     * Creates the empty lists, reads the intent extras, wires the adapter, refresh and load-more
     * listeners and row clicks. In import mode it also starts an initial fetch of the
     * already-referenced map.
     */
    private void init() {
        mDatas = new ArrayList<>();
        mKoDatas = new ArrayList<>();
        mKgDatas = new ArrayList<>();
        mResourceDatas = new ArrayList<>();
        mCommunityDatas = new ArrayList<>();
        mUserDatas = new ArrayList<>();
        mImportedId = new HashMap<>();
        userId = Utils.getUserId(this);
        // A missing extra falls back to TYPE_SEARCH, so launching without a type behaves as a
        // plain search.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SEARCH);
        cid = getIntent().getStringExtra(EXTRA_CID);
        if (type != TYPE_IMPORT) {
            mBtnImport.setVisibility(View.GONE);
        } else {
            power = "reference";
            mBtnImport.setVisibility(View.VISIBLE);
        }
        empty.setEmpty(R.drawable.ic_empty, "暂无数据");
        // mImportResourceMap is still null at this point. The adapter only receives the real map
        // later, when loadReference calls setImportedMap.
        mAdapter = new SearchAdapter(this, mDatas, type, searchStr, cid, mImportResourceMap);
        mAdapter.setCallBack(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh restarts at page 1 and clears old rows. With an empty box it only shows
        // a toast and closes the refresh spinner, so the spinner never stays open.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                loadData(mSearchType, true);
            } else {
                ToastUtil.getInstance().showToast("请输入搜索内容");
                mRefreshLayout.finishRefresh();
            }
        });
        // Load-more finishes immediately when mSearchType equals the text of
        // R.string.menu_kg_type_all. Otherwise it fetches the next page only while page is below
        // totalPage. Example: with totalPage 3 and page 3, it just closes the footer.
        mRefreshLayout.setOnLoadmoreListener(refreshlayout -> {
            if (TextUtils.equals(getString(R.string.menu_kg_type_all), mSearchType)) {
                mRefreshLayout.finishLoadmore();
            } else if (page < totalPage) {
                page++;
                loadData(mSearchType, false);
            } else {
                mRefreshLayout.finishLoadmore();
            }
        });


        // The empty query string here skips loadData's input check and goes straight to
        // loadReference. That call stores the referenced map and then runs one "all" search with
        // an empty query on page 1.
        if (type == TYPE_IMPORT) {
            loadReference("all", true, "");
        }
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mDatas directly, which is correct because the adapter renders
                // that same list in the same order.
                MainItem mainItem = mDatas.get(position);
                if (mainItem.isHeader()) {
                    return;
                }
                // Rows already referenced into the community, marked during loadDataComplete, are
                // not opened. They only show a toast.
                if (mainItem.isImport()) {
                    ToastUtil.getInstance().showToast("资源已引入");
                    return;
                }
                // getType() is the section index assigned in loadDataComplete: 0 learning item, 1
                // knowledge group, 2 resource, 3 community, 4 user.
                switch (mainItem.getType()) {
                    // lcell
                    case 0:
                        // Rows without a resource type are ignored. Otherwise Types maps the type
                        // string to the detail activity class.
                        if (mainItem.getResourceType() != null) {
                            Class typeClass = Types.getTypeClass(mainItem.getResourceType());
                            BaseContentActivity.start(SearchActivity.this, mainItem.getId(), typeClass, 0);
                        }
                        break;
                    //知识群
                    case 1:
                        // Knowledge groups whose resource type is "course" open the course screen,
                        // and all other types open the general group screen.
                        if (mainItem.getResourceType() != null) {
                            if (mainItem.getResourceType().equals("course")) {
                                BaseContentActivity.start(SearchActivity.this, mainItem.getId(), KGCourseActivity.class, 1);
                            } else {
                                BaseContentActivity.start(SearchActivity.this, mainItem.getId(), KGActivity.class, 1);
                            }
                        }
                        break;
                    //    资源
                    case 2:
                        // Resource and user rows require a logged-in user. Learning item,
                        // knowledge group and community rows do not check login.
                        boolean login = Utils.isLogin(SearchActivity.this);

                        if (!login) {
                            ToastUtil.getInstance().showToast("请先登录");
                            return;
                        }
                        // The resource type string picks the viewer: "video", "audio" and "image"
                        // get dedicated screens, and any other value, including null, opens the
                        // file screen.
                        if (TextUtils.equals(mainItem.getResourceType(), "video")) {
                            BaseContentActivity.start(SearchActivity.this, mainItem.getId(), ResourceVideoActivity.class, 2);
                        } else if (TextUtils.equals(mainItem.getResourceType(), "audio")) {
                            BaseContentActivity.start(SearchActivity.this, mainItem.getId(), ResourceAudioActivity.class, 2);
                        } else if (TextUtils.equals(mainItem.getResourceType(), "image")) {
                            BaseContentActivity.start(SearchActivity.this, mainItem.getId(), ResourceImageActivity.class, 2);
                        } else {
                            BaseContentActivity.start(SearchActivity.this, mainItem.getId(), ResourceFileActivity.class, 2);
                        }
                        break;
                    //    社区
                    case 3:
                        Community community = mainItem.getCommunity();
                        if (community != null) {
                            communityItemClick(community);
                        }
                        break;
                    //    用户
                    case 4:
                        boolean loginus = Utils.isLogin(SearchActivity.this);

                        if (!loginus) {
                            ToastUtil.getInstance().showToast("请先登录");
                            return;
                        }
                        // This return has the same effect as a break, because nothing follows the
                        // switch.
                        PersonalHomepage2Activity.startActivity(SearchActivity.this, mainItem.getId());
                        return;
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Asks the search service for the current user's membership state in the community, then
     * routes the user to join, a pending notice, or the community page.
     */
    private void communityItemClick(Community community) {
        RetrofitClient.createApi(SearchService.class).getMemberStatus(community.getId(), userId).enqueue(new Callback<Community.MemberBean>() {
            @Override
            public void onResponse(Call<Community.MemberBean> call, Response<Community.MemberBean> response) {
                if (response.isSuccessful()) {
                    Community.MemberBean member = response.body();
                    // auditState -1 means not a member, 0 means awaiting approval, and 1 means a
                    // member. Any other value does nothing.
                    switch (member.getAuditState()) {
                        //不是社区成员
                        case -1:
                            JoinCommunityActivity.start(SearchActivity.this, community);
                            break;
                        //审核中
                        case 0:
                            ToastUtil.getInstance().showToast("审核中");
                            break;
                        //社区成员
                        case 1:
                            SocialActivity.start(SearchActivity.this, community.getId());
                            break;
                        default:
                    }
                    // Every branch closes the refresh spinner, so a community click never leaves
                    // it spinning.
                    mRefreshLayout.finishRefresh();
                } else {
                    int code = response.code();
                    // A 403 or 404 on the membership lookup is treated the same as "not a member"
                    // and opens the join screen. Other error codes do nothing visible.
                    if (code == HttpURLConnection.HTTP_FORBIDDEN || code == HttpURLConnection.HTTP_NOT_FOUND) {
                        JoinCommunityActivity.start(SearchActivity.this, community);
                    }
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<Community.MemberBean> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常");
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Empties the rendered list and every per-section list and shows the empty view. It does not
     * call notifyDataSetChanged; loadDataComplete does that after adding new rows. mImportedId is
     * not touched, so checked selections survive a new search.
     */
    private void clearData() {
        mDatas.clear();
        mKgDatas.clear();
        mKoDatas.clear();
        mResourceDatas.clear();
        mCommunityDatas.clear();
        mUserDatas.clear();
        // The empty view stays visible only until loadDataDetail checks the new mDatas size after
        // loadDataComplete has run.
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus handler. It starts the refresh animation and then reloads the current category
     * without clearing, provided the box has text.
     */
    @Subscribe
    public void onSub() {
        if (mRecyclerView != null) {
            mRefreshLayout.autoRefresh();
        }
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            loadData(mSearchType, false);
        } else {
            ToastUtil.getInstance().showToast("请输入搜索内容");
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Builds the filter popup and sets the right-hand button to its idle "cancel" state. It then
     * attaches listeners that switch that button between closing the screen and running a search
     * as text changes.
     */
    private void initEvent() {

        buildDroppy(tvFilter);

        ivClear.setVisibility(View.GONE);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(v -> {
            finish();
        });

        // The cancel button has two roles, driven by the text. It closes the screen while the box
        // is empty and runs a search once it has text.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires before every edit and resets to the idle state. onTextChanged then
                // re-enables the search state only if text remains. Example: deleting the last
                // character leaves the clear icon hidden and the button set to finish().
                ivClear.setVisibility(View.GONE);
                tvCancel.setText("取消");
                tvCancel.setOnClickListener(v -> {
                    finish();
                });

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText itself rather than s. The listeners are re-registered on
                // every keystroke, each replacing the previous one.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                    ivClear.setOnClickListener(v -> {
                        etSearch.setText("");
                    });
                    tvCancel.setText("搜索");
                    tvCancel.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                            page = 1;
                            loadData(mSearchType, true);
                            // Hides the soft keyboard after a search starts from the button.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        } else {
                            ToastUtil.getInstance().showToast("请输入搜索内容");
                            // Closes any loading dialog, since no request was sent.
                            showDialogLoading(false);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入软键盘搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME "done" action starts a search. Other actions such as "search" or
                // "go" are ignored here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    page = 1;
                    loadData(mSearchType, true);
                }
                // Returning false leaves the system's default handling of the editor action in
                // place.
                return false;
            }
        });
    }

    /**
     * 加载数据
     */
    final void loadData(String type, boolean isClear) {

        // Trims before checking, so whitespace-only input counts as empty and only produces a
        // toast.
        String inputStr = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtil.getInstance().showToast("请输入搜索内容");
            mRefreshLayout.finishRefresh();
        } else {
            // The loading dialog opens before the request, and every response or failure path in
            // loadDataDetail closes it.
            showDialogLoading(true, R.string.hint_loading);
            searchStr = inputStr;
            // Import mode always refetches the referenced map before searching, so rows can be
            // marked as already imported.
            if (this.type == TYPE_IMPORT) {
                loadReference(type, isClear, inputStr);
            } else {
                loadDataDetail(type, isClear, inputStr);
            }


        }
    }

    //获取已引入数据
    private void loadReference(String type, boolean isClear, String inputStr) {
        // Fetches the id-to-resource map of items already referenced by community cid. Only after
        // it succeeds does the search run, so an unsuccessful response or a network failure means
        // no search request is sent.
        RetrofitClient.createApi(SearchService.class).getReference(cid).enqueue(new Callback<HashMap<String, CommunityResource>>() {
            @Override
            public void onResponse(Call<HashMap<String, CommunityResource>> call, Response<HashMap<String, CommunityResource>> response) {
                // Stores the map before searching so loadDataComplete can look up each row id in
                // it.
                if (response.isSuccessful()) {
                    mImportResourceMap = response.body();
                    mAdapter.setImportedMap(mImportResourceMap);
                    loadDataDetail(type, isClear, inputStr);
                } else {
                    showDialogLoading(false);
                    ToastUtil.getInstance().showToast("信息加载失败！");
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            // Closes the loading dialog and the refresh spinner that loadData may have opened.
            @Override
            public void onFailure(Call<HashMap<String, CommunityResource>> call, Throwable t) {
                showDialogLoading(false);
                ToastUtil.getInstance().showToast("信息加载失败！");
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Sends the search request with the current page, page size and power. On success it
     * optionally clears the old rows, appends the new ones and sets the empty view from the final
     * row count.
     */
    private void loadDataDetail(String type, boolean isClear, String inputStr) {
        // The adapter gets the query before the response arrives; the shown code uses it only
        // there.
        mAdapter.setSearchStr(inputStr);
        RetrofitClient.createApi(SearchService.class).getSearch(type, inputStr, page, size, power).enqueue(new Callback<SearchItem>() {
            @Override
            public void onResponse(Call<SearchItem> call, Response<SearchItem> response) {
                if (response.isSuccessful()) {
                    // A new search, refresh or filter change passes isClear=true, so old rows are
                    // dropped only once a successful response is in hand. Load-more passes false
                    // and appends.
                    if (isClear) {
                        clearData();
                    }
                    SearchItem searchItem = response.body();
                    loadDataComplete(searchItem);
                    // This runs after loadDataComplete, which always hides the empty view, so the
                    // final visibility depends on the real row count. Example: zero results leave
                    // mDatas empty and the empty view shown.
                    if (mDatas.size() > 0) {
                        empty.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                    // Both the load-more footer and the refresh header are closed on every
                    // outcome, because this callback serves both gestures.
                    showDialogLoading(false);
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                } else {
                    showDialogLoading(false);
                    ToastUtil.getInstance().showToast("onResponse信息加载失败！");
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }

            }

            @Override
            public void onFailure(Call<SearchItem> call, Throwable t) {
                showDialogLoading(false);
                ToastUtil.getInstance().showToast("信息加载失败！");
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Turns each non-null page of the response into a header row plus item rows, in the fixed
     * order learning item, knowledge group, resource, community, user. In the "all" category on
     * page 1 each section is capped at three rows. Sections are read from searchItem without null
     * checks, so a null body throws here.
     */
    protected void loadDataComplete(SearchItem searchItem) {

        //lcell
        Page<Ko> ko = searchItem.getKo();
        // transform is called before the null check below, so it receives the page even when it is
        // null.
        Ko.transform(ko);
        if (ko != null && ko.getContent() != null) {
            // This value is overwritten by any later non-null section, so totalPage reflects the
            // last section returned.
            totalPage = ko.getTotalPages();
            mKoDatas = ko.getContent();
            MainItem mainItemHeader = null;
            int size = mKoDatas.size();
            // Headers are added only on page 1, so load-more pages append bare rows under the
            // existing header.
            if (size > 0 && page == 1) {
                mainItemHeader = new MainItem(true, "学习元", 0, MainItem.TYPE_TITLE);
                mainItemHeader.setDescription("更多学习元");
                mainItemHeader.setNoMore(true);
                mDatas.add(mainItemHeader);
            }
            for (int i = 0; i < size; i++) {
                Ko koData = mKoDatas.get(i);
                MainItem mainItem = new MainItem(koData.getId(), 0, false, koData.getTitle(), koData.getImage(), koData.getType());
                mainItem.setContentType(MainItem.TYPE_CONTENT);
                mainItem.setTypeStr("ko");
                mainItem.setChecked(false);
                mainItem.setKo(koData);
                mainItem.setTag(HomeAdapter.getTypeStr(mainItem.getResourceType()));
                // A row counts as imported when its id is a key in the referenced map. In search
                // mode the map is null, so every row is not imported.
                if (mImportResourceMap != null && mImportResourceMap.get(koData.getId()) != null) {
                    mainItem.setImport(true);
                } else {
                    mainItem.setImport(false);
                }
                mDatas.add(mainItem);
                // In the "all" category the loop stops after the third row, at index 2, and flips
                // the header to show a "more" link. Example: five results give a header plus three
                // rows with noMore false, while two results give a header plus two rows with
                // noMore still true. The header cannot be null here, because reaching index 2 on
                // page 1 means the header was created.
                if (TextUtils.equals(mSearchType, "all") && i == 2 && page == 1) {
                    mainItemHeader.setNoMore(false);
                    break;
                }
            }
        }
        //    知识群
        Page<Kg> kg = searchItem.getKg();
        Kg.transform(kg);
        if (kg != null && kg.getContent() != null) {
            // Same page, header and cap rules as the learning-item section, with section index 1.
            totalPage = kg.getTotalPages();
            mKgDatas = kg.getContent();
            MainItem mainItemHeader = null;
            int size = mKgDatas.size();
            if (size > 0 && page == 1) {
                mainItemHeader = new MainItem(true, "知识群", 1, MainItem.TYPE_TITLE);
                mainItemHeader.setDescription("更多知识群");
                mainItemHeader.setNoMore(true);
                mDatas.add(mainItemHeader);
            }
            for (int i = 0; i < size; i++) {
                Kg kgData = mKgDatas.get(i);
                MainItem mainItem = new MainItem(kgData.getId(), 1, false, kgData.getTitle(), kgData.getImage(), kgData.getLabel());
                mainItem.setContentType(MainItem.TYPE_CONTENT);
                mainItem.setTypeStr("kg");
                mainItem.setChecked(false);
                // The knowledge group's own type overrides the label passed to the constructor.
                // Its "course" value is what the click handler uses to pick the course screen.
                mainItem.setResourceType(kgData.getType());
                mainItem.setKg(kgData);
                // A null type gives an empty tag rather than a lookup.
                String type = kgData.getType();
                if (type != null) {
                    mainItem.setTag(Types.getKGTypeStr(type));
                } else {
                    mainItem.setTag("");
                }
                if (mImportResourceMap != null && mImportResourceMap.get(kgData.getId()) != null) {
                    mainItem.setImport(true);
                } else {
                    mainItem.setImport(false);
                }
                mDatas.add(mainItem);
                if (TextUtils.equals(mSearchType, "all") && i == 2 && page == 1) {
                    mainItemHeader.setNoMore(false);
                    break;
                }
            }
        }
        Page<ResourceFile> resource = searchItem.getResource();
        // Resources have no transform step. Otherwise they follow the same header, import-mark and
        // three-row cap rules, with section index 2.
        if (resource != null && resource.getContent() != null) {
            totalPage = resource.getTotalPages();
            mResourceDatas = resource.getContent();
            MainItem mainItemHeader = null;
            int size = mResourceDatas.size();
            if (size > 0 && page == 1) {
                mainItemHeader = new MainItem(true, "资源", 2, MainItem.TYPE_TITLE);
                mainItemHeader.setDescription("更多资源");
                mainItemHeader.setNoMore(true);
                mDatas.add(mainItemHeader);
            }
            for (int i = 0; i < size; i++) {
                ResourceFile resourceData = mResourceDatas.get(i);
                MainItem mainItem = new MainItem(resourceData.getId(), 2, false, resourceData.getName(), resourceData.getImage(), resourceData.getType());
                mainItem.setContentType(MainItem.TYPE_RESOURCE);
                mainItem.setTypeStr("resource");
                mainItem.setChecked(false);
                mainItem.setResource(resourceData);
                if (mImportResourceMap != null && mImportResourceMap.get(resourceData.getId()) != null) {
                    mainItem.setImport(true);
                } else {
                    mainItem.setImport(false);
                }
                // Only resource rows carry a created value.
                mainItem.setCreate(resourceData.getCreated());
                mDatas.add(mainItem);
                if (TextUtils.equals(mSearchType, "all") && i == 2 && page == 1) {
                    mainItemHeader.setNoMore(false);
                    break;
                }

            }
        }

        //    社区
        Page<Community> community = searchItem.getCommunity();
        // transformUser runs in both modes, even though import mode never builds community rows.
        Community.transformUser(community);
        // Import mode cannot reference communities or users, so both sections are skipped and do
        // not affect totalPage.
        if (type != TYPE_IMPORT) {
            if (community != null && community.getContent() != null) {
                totalPage = community.getTotalPages();
                mCommunityDatas = community.getContent();
                MainItem mainItemHeader = null;
                int size = mCommunityDatas.size();
                if (size > 0 && page == 1) {
                    mainItemHeader = new MainItem(true, "社区", 3, MainItem.TYPE_TITLE);
                    mainItemHeader.setDescription("更多社区");
                    mainItemHeader.setNoMore(true);
                    mDatas.add(mainItemHeader);
                }
                for (int i = 0; i < size; i++) {
                    Community communityData = mCommunityDatas.get(i);
                    // Finds the creator among the users carried in the page context by matching
                    // ids. If none matches, the creator is left unset and User.getName receives
                    // whatever getCreator returns.
                    for (User user : community.getContext().getUsers()) {
                        if (TextUtils.equals(user.getId(), communityData.getCreatorId())) {
                            communityData.setCreator(user);
                            break;
                        }
                    }
                    MainItem mainItem = new MainItem(communityData.getId(), 3, false, communityData.getTitle(), communityData.getImage(), communityData.getType());
                    mainItem.setContentType(MainItem.TYPE_COMMCUNITY);
                    mainItem.setTypeStr("community");
                    mainItem.setCommunity(communityData);
                    mainItem.setDescription(communityData.getDescription());
                    mainItem.setCreator(User.getName(communityData.getCreator()));
                    mainItem.setChecked(false);
                    mainItem.setCommunity(communityData);
                    // The creation time is formatted as a year-month-day string for display.
                    mainItem.setCreatorTime(DateUtil.getDate(communityData.getCreateTime(), "yyyy-MM-dd"));
                    mDatas.add(mainItem);
                    if (TextUtils.equals(mSearchType, "all") && i == 2 && page == 1) {
                        mainItemHeader.setNoMore(false);
                        break;
                    }
                }
            }

        }
        // The user section uses the same header and three-row cap rules, with section index 4. No
        // import mark is set because users cannot be referenced.
        Page<User> users = searchItem.getUser();
        //    用户
        if (type != TYPE_IMPORT) {
            if (users != null && users.getContent() != null) {
                // In search mode this is the last assignment, so the user page count wins whenever
                // users are present.
                totalPage = users.getTotalPages();
                mUserDatas = users.getContent();
                MainItem mainItemHeader = null;
                int size = mUserDatas.size();
                if (size > 0 && page == 1) {
                    mainItemHeader = new MainItem(true, "用户", 4, MainItem.TYPE_TITLE);
                    mainItemHeader.setNoMore(true);
                    mainItemHeader.setDescription("更多用户");
                    mDatas.add(mainItemHeader);
                }
                for (int i = 0; i < size; i++) {
                    User userData = mUserDatas.get(i);
                    MainItem mainItem = new MainItem(userData.getId(), 4, false, userData.getNickname(), userData.getPhoto(), userData.getSex());
                    mainItem.setContentType(MainItem.TYPE_USER);
                    mainItem.setChecked(false);
                    mainItem.setTypeStr("user");
                    mainItem.setCreator(User.getName(userData));
                    mDatas.add(mainItem);
                    // Same three-row cap in the "all" category on page 1, after which the header
                    // switches to show "more".
                    if (TextUtils.equals(mSearchType, "all") && i == 2 && page == 1) {
                        mainItemHeader.setNoMore(false);
                        break;
                    }
                }
            }

        }
        // One full notify covers both the clear done earlier and all appended rows.
        mAdapter.notifyDataSetChanged();
        // Always hidden here. The caller re-shows it when no rows were added.
        empty.setVisibility(View.GONE);
    }


    /**
     * Creates the category popup anchored on the filter label. Picking an entry sets mSearchType
     * and the label text, and re-runs the search from page 1 if the box has text.
     */
    private void buildDroppy(View view) {
        DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(this, view);
        DroppyMenuPopup.Builder builder;
        // Import mode uses a separate menu resource. The handler below uses the same ids for both
        // menus.
        if (type == TYPE_IMPORT) {
            builder = droppyBuilder.fromMenu(R.menu.import_resources_type);
        } else {
            builder = droppyBuilder.fromMenu(R.menu.search_type);
        }
        builder.setOnClick(new DroppyClickCallbackInterface() {
            @Override
            public void call(View v, int id) {
                String typeStr = "";
                // Reset to null first, so an id not matched by the switch leaves mSearchType null
                // and the label empty.
                mSearchType = null;
                switch (id) {
                    case R.id.type_all:
                        typeStr = getString(R.string.menu_kg_type_all);
                        mSearchType = "all";
                        break;
                    case R.id.type_lcell:
                        typeStr = getString(R.string.menu_search_type_lcell);
                        mSearchType = "ko";
                        break;
                    case R.id.type_knowledge:
                        typeStr = getString(R.string.menu_search_type_knowledge);
                        mSearchType = "kg";
                        break;
                    case R.id.type_recourse:
                        typeStr = getString(R.string.menu_search_type_recourse);
                        mSearchType = "resource";
                        break;
                    case R.id.type_community:
                        typeStr = getString(R.string.menu_search_type_community);
                        mSearchType = "community";
                        break;
                    case R.id.type_user:
                        typeStr = getString(R.string.menu_search_type_user);
                        mSearchType = "user";
                        break;
                }
                // Without input the category still changes, but no request is sent until the next
                // search.
                String inputStr = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(inputStr)) {
                    page = 1;
                    loadData(mSearchType, true);
                }
                // The label updates whether or not a search was sent.
                tvFilter.setText(typeStr);

            }
        }).setPopupAnimation(new DroppyFadeInAnimation())
                .build();

    }

    /**
     * The import button is always bound, but it is only visible in import mode.
     */
    @OnClick(R.id.btn_import_resource)
    public void onViewClicked() {
        importResource();

    }

    /**
     * Collects the checked rows held in mImportedId, split by kind, and hands the three id lists
     * to importList. Selections from earlier result lists are sent as well.
     */
    private void importResource() {
        // The guard and the ids both come from mImportedId, so they agree after a new search.
        if (mImportedId.size() == 0) {
            ToastUtil.getInstance().showToast("暂未引入资源");
        } else {
            ArrayList<String> idsKo = new ArrayList<>();
            ArrayList<String> idsKg = new ArrayList<>();
            ArrayList<String> idsRes = new ArrayList<>();
            // Header rows and unknown kinds fall through to the empty default branch, so community
            // or user rows are never sent.
            for (MainItem data : mImportedId.values()) {
                if (data.isChecked()) {
                    String typeStr = data.getTypeStr();
                    switch (typeStr) {
                        case "ko":
                            idsKo.add(data.getId());
                            break;
                        case "kg":
                            idsKg.add(data.getId());
                            break;
                        case "resource":
                            idsRes.add(data.getId());
                            break;
                        default:

                    }
                }
            }
            // The lists are sent type by type through importList rather than as one request.
            importList(idsKo, idsKg, idsRes);
        }
    }

    /**
     * 点击复选框回调
     *
     * @param item
     */
    @Override
    public void callBack(MainItem item) {
        // Selections are keyed by item id, so checking the same id twice keeps one entry and
        // unchecking removes it.
        if (item.isChecked()) {
            mImportedId.put(item.getId(), item);
        } else {
            mImportedId.remove(item.getId());
        }
        // The button color reflects whether anything is selected. It is grey when nothing is
        // selected and a second color otherwise, but the button stays clickable either way.
        if (mImportedId.size() == 0) {
            mBtnImport.setBackgroundColor(Color.parseColor("#898989"));
        } else {
            mBtnImport.setBackgroundColor(Color.parseColor("#FFB2DE80"));
        }
    }

    /**
     * Sends one postResourceReference request for the first non-empty list in the order ko, kg,
     * resource, then recurses after it completes. Once all three lists are empty it reports
     * success, opens the community and posts ImportSuccessEvent. Example: ko=[a] and res=[b,c]
     * give a ko request, then a resource request for b and c, then the success path.
     */
    private void importList(ArrayList<String> idsKo, ArrayList<String> idsKg, ArrayList<String> idsRes) {
        String typeStr = "";
        ArrayList<String> dateStr = new ArrayList<>();
        // Only one type is chosen per call. The remaining lists wait for later recursive calls.
        if (idsKo != null && idsKo.size() > 0) {
            typeStr = "ko";
            dateStr = idsKo;
        } else if (idsKg != null && idsKg.size() > 0) {
            typeStr = "kg";
            dateStr = idsKg;
        } else if (idsRes != null && idsRes.size() > 0) {
            typeStr = "resource";
            dateStr = idsRes;
        }
        // All lists empty is the end of the chain. This also happens on the very first call when
        // no checked rows were found.
        if (TextUtils.isEmpty(typeStr)) {
            ToastUtil.getInstance().showToast("引入成功");
            SocialActivity.start(this, cid);
            EventBus.getDefault().post(new ImportSuccessEvent());
        } else {
            // A copy of typeStr for the anonymous subscriber, because typeStr is reassigned above
            // and cannot be captured directly.
            String finalTypeStr = typeStr;
            // The request is tied to the activity lifecycle through bindToLifecycle, runs on the
            // io scheduler, and delivers its callbacks on the main thread.
            RetrofitClient.createApi(CommunityService.class).postResourceReference(cid, typeStr, "resReference", dateStr).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ResponseBody>() {
                @Override
                public void onCompleted() {
                    // Clearing the list that was just sent is what moves the recursion on to the
                    // next type and ends it eventually.
                    if (TextUtils.equals(finalTypeStr, "ko")) {
                        idsKo.clear();
                    } else if (TextUtils.equals(finalTypeStr, "kg")) {
                        idsKg.clear();
                    } else if (TextUtils.equals(finalTypeStr, "resource")) {
                        idsRes.clear();
                    }
                    // Recursion happens only in onCompleted, so the requests run strictly one
                    // after another.
                    importList(idsKo, idsKg, idsRes);
                }

                @Override
                public void onError(Throwable e) {
                    // An error stops the chain. Lists not yet sent stay unsent, and no success
                    // event is posted.
                    ToastUtil.getInstance().showToast("引入资源失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {

                }
            });

        }
    }

    /**
     * Sends a single reference request for one type and its ids. On completion it shows success,
     * opens the community page and posts ImportSuccessEvent, just like the end of the importList
     * chain.
     */
    private void importRes(String typeStr, ArrayList<String> strings) {
        RetrofitClient.createApi(CommunityService.class).
                postResourceReference(cid, typeStr, "resReference", strings)
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                ToastUtil.getInstance().showToast("引入成功");

                SocialActivity.start(SearchActivity.this, cid);
                EventBus.getDefault().post(new ImportSuccessEvent());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast("引入资源失败");

            }

            @Override
            public void onNext(ResponseBody responseBody) {
            }
        });
    }
}
