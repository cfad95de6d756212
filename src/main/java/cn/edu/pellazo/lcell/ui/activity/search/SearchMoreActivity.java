/*
 * Shows a paged list of search results for a module and search text, and in reference mode lets
 * the user check rows and attach them to a community. onCreate reads the parameters from the
 * Intent, init builds the adapter, click routing and refresh listeners, and loadData fetches one
 * page that loadDataComplete turns into header and content rows appended to mDatas. The fields
 * page, totalPage and power carry state from one loadData call to the next, and a refresh resets
 * page to 1 and empties mDatas before fetching again. The adapter reports checkbox changes through
 * callBack, and the import button collects the checked rows from mDatas and posts them in one
 * request.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 描述：更多搜索内容
 * 功能：展示所有搜索类型的内容
 */
public class SearchMoreActivity extends BaseActivity implements SearchAdapter.ImportCallBack {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_members)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty)
    CustomEmptyView empty;
    /**
     * module and searchStr are sent unchanged with every page request.
     */
    private String module;
    private String searchStr;
    /**
     * Selects plain search or reference mode in init and is also handed to the adapter.
     */
    private int type;
    @BindView(R.id.btn_import_resource)
    Button mBtnImport;
    /**
     * The community that imports go to; importRes sends nothing while it is null.
     */
    private String cid;
    private String title;
    private String userId;
    /**
     * The rows on screen. Item clicks index straight into this list by adapter position, so each
     * change to it is followed by a notify call.
     */
    private List<MainItem> mDatas;
    /**
     * These hold only the latest page of each kind. loadDataComplete replaces them on every load
     * rather than appending to them.
     */
    private List<Ko> mKoDatas;
    private List<Kg> mKgDatas;
    private List<ResourceFile> mResourceDatas;
    private List<Community> mCommunityDatas;
    private List<User> mUserDatas;
    /**
     * Checked rows keyed by id, used only to pick the import button's colour; importResource reads
     * the checked flags from mDatas itself.
     */
    private Map<String, MainItem> mImpretIds;
    /**
     * page is 1-based and size is fixed at 10. Each non-null section in loadDataComplete
     * overwrites totalPage, so the last section present decides when load-more stops. For example,
     * ko with 3 pages and user with 1 page leaves totalPage at 1.
     */
    private int page = 1, size = 10, totalPage = 0;
    private SearchAdapter mAdapter;
    /**
     * Sent as the last search parameter: null for plain search, "reference" in any other mode.
     */
    private String power = null;//是否具有权限
    /**
     * Ids already imported into the community. It is null when the caller passed no map, and every
     * lookup checks for that.
     */
    private HashMap<String, CommunityResource> mImportedMap;

    /**
     * Puts each argument into the Intent as an extra that onCreate reads back; the imports map
     * travels as a Serializable extra.
     */
    public static void start(Context context, String module, String search, int type, String cid, String title, HashMap<String, CommunityResource> imports) {
        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("search", search);
        intent.putExtra("module", module);
        intent.putExtra("cid", cid);
        intent.putExtra("title", title);
        intent.putExtra("imported", imports);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        module = intent.getStringExtra("module");
        searchStr = intent.getStringExtra("search");
        // A missing type extra falls back to TYPE_SEARCH, which means plain search.
        type = intent.getIntExtra("type", SearchActivity.TYPE_SEARCH);
        cid = intent.getStringExtra("cid");
        title = intent.getStringExtra("title");
        userId = Utils.getUserId(this);
        // Unchecked cast of the Serializable extra; the result is null when no map was passed.
        mImportedMap = (HashMap<String, CommunityResource>) intent.getSerializableExtra("imported");
        Log.i("jdoe", "mImportMap" + mImportedMap);
        // init must run before loadData because it creates mDatas and the adapter that the network
        // callbacks write to.
        init();
        loadData();
    }

    private void init() {
        mDatas = new ArrayList<>();
        mKoDatas = new ArrayList<>();
        mKgDatas = new ArrayList<>();
        mResourceDatas = new ArrayList<>();
        mCommunityDatas = new ArrayList<>();
        mUserDatas = new ArrayList<>();
        mImpretIds = new HashMap<>();

        // TYPE_SEARCH is plain search with the import button hidden. Any other value switches to
        // reference mode.
        if (type == SearchActivity.TYPE_SEARCH) {
            mBtnImport.setVisibility(View.GONE);
        } else {
            power = "reference";
            mBtnImport.setVisibility(View.VISIBLE);
        }
        mTvTitle.setText(title);

        // setCallBack(this) sends the adapter's ImportCallBack calls to callBack below.
        mAdapter = new SearchAdapter(this, mDatas, type, searchStr, cid, mImportedMap);
        mAdapter.setCallBack(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Header rows also take positions in mDatas, so the item at this position may be a
                // header; headers are skipped.
                MainItem mainItem = mDatas.get(position);
                if (!mainItem.isHeader()) {
                    // Switches on the section code that loadDataComplete gives each row: 0 ko, 1
                    // kg, 2 resource, 3 community, 4 user. Any other code does nothing.
                    switch (mainItem.getType()) {
                        case 0:
                            //学习资源
                            if (mainItem.getResourceType() != null) {
                                // Types.getTypeClass maps the ko resource type to the screen that
                                // opens it. A row with a null resource type ignores the click.
                                Class typeClass = Types.getTypeClass(mainItem.getResourceType());
                                BaseContentActivity.start(SearchMoreActivity.this, mainItem.getId(), typeClass, 0);
                            }
                            break;
                        case 1:
                            //知识群
                            if (mainItem.getResourceType() != null) {
                                // Only the type "course" opens KGCourseActivity; every other
                                // non-null kg type opens KGActivity.
                                if (mainItem.getResourceType().equals("course"))
                                    BaseContentActivity.start(SearchMoreActivity.this, mainItem.getId(), KGCourseActivity.class, 1);
                                else
                                    BaseContentActivity.start(SearchMoreActivity.this, mainItem.getId(), KGActivity.class, 1);
                            }

                            break;
                        case 2:
                            //资源
                            boolean loginus = Utils.isLogin(SearchMoreActivity.this);
                            // Resource and user rows need a login; the return leaves the handler
                            // without opening anything.
                            if (!loginus) {
                                ToastUtil.getInstance().showToast("请先登录");
                                return;
                            }
                            // TextUtils.equals accepts a null type, so a null or unknown resource
                            // type falls through to ResourceFileActivity.
                            if (TextUtils.equals(mainItem.getResourceType(), "video")) {

                                BaseContentActivity.start(SearchMoreActivity.this, mainItem.getId(), ResourceVideoActivity.class, 2);

                            } else if (TextUtils.equals(mainItem.getResourceType(), "audio")) {

                                BaseContentActivity.start(SearchMoreActivity.this, mainItem.getId(), ResourceAudioActivity.class, 2);

                            } else if (TextUtils.equals(mainItem.getResourceType(), "image")) {

                                BaseContentActivity.start(SearchMoreActivity.this, mainItem.getId(), ResourceImageActivity.class, 2);
                            } else {
                                BaseContentActivity.start(SearchMoreActivity.this, mainItem.getId(), ResourceFileActivity.class, 2);
                            }

                            break;
                        case 3:
                            //社群讨论
                            Community community = mainItem.getCommunity();
                            // Community rows first go through the membership check in
                            // communityItemClick instead of opening directly.
                            if (community != null)
                                communityItemClick(community);
                            break;
                        case 4:
                            //用户
                            boolean loginUse = Utils.isLogin(SearchMoreActivity.this);
                            if (!loginUse) {
                                ToastUtil.getInstance().showToast("请先登录");
                                return;
                            }
                            PersonalHomepage2Activity.startActivity(SearchMoreActivity.this, mainItem.getId());
                            break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //刷新加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With page 2 and totalPage 3, page becomes 3 and is loaded; at page 3 the
                // load-more indicator just stops.
                if (page < totalPage) {
                    page++;
                    loadData();
                } else {//已到达最后一页
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // page goes back to 1 so that loadDataComplete adds the section headers again.
                // Notifying right after the clear keeps the adapter in step with the emptied list
                // while the fetch is pending.
                page = 1;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    private void communityItemClick(final Community community) {
        // Asks the server for the current user's membership of this community and routes on the
        // audit state: -1 opens the join screen, 0 shows a pending toast, 1 opens the discussion.
        // Any other state does nothing.
        RetrofitClient.createApi(SearchService.class).getMemberStatus(community.getId(), userId)
                .enqueue(new retrofit2.Callback<Community.MemberBean>() {
                    @Override
                    public void onResponse(Call<Community.MemberBean> call, Response<Community.MemberBean> response) {

                        if (response.isSuccessful()) {
                            Community.MemberBean member = response.body();
                            switch (member.getAuditState()) {
                                case -1:
                                    JoinCommunityActivity.start(SearchMoreActivity.this, community);

                                    break;
                                case 0:
                                    ToastUtil.getInstance().showToast("审核中");
                                    break;
                                case 1:
                                    SocialActivity.start(SearchMoreActivity.this, community.getId());
                                    break;
                            }
                            mRefreshLayout.finishRefresh();
                        } else {
                            int code = response.code();
                            // 403 and 404 are both treated as not being a member; any other error
                            // code only stops the refresh indicator.
                            if (code == 403 || code == 404) {
                                //无权限访问(403)或未创建(404)
                                JoinCommunityActivity.start(SearchMoreActivity.this, community);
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
     * Requests the current page with module, search text, size and power. On success the results
     * are appended through loadDataComplete; on error or failure the page number is rolled back.
     */
    private void loadData() {
        RetrofitClient.createApi(SearchService.class)
                .getSearch(module, searchStr, page, size, power)
                .enqueue(new retrofit2.Callback<SearchItem>() {
                    @Override
                    public void onResponse(Call<SearchItem> call, Response<SearchItem> response) {
                        if (response.isSuccessful()) {
                            //加载完成后，终止刷新控件
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                            SearchItem searchItem = response.body();
                            // Appends to mDatas instead of replacing it; only a refresh empties
                            // the list.
                            loadDataComplete(searchItem);
                            // The empty view shows only when no row at all, header or content, is
                            // listed.
                            if (mDatas.size() > 0) {
                                empty.setVisibility(View.GONE);
                            } else {
                                empty.setVisibility(View.VISIBLE);
                            }
                            showDialogLoading(false);
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Undoes the page++ from load-more so the next attempt asks for the
                            // same page again; page 1 is never taken below 1.
                            if (page > 1) page--;
                            empty.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
                            showDialogLoading(false);
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                            ToastUtil.getInstance().showToast("获取失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchItem> call, Throwable t) {
                        if (page > 1) page--;
                        empty.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
                        showDialogLoading(false);
                        ToastUtil.getInstance().showToast("获取失败");
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Turns each non-null section of the response into MainItem rows appended to mDatas, always in
     * the order ko, kg, resource, community, user. A section header is added only on page 1 and
     * only when that section has content, so later pages continue under the header already shown.
     * One notifyDataSetChanged at the end redraws everything.
     */
    protected void loadDataComplete(SearchItem searchItem) {
        //学习元
        Page<Ko> ko = searchItem.getKo();
        Ko.transform(ko);
        if (ko != null && ko.getContent() != null) {
            totalPage = ko.getTotalPages();
            mKoDatas = ko.getContent();
            if (mKoDatas.size() > 0 && page == 1) {
                MainItem header = new MainItem(true, "学习元", 0, MainItem.TYPE_TITLE);
                header.setNoMore(true);
                mDatas.add(header);
            }
            for (int i = 0; i < mKoDatas.size(); i++) {
                Ko koData = mKoDatas.get(i);
                MainItem mainItem = new MainItem(koData.getId(), 0, false, koData.getTitle(), koData.getImage(), koData.getType());
                mainItem.setContentType(MainItem.TYPE_CONTENT);
                mainItem.setTypeStr("ko");
                mainItem.setChecked(false);
                mainItem.setKo(koData);
                // The ko tag comes from HomeAdapter.getTypeStr, while kg rows below use
                // Types.getKGTypeStr.
                mainItem.setTag(HomeAdapter.getTypeStr(mainItem.getResourceType()));
                //看一下该资源是否被引入
                if (mImportedMap != null && mImportedMap.get(koData.getId()) != null) {
                    mainItem.setImport(true);
                } else {
                    mainItem.setImport(false);
                }
                mDatas.add(mainItem);
            }
        }
        //知识群
        Page<Kg> kg = searchItem.getKg();
        Kg.transform(kg);
        if (kg != null && kg.getContent() != null) {
            totalPage = kg.getTotalPages();
            mKgDatas = kg.getContent();
            if (mKgDatas.size() > 0 && page == 1) {
                MainItem header = new MainItem(true, "知识群", 1, MainItem.TYPE_TITLE);
                header.setNoMore(true);
                mDatas.add(header);
            }
            for (int i = 0; i < mKgDatas.size(); i++) {
                Kg kgData = mKgDatas.get(i);
                // For kg rows the label goes into the constructor's last argument and the kg type
                // is set separately as the resource type, which the click handler compares to
                // "course".
                MainItem mainItem = new MainItem(kgData.getId(), 1, false, kgData.getTitle(), kgData.getImage(), kgData.getLabel());
                mainItem.setContentType(MainItem.TYPE_CONTENT);
                mainItem.setTypeStr("kg");
                mainItem.setChecked(false);
                mainItem.setResourceType(kgData.getType());
                mainItem.setTag(Types.getKGTypeStr(kgData.getType()));
                //看一下该资源是否被引入
                if (mImportedMap != null && mImportedMap.get(kgData.getId()) != null) {
                    mainItem.setImport(true);
                } else {
                    mainItem.setImport(false);
                }
                mainItem.setKg(kgData);
                mDatas.add(mainItem);
            }
        }
        //资源
        Page<ResourceFile> resource = searchItem.getResource();
        if (resource != null && resource.getContent() != null) {
            totalPage = resource.getTotalPages();
            mResourceDatas = resource.getContent();
            if (mResourceDatas.size() > 0 && page == 1) {
                MainItem header = new MainItem(true, "资源", 2, MainItem.TYPE_TITLE);
                header.setNoMore(true);
                mDatas.add(header);
            }
            for (int i = 0; i < mResourceDatas.size(); i++) {
                ResourceFile resourceData = mResourceDatas.get(i);
                MainItem mainItem = new MainItem(resourceData.getId(), 2, false, resourceData.getName(), resourceData.getImage(), resourceData.getType());
                // Resource rows use the TYPE_RESOURCE layout and also carry the created time.
                mainItem.setContentType(MainItem.TYPE_RESOURCE);
                mainItem.setTypeStr("resource");
                mainItem.setChecked(false);
                mainItem.setCreate(resourceData.getCreated());
                mainItem.setResource(resourceData);
                //看一下该资源是否被引入
                if (mImportedMap != null && mImportedMap.get(resourceData.getId()) != null) {
                    mainItem.setImport(true);
                } else {
                    mainItem.setImport(false);
                }
                mDatas.add(mainItem);
            }
        }
        //社群讨论
        Page<Community> community = searchItem.getCommunity();
        // Unlike the other four sections, community results get no header row.
        if (community != null && community.getContent() != null) {
            totalPage = community.getTotalPages();
            mCommunityDatas = community.getContent();
            for (int i = 0; i < mCommunityDatas.size(); i++) {
                Community communityData = mCommunityDatas.get(i);
                // The creator is found by matching creatorId against the users in the page
                // context, scanned once per community. If no user matches, the creator is left
                // unchanged.
                List<User> users = community.getContext().getUsers();
                for (User user : users) {
                    if (TextUtils.equals(user.getId(), communityData.getCreatorId())) {
                        communityData.setCreator(user);
                        break;
                    }
                }
                MainItem mainItem = new MainItem(communityData.getId()
                        , 3, false, communityData.getTitle(), communityData.getImage(), communityData.getType());
                mainItem.setContentType(MainItem.TYPE_COMMCUNITY);
                mainItem.setTypeStr("community");
                mainItem.setCommunity(communityData);
                mainItem.setDescription(communityData.getDescription());
                mainItem.setCreator(User.getName(communityData.getCreator()));
                mainItem.setChecked(false);
                // The create time is shown as year-month-day.
                mainItem.setCreatorTime(DateUtil.getDate(communityData.getCreateTime(),"yyyy-MM-dd"));
                mDatas.add(mainItem);
            }
        }
        //用户
        Page<User> users = searchItem.getUser();
        if (users != null && users.getContent() != null) {
            totalPage = users.getTotalPages();
            mUserDatas = users.getContent();
            if (mUserDatas.size() > 0 && page == 1) {
                MainItem header = new MainItem(true, "用户", 4, MainItem.TYPE_TITLE);
                header.setNoMore(true);
                mDatas.add(header);
            }
            for (int i = 0; i < mUserDatas.size(); i++) {
                User userData = mUserDatas.get(i);
                // User rows pass sex as the constructor's last argument, where the other kinds
                // pass a type or label.
                MainItem mainItem = new MainItem(userData.getId(), 4, false, userData.getNickname(), userData.getPhoto(), userData.getSex());
                mainItem.setContentType(MainItem.TYPE_USER);
                mainItem.setChecked(false);
                mainItem.setTypeStr("user");
                mainItem.setCreator(User.getName(userData));
                mDatas.add(mainItem);
            }
        }

        mAdapter.notifyDataSetChanged();

    }

    @OnClick(R.id.btn_import_resource)
    public void onViewClicked() {
        importResource();
    }

    /**
     * 引入资源
     */
    private void importResource() {
        // All rows here are of the one module, so the checked ids go in a single request, and its
        // success opens SocialActivity and posts the event once. Nothing checked sends nothing.
        ArrayList<String> strings = new ArrayList<>();
        // Ends up as the typeStr of the last checked row, and this single value is sent for every
        // id.
        String typeStr = null;
        for (MainItem data : mDatas) {
            if (data.isChecked()) {
                typeStr = data.getTypeStr();
                strings.add(data.getId());
            }
        }
        // typeStr stays null only when no row is checked, so no request is made.
        if (typeStr != null) {
            importRes(typeStr, strings);
        }
    }

    @Override
    public void callBack(MainItem item) {
        //父页面对引入按钮进行监听，来控制‘引入’按钮颜色的变化
        if (item.isChecked())
            mImpretIds.put(item.getId(), item);
        else
            mImpretIds.remove(item.getId());
        if (mImpretIds.size() == 0)
            mBtnImport.setBackgroundColor(Color.parseColor("#898989"));
        else
            mBtnImport.setBackgroundColor(Color.parseColor("#FFB2DE80"));
    }

    /**
     * Posts the ids as a "resReference" of the given type to community cid. The request runs on
     * the io scheduler, its results arrive on the main thread, and bindToLifecycle ties the stream
     * to this activity's lifecycle.
     */
    private void importRes(String type, ArrayList<String> ids) {
        if (cid != null) {
            Subscription subscribe = RetrofitClient.createApi(CommunityService.class)
                    .postResourceReference(cid, type, "resReference", ids)
                    .compose(this.<ResponseBody>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ResponseBody>() {

                        // Runs only after the stream completes without error: it opens the
                        // community's SocialActivity and posts an ImportSuccessEvent to EventBus
                        // subscribers.
                        @Override
                        public void onCompleted() {
                            ToastUtil.getInstance().showToast("引入成功");
                            SocialActivity.start(SearchMoreActivity.this, cid);
                            //通过EventBus发送引入成功事件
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
            addSubscribe(subscribe);
        }
    }

}
