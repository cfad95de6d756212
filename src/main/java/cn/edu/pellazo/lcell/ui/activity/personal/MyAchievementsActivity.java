/*
 * Shows a user's achievements as a paged list that the user filters with a two-level menu in a
 * popup: a first-level category such as created, joined or downloaded, then a content type.
 * onCreate picks the category labels by comparing the requested user id with the signed-in user,
 * builds the list and popup, then calls loadDataRouter. loadDataRouter maps the current pair of
 * labels to one loader. Network loaders turn each server Page into AchItem rows and hand them to
 * AchSubscriber, which fills the shared list. The download loaders read Realm instead and fill the
 * list directly. The fields page, totalPage, currentType1 and currentType2 are shared state that
 * every path reads and resets.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.AchievementsAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.AchItem;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.Course;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.entity.event.RealmResourceEntity;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.AchievementService;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAchievementsActivity extends BaseActivity {
    private static final String TAG = MyAchievementsActivity.class.getSimpleName();

    /**
     * Intent key for the id of the user whose achievements are shown; onCreate compares it with
     * Utils.getUserId to set mySelf.
     */
    public static final String EXTRA_ID = "id";

    /**
     * These labels are shown on the second-level buttons and are also the case keys in
     * loadDataRouter, so changing one changes both the text and the routing.
     */
    public static final String TYPE_KO = "学习元";
    public static final String TYPE_RESOURCE = "资源";
    public static final String TYPE_KG = "知识群";
    public static final String TYPE_COMMUNITY = "社区";
    public static final String TYPE_COURSE = "课程";
    public static final String TYPE_RES_COMMUNITY = "社区资源";

    @BindView(R.id.rv_ach) RecyclerView mRecyclerView;
    @BindView(R.id.tv_textview1) TextView mTvTextview1;
    @BindView(R.id.tv_textview2) TextView mTvTextview2;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_change) TextView tvChange;
    // 源数据
    private List<AchItem> mDatas;
    /**
     * Built in initData over mDatas. Every loader changes mDatas in place and then calls
     * notifyDataSetChanged, so mDatas must stay the same list instance for the adapter to see
     * updates.
     */
    private AchievementsAdapter mAdapter;

    private AchievementService mApi;
    // 标题中间可变的文字
    @BindView(R.id.title) TextView tvTitle;

    /**
     * First-level category labels from a string array resource. Meaning is by position:
     * loadDataRouter tests index 0 as created, 1 cooperated and so on up to 7, and the popup binds
     * button i to index i.
     */
    private String[] operateStrs1;
    /**
     * The three second-level labels now offered in the popup. Each first-level click rewrites some
     * slots, and each second-level button copies its slot into currentType2.
     */
    private String[] operateStrs2 = new String[3];
    /**
     * Created once by popuWindowAchievements from initData and reused for every open; tvChange
     * only calls showAtLocation on it.
     */
    private PopupWindow popWindow;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.linearLayout) LinearLayout linearLayout;

    /**
     * Entry point; uid travels under EXTRA_ID and becomes userId in onCreate.
     */
    public static void start(Context context, String uid) {
        Intent starter = new Intent(context, MyAchievementsActivity.class);
        starter.putExtra(EXTRA_ID, uid);
        context.startActivity(starter);
    }

    private String userId;
    /**
     * One-based page of the current request. Every selection change, pull-to-refresh or refresh
     * event resets it to 1, a failed load-more steps it back, and AchSubscriber reads it when a
     * result arrives to decide between replacing and appending.
     */
    private int page = 1;
    /**
     * Page count reported by the last response, set inside the getAchItems mappers or forced to 1
     * by the download loaders. The load-more listener compares it with page.
     */
    private int totalPage = 1;
    // 当前popupWindow的选择项
    private String currentType1 = "";
    private String currentType2 = "";
    /**
     * True when the shown user is the signed-in user. It selects the longer label array and makes
     * the favourites and downloads buttons visible.
     */
    private boolean mySelf = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_achievements;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, which writes to mTvTextview1 and mTvTextview2 and
        // builds the adapter on mRecyclerView.
        ButterKnife.bind(this);
        // Registration lets onMyDownloadUI receive NotifyRefreshEvent; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        userId = getIntent().getStringExtra(EXTRA_ID);
        mApi = RetrofitClient.createApi(AchievementService.class);
        // operateStrs1 has to be chosen here, before initData, because initData reads
        // operateStrs1[0] and the popup copies its entries onto buttons.
        if (TextUtils.equals(userId, Utils.getUserId(this))) {
            mySelf = true;
            operateStrs1 = getResources().getStringArray(R.array.achievement_me);
        } else {
            mySelf = false;
            operateStrs1 = getResources().getStringArray(R.array.achievement);
        }

        initData();
        initEvent();
        // The first load uses the defaults from initData: the first category with TYPE_KO.
        loadDataRouter(page);
    }

    /**
     * Any NotifyRefreshEvent reloads page 1 of whatever pair is selected, which replaces the list
     * contents.
     */
    @Subscribe
    public void onMyDownloadUI(NotifyRefreshEvent event) {
        page = 1;
        loadDataRouter(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the default selection, then builds the popup. Order matters: popuWindowAchievements
     * highlights buttons by matching currentType1 and currentType2, so both must already be set.
     */
    public void initData() {
        mDatas = new ArrayList<>();
        currentType1 = operateStrs1[0];
        currentType2 = TYPE_KO;
        // The defaults match the second-level set that the first category's click handler
        // installs: TYPE_KO, TYPE_KG and TYPE_COMMUNITY.
        operateStrs2[0] = TYPE_KO;
        operateStrs2[1] = TYPE_KG;
        operateStrs2[2] = TYPE_COMMUNITY;
        mTvTextview1.setText(currentType1);
        mTvTextview2.setText(currentType2);
        popuWindowAchievements(tvTitle, R.layout.pop_achievements_layout, this);
        mAdapter = new AchievementsAdapter(mDatas);
        // 设置模式
        mAdapter.setMode(Attributes.Mode.Single);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        // Opening the popup is the only way to change the category. The popup is centred on the
        // title view and fills the screen.
        tvChange.setOnClickListener(v -> {
            // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移，y轴的偏移
            popWindow.showAtLocation(tvTitle, Gravity.CENTER, 0, 0);
        });

        // Pull-to-refresh restarts from page 1 of the current selection. AchSubscriber clears
        // mDatas when page is 1.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadDataRouter(page);
            }
        });

        // Load-more advances page only while more pages remain. For example, with totalPage 3 it
        // fetches page 2, then page 3, and on the next request calls loadMoreEnd to stop the
        // footer.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (totalPage > page) {
                    page++;
                    // The field page is incremented and then passed in; result handling later
                    // reads the field, not this argument.
                    loadDataRouter(page);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
    }

    /**
     * Dispatches on the index of currentType1 within operateStrs1, then on currentType2. If the
     * pair matches a case, the matching loader starts. If currentType2 has no case within a
     * matched branch, nothing is requested and the indicators are stopped.
     */
    private void loadDataRouter(int page) {
        // The comparison is by text, so two identical labels in operateStrs1 would always resolve
        // to the lower index.
        if (TextUtils.equals(currentType1, operateStrs1[0])) {
            // 我创建的
            switch (currentType2) {
                case TYPE_KO:
                    loadCreatedKo(page);
                    break;
                case TYPE_KG:
                    loadCreatedKg(page);
                    break;
                case TYPE_COMMUNITY:
                    loadCreatedCommunity(page);
                    break;
                default:
                    finishRefreshLayout();
            }
        } else if (TextUtils.equals(currentType1, operateStrs1[1])) {
            // 我合作的
            switch (currentType2) {
                case TYPE_KO:
                    loadCooperatedKos(page);
                    break;
                case TYPE_KG:
                    loadCooperatedKgs(page);
                    break;
                default:
                    finishRefreshLayout();
            }
        } else if (TextUtils.equals(currentType1, operateStrs1[2])) {
            // 我参与的
            switch (currentType2) {
                case TYPE_KG:
                    loadLearningKgs(page);
                    break;
                case TYPE_KO:
                    loadLearningKos(page);
                    break;
                case TYPE_COURSE:
                    loadLearningCourse(page);
                    break;
                default:
                    finishRefreshLayout();
            }
        } else if (TextUtils.equals(currentType1, operateStrs1[3])) {
            // 我加入的
            switch (currentType2) {
                case TYPE_COMMUNITY:
                    loadJoinedCommunities(page);
                    break;
                default:
                    finishRefreshLayout();
            }
        } else if (TextUtils.equals(currentType1, operateStrs1[4])) {
            // 我上传的
            switch (currentType2) {
                case TYPE_RESOURCE:
                    loadUploadResources(page);
                    break;
                default:
                    finishRefreshLayout();
            }
        } else if (TextUtils.equals(currentType1, operateStrs1[5])) {
            // 我授课的
            switch (currentType2) {
                case TYPE_COURSE:
                    loadPostedCourses(page);
                    break;
                default:
                    finishRefreshLayout();
            }
        } else if (TextUtils.equals(currentType1, operateStrs1[6])) {
            // 我收藏的
            switch (currentType2) {
                case TYPE_KO:
                    loadFavKos(page);
                    break;
                case TYPE_KG:
                    loadFavKgs(page);
                    break;
                case TYPE_RESOURCE:
                    loadFavResources(page);
                    break;
                default:
                    finishRefreshLayout();
            }
        } else if (TextUtils.equals(currentType1, operateStrs1[7])) {
            // 我下载的
            switch (currentType2) {
                case TYPE_RESOURCE:
                    // The two download loaders take no page argument; they read the page field
                    // directly and always return every stored row at once.
                    loadDlResource();
                    break;
                case TYPE_RES_COMMUNITY:
                    loadDlResCommunity();
                    break;
                default:
                    finishRefreshLayout();
            }
        }
        else {
            // When currentType1 matches none of the first eight labels, this stops the refresh and
            // load-more indicators without loading anything, as each switch's default does.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }
    }

    // 我下载的-社区资源
    private void loadDlResCommunity() {
        LogUtils.i(TAG, "load downloaded community resource");
        // realm
        Realm realm = Realm.getDefaultInstance();
        // Keeps TYPE_COMMUNITY entities that are marked downloaded and belong to the signed-in user. It
        // filters by Utils.getUserId, not the userId extra, though this category is only offered
        // when mySelf is true.
        RealmResults<RealmResourceEntity> entities = realm.where(RealmResourceEntity.class)
                .equalTo("type", RealmResourceEntity.TYPE_COMMUNITY).equalTo("downState", true)
                .equalTo("userId", Utils.getUserId(this)).findAll();
        // Sorting by communityId first places each community's files next to each other, newest
        // first. getAchItemsDl relies on this so it emits one header per community run.
        RealmResults<RealmResourceEntity> sort = entities.sort("communityId", Sort.ASCENDING, "createdTime", Sort.DESCENDING);
        List<AchItem> list = getAchItemsDl(sort);
        realm.close();
        // 下拉刷新
        totalPage = 1;
        if (page == 1) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
        finishRefreshLayout();
    }

    // 我下载的-资源
    private void loadDlResource() {
        LogUtils.i(TAG, "load downloaded resource");
        // realm
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmResourceEntity> entities = realm.where(RealmResourceEntity.class)
                .equalTo("type", RealmResourceEntity.TYPE_RES).equalTo("downState", true)
                .equalTo("userId", Utils.getUserId(this)).findAll();
        // Uses the same communityId-then-createdTime sort as the community list. getAchItemsDlMain
        // then groups by formatted date, so rows share a date header only when they are adjacent
        // in this order.
        RealmResults<RealmResourceEntity> sort = entities.sort("communityId", Sort.ASCENDING, "createdTime", Sort.DESCENDING);
        List<AchItem> list = getAchItemsDlMain(sort);
        realm.close();

        // 下拉刷新, 不用再分页了
        totalPage = 1;
        if (page == 1) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
        finishRefreshLayout();
    }

    // 我收藏的-资源
    private void loadFavResources(int page) {
        // Pattern shared by every network loader: fetch one page for userId, map the Page into
        // AchItem rows, and deliver them to a new AchSubscriber. Because map sits before
        // observeOn, the mapping and its totalPage write run on the io scheduler, and only the
        // subscriber callbacks run on the main thread.
        mApi.getFavResources(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsResource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我收藏的-知识群
    private void loadFavKgs(int page) {
        mApi.getFavKgs(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsKg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我收藏的-学习元
    private void loadFavKos(int page) {
        mApi.getFavKos(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsKo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我授课的
    private void loadPostedCourses(int page) {
        mApi.getPostedCourses(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemCourses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我上传的
    private void loadUploadResources(int page) {
        // observeOn comes before subscribeOn here, which keeps the same threading: subscribeOn
        // sets where the request starts wherever it appears, and map still sits upstream of
        // observeOn.
        mApi.getUploadResources(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsResource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AchSubscriber());
    }

    // 我加入的
    private void loadJoinedCommunities(int page) {
        mApi.getJoinedCommunity(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsCommunity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我参与的-知识群
    private void loadLearningKgs(int page) {
        mApi.getLearningKgs(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsKg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我参与的-学习元
    private void loadLearningKos(int page) {
        mApi.getLearningKos(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsKo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我参与的-课程
    private void loadLearningCourse(int page) {
        mApi.getLearningCourse(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemCourses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我合作的-知识群
    private void loadCooperatedKgs(int page) {
        mApi.getCooperatedKgs(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsKg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我合作的-学习元
    private void loadCooperatedKos(int page) {
        mApi.getCooperatedKos(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsKo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我创建的-社区
    private void loadCreatedCommunity(int page) {
        mApi.getCreatedCommunity(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsCommunity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    // 我创建的-知识群
    private void loadCreatedKg(int page) {
        mApi.getCreatedKgs(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsKg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AchSubscriber());
    }

    // 我创建的-学习元
    private void loadCreatedKo(int page) {
        mApi.getCreatedKos(userId, page)
                .compose(bindToLifecycle())
                .map(this::getAchItemsKo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchSubscriber());
    }

    /**
     * Mapper for knowledge-group pages. It records the server's page count in totalPage as a side
     * effect, so load-more works from the latest response. Kg.transform runs on the whole page
     * before its content is read.
     */
    @NonNull
    final List<AchItem> getAchItemsKg(Page<Kg> data) {
        totalPage = data.getTotalPages();
        Kg.transform(data);
        List<AchItem> list = new ArrayList<>();
        for (Kg kg : data.getContent()) {
            // 姓名+日期
            StringBuilder nameSb = new StringBuilder();
            // Each row's name-and-date line is the creator's name processed by Utils.nameStr, a
            // pipe, then the creation date formatted yyyy-MM-dd.
            nameSb.append(Utils.nameStr(User.getName(kg.getCreator()), 7));
            nameSb.append("|");
            nameSb.append(DateUtil.getDate(kg.getCreateTime(), "yyyy-MM-dd"));
            AchItem achItem = new AchItem(kg.getId(), kg.getTitle(), kg.getImage(), "kg");
            // Item type values in this file: 1 for Kg, Ko and course rows; 2 for communities; 3
            // for resources; 4 for downloaded resource rows; 5 for community headers; 6 for date
            // headers.
            achItem.setItemType(1);
            achItem.setNameDate(nameSb.toString());
            achItem.setContentType(kg.getType());
            // The int cast drops any fractional part of the point value; for example, 4.8 becomes
            // 4.
            achItem.setScore((int) kg.getPoint());
            achItem.setCount(kg.getJoinCount());
            achItem.setCreateId(kg.getCreatorId());
            achItem.setKgCooperated(kg.isCooperated());
            if (kg.getLabel() != null) {
                // A null label leaves tags unset. Otherwise it is split on commas, so "a,b" gives
                // two tags and "a,,b" gives three, the middle one empty.
                achItem.setTags(kg.getLabel().split(","));
            }
            list.add(achItem);
        }
        return list;
    }

    @NonNull
    final List<AchItem> getAchItemsKo(Page<Ko> data) {
        totalPage = data.getTotalPages();
        Ko.transform(data);
        List<AchItem> list = new ArrayList<>();
        for (Ko ko : data.getContent()) {
            // 姓名+日期
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(Utils.nameStr(User.getName(ko.getCreator()), 7));
            nameSb.append("|");
            nameSb.append(DateUtil.getDate(ko.getCreateTime(), "yyyy-MM-dd"));
            AchItem achItem = new AchItem(ko.getId(), ko.getTitle(), ko.getImage(), "ko");
            achItem.setItemType(1);
            achItem.setNameDate(nameSb.toString());
            achItem.setContentType(ko.getType());
            achItem.setCount(ko.getJoinedCount());
            achItem.setScore((int) ko.getPoint());
            if (ko.getLabel() != null) {
                achItem.setTags(ko.getLabel().split(","));
            }
            list.add(achItem);
        }
        return list;
    }

    @NonNull
    final List<AchItem> getAchItemsCommunity(Page<Community> data) {
        totalPage = data.getTotalPages();
        Community.transformUser(data);
        List<AchItem> list = new ArrayList<>();
        for (Community community : data.getContent()) {
            // 姓名+日期
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(Utils.nameStr(User.getName(community.getCreator()), 7));
            nameSb.append("|");
            nameSb.append(DateUtil.getDate(community.getCreateTime(), "yyyy-MM-dd"));
            AchItem achItem = new AchItem(community.getId(), community.getTitle(), community.getImage(), "community");
            achItem.setItemType(2);
            achItem.setNameDate(nameSb.toString());
            achItem.setContentType(community.getType());
            achItem.setDescription(community.getDescription());
            achItem.setCommunity(community);
            // A community counts as joined whenever it has a non-null member object; the object's
            // contents are not examined.
            if (community.getMember() != null) {
                achItem.setCommunityJoin(true);
            } else {
                achItem.setCommunityJoin(false);
            }
            list.add(achItem);
        }
        return list;
    }

    /**
     * Resource rows take their title from getName, and the same name is stored again as the
     * resource file name.
     */
    final List<AchItem> getAchItemsResource(Page<ResourceFile> data) {
        totalPage = data.getTotalPages();
        ResourceFile.transform(data);
        List<AchItem> list = new ArrayList<>();
        for (ResourceFile resourceFile : data.getContent()) {
            // 姓名+日期
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(Utils.nameStr(User.getName(resourceFile.getCreator()), 7));
            nameSb.append("|");
            nameSb.append(DateUtil.getDate(resourceFile.getCreateTime(), "yyyy-MM-dd"));
            AchItem achItem = new AchItem(resourceFile.getId(), resourceFile.getName(), resourceFile.getImage(), "resource");
            achItem.setItemType(3);
            achItem.setNameDate(nameSb.toString());
            achItem.setContentType(resourceFile.getType());
            achItem.setScore(resourceFile.getScore());
            achItem.setResourceFileName(resourceFile.getName());
            achItem.setReferenceCount(resourceFile.getReferenceCount());
            if (resourceFile.getLabel() != null) {
                achItem.setTags(resourceFile.getLabel().split(","));
            }
            list.add(achItem);
        }
        return list;
    }

    /**
     * Course rows reuse item type 1 and the score and count fields in the same way as Kg rows.
     */
    final List<AchItem> getAchItemCourses(Page<Course> data) {
        totalPage = data.getTotalPages();
        Course.transform(data);
        List<AchItem> list = new ArrayList<>();
        for (Course course : data.getContent()) {
            // 姓名+日期
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(Utils.nameStr(User.getName(course.getCreator()), 7));
            nameSb.append("|");
            nameSb.append(DateUtil.getDate(course.getCreateTime(), "yyyy-MM-dd"));
            AchItem achItem = new AchItem(course.getId(), course.getTitle(), course.getImage(), "course");
            achItem.setItemType(1);
            achItem.setNameDate(nameSb.toString());
            achItem.setContentType(course.getType());
            achItem.setScore((int)course.getPoint());
            achItem.setCount(course.getJoinCount());
            if (course.getLabel() != null) {
                achItem.setTags(course.getLabel().split(","));
            }
            list.add(achItem);
        }
        return list;
    }

    // 我下载的, 按社区进行划分
    private List<AchItem> getAchItemsDl(RealmResults<RealmResourceEntity> sortedEntities) {
        List<AchItem> list = new ArrayList<>();
        // 当前cid
        String currentCid = "";

        for (int i = 0; i < sortedEntities.size(); i ++) {
            RealmResourceEntity entity = sortedEntities.get(i);
            CommunityWork communityWork = entity.getWorkObj();
            // Assumes every entity has a stored work object holding a resource file; the row
            // fields below are all read from that file.
            ResourceFile resourceFile = communityWork.getResourceFile();

            // A header is inserted when the community id differs from the previous row's. Because
            // the input is sorted, each community gets exactly one header.
            if (!TextUtils.equals(currentCid, entity.getCommunityId())) {
                // 与之前所在的社区不同, 新加一个标题
                AchItem achItemTitle = new AchItem(entity.getCommunityId(), entity.getCommunityTitle(), null, "resource");
                achItemTitle.setContent(entity.getCommunityTitle());
                // Header rows have type 5; their content and title are the community title, and
                // the timestamp is that of the first entity in the group.
                achItemTitle.setItemType(5);
                achItemTitle.setCreatedTime(entity.getCreatedTime());
                list.add(achItemTitle);
            }
            // 更新cid
            currentCid = entity.getCommunityId();

            // 正常的item
            // 姓名+日期
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(Utils.nameStr(User.getName(resourceFile.getCreator()), 7));
            nameSb.append("|");
            nameSb.append(DateUtil.getDate(resourceFile.getCreateTime(), "yyyy-MM-dd"));

            // 序列化communityWork
            Gson gson = new Gson();
            // The whole CommunityWork is serialized to JSON and passed in the constructor's third
            // argument, the slot other rows use for the image.
            String workJson = gson.toJson(communityWork);

            // The row id is the community id, not the resource id, so every file row in one group
            // has the same id.
            AchItem achItem = new AchItem(entity.getCommunityId(), communityWork.getTitle(), workJson, "community_resource");
            achItem.setItemType(4);
            achItem.setNameDate(nameSb.toString());
            achItem.setContentType(resourceFile.getType());
            achItem.setScore(resourceFile.getScore());
            achItem.setResourceFileName(resourceFile.getName());
            achItem.setReferenceCount(resourceFile.getReferenceCount());
            // 注意这里-设置描述字段
            achItem.setDescription(entity.getCommunityTitle());
            if (resourceFile.getLabel() != null) {
                achItem.setTags(resourceFile.getLabel().split(","));
            }
            list.add(achItem);
        }
        return list;
    }

    // 我下载的, 按时间进行划分
    private List<AchItem> getAchItemsDlMain(RealmResults<RealmResourceEntity> sortedEntities) {
        List<AchItem> list = new ArrayList<>();
        // 当前下载日期
        String downloadTime = "";

        for (int i = 0; i < sortedEntities.size(); i ++) {
            RealmResourceEntity entity = sortedEntities.get(i);
            ResourceFile resourceFile = entity.getResObj();

            // 获取日期
            String dateTime = DateUtil.getDate(entity.getCreatedTime(), "yyyy年MM月dd日");
            if (!TextUtils.equals(downloadTime, dateTime)) {
                // 与之前的下载日期不同, 新加一个标题
                AchItem achItemTitle = new AchItem(entity.getCommunityId(), resourceFile.getTitle(), resourceFile.getImage(), "resource");
                achItemTitle.setContent(entity.getCommunityTitle());
                achItemTitle.setItemType(6);
                // 设置时间戳
                achItemTitle.setCreatedTime(entity.getCreatedTime());
                list.add(achItemTitle);
            }
            // Recomputes the same day string to remember it for comparison with the next row.
            downloadTime = DateUtil.getDate(entity.getCreatedTime(), "yyyy年MM月dd日");

            // 正常的item
            // 姓名+日期
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(Utils.nameStr(User.getName(resourceFile.getCreator()), 7));
            nameSb.append("|");
            nameSb.append(DateUtil.getDate(resourceFile.getCreateTime(), "yyyy-MM-dd"));

            // Unlike getAchItemsDl, rows here use the resource id and its image, and carry no
            // serialized work.
            AchItem achItem = new AchItem(entity.getResourceId(), resourceFile.getTitle(), resourceFile.getImage(), "resource");
            achItem.setItemType(4);
            achItem.setNameDate(nameSb.toString());
            achItem.setContentType(resourceFile.getType());
            achItem.setScore(resourceFile.getScore());
            achItem.setResourceFileName(resourceFile.getName());
            achItem.setReferenceCount(resourceFile.getReferenceCount());
            if (resourceFile.getLabel() != null) {
                achItem.setTags(resourceFile.getLabel().split(","));
            }
            list.add(achItem);
        }
        return list;
    }

    /**
     * Called after each result or failure: it stops both indicators of the refresh layout and
     * tells the adapter that the current load-more has finished so it can fire again.
     */
    private void finishRefreshLayout() {
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
        mAdapter.loadMoreComplete();
    }

    /**
     * 重置所有按钮的选中状态
     **/
    public void btnChecked(List<TextView> btnViewList) {
        for (TextView btn : btnViewList) {
            // 非选中状态
            btn.setSelected(false);
        }
    }

    /**
     * Builds the two-level filter popup once. The eight first-level buttons set currentType1 and
     * swap the second-level labels without loading. The three second-level buttons set
     * currentType2, reload page 1 and close the popup.
     */
    public void popuWindowAchievements(View view, int viewId, Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(viewId, null);
        // 创建popupWindow
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        // 点击外部popupWindow消失
        popWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside-touch and back dismiss a PopupWindow on older
        // platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置软键盘模式
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        FrameLayout cancel = (FrameLayout) popView.findViewById(R.id.fl_cancel);
        cancel.setOnClickListener(v -> popWindow.dismiss());
        FrameLayout cancel2 = (FrameLayout) popView.findViewById(R.id.fl_cancel2);
        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        TextView tv_caozuo1 = (TextView) popView.findViewById(R.id.tv_caozuo1);
        TextView tv_caozuo2 = (TextView) popView.findViewById(R.id.tv_caozuo2);
        TextView tv_caozuo3 = (TextView) popView.findViewById(R.id.tv_caozuo3);
        TextView tv_caozuo4 = (TextView) popView.findViewById(R.id.tv_caozuo4);
        TextView tv_caozuo5 = (TextView) popView.findViewById(R.id.tv_caozuo5);
        TextView tv_caozuo6 = (TextView) popView.findViewById(R.id.tv_caozuo6);
        TextView tv_caozuo7 = (TextView) popView.findViewById(R.id.tv_caozuo7);
        TextView tv_caozuo8 = (TextView) popView.findViewById(R.id.tv_caozuo8);
        TextView tv_caozuo21 = (TextView) popView.findViewById(R.id.tv_caozuo21);
        TextView tv_caozuo22 = (TextView) popView.findViewById(R.id.tv_caozuo22);
        TextView tv_caozuo23 = (TextView) popView.findViewById(R.id.tv_caozuo23);
        // 我收藏的, 和我下载的
        if (mySelf) {
            tv_caozuo7.setVisibility(View.VISIBLE);
            tv_caozuo8.setVisibility(View.VISIBLE);
        } else {
            tv_caozuo7.setVisibility(View.GONE);
            tv_caozuo8.setVisibility(View.INVISIBLE);
        }
        tv_caozuo1.setTag("1");

        final List<TextView> btnList = new ArrayList<>();
        btnList.add(tv_caozuo1);
        btnList.add(tv_caozuo2);
        btnList.add(tv_caozuo3);
        btnList.add(tv_caozuo4);
        btnList.add(tv_caozuo5);
        btnList.add(tv_caozuo6);
        btnList.add(tv_caozuo7);
        btnList.add(tv_caozuo8);

        final List<TextView> btnList2 = new ArrayList<>();
        btnList2.add(tv_caozuo21);
        btnList2.add(tv_caozuo22);
        btnList2.add(tv_caozuo23);


        // Copies labels onto buttons by index. For another user it stops at index 6, so the last
        // two buttons, which are hidden, get no label.
        for (int i = 0; i < btnList.size(); i++) {
            if (!mySelf && i == 6) {
                break;
            }
            btnList.get(i).setText(operateStrs1[i]);
        }

        // Highlights the buttons that match the current selection; on the first build these are
        // the defaults from initData.
        for (int i = 0; i < operateStrs1.length; ++i) {
            if (TextUtils.equals(currentType1, operateStrs1[i])) {
                btnList.get(i).setSelected(true);
                break;
            }
        }
        for (int i = 0; i < operateStrs2.length; ++i) {
            if (TextUtils.equals(currentType2, operateStrs2[i])) {
                btnList2.get(i).setSelected(true);
                break;
            }
        }
        // 0 我创建的
        tv_caozuo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_caozuo21.setText(TYPE_KO);
                tv_caozuo22.setText(TYPE_KG);
                tv_caozuo23.setText(TYPE_COMMUNITY);
                operateStrs2[0] = TYPE_KO;
                operateStrs2[1] = TYPE_KG;
                operateStrs2[2] = TYPE_COMMUNITY;
                currentType1 = operateStrs1[0];
                tv_caozuo22.setVisibility(View.VISIBLE);
                tv_caozuo23.setVisibility(View.VISIBLE);
                btnChecked(btnList);
                btnChecked(btnList2);
                tv_caozuo1.setSelected(true);
                mTvTextview1.setText(operateStrs1[0]);
                mTvTextview1.setVisibility(View.VISIBLE);
            }
        });

        // 1 我合作的
        tv_caozuo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_caozuo21.setText(TYPE_KO);
                tv_caozuo22.setText(TYPE_KG);
                // Only two slots are rewritten; slot 2 keeps its previous value, but its button is
                // hidden, so it cannot be picked.
                operateStrs2[0] = TYPE_KO;
                operateStrs2[1] = TYPE_KG;
                currentType1 = operateStrs1[1];
                tv_caozuo22.setVisibility(View.VISIBLE);
                tv_caozuo23.setVisibility(View.GONE);

                btnChecked(btnList);
                btnChecked(btnList2);
                tv_caozuo2.setSelected(true);
                mTvTextview1.setText(operateStrs1[1]);
                mTvTextview1.setVisibility(View.VISIBLE);
            }
        });

        // 2 我参与的
        tv_caozuo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_caozuo21.setText(TYPE_KO);
                tv_caozuo22.setText(TYPE_KG);
                operateStrs2[0] = TYPE_KO;
                operateStrs2[1] = TYPE_KG;
                operateStrs2[2] = TYPE_COURSE;
                currentType1 = operateStrs1[2];
                tv_caozuo22.setVisibility(View.VISIBLE);
                tv_caozuo23.setVisibility(View.VISIBLE);
                tv_caozuo23.setText(TYPE_COURSE);

                btnChecked(btnList);
                btnChecked(btnList2);
                tv_caozuo3.setSelected(true);
                mTvTextview1.setText(operateStrs1[2]);
                mTvTextview1.setVisibility(View.VISIBLE);
            }
        });

        // 3 我加入的
        tv_caozuo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories with one content type rewrite only slot 0 and hide the other two
                // buttons.
                tv_caozuo21.setText(TYPE_COMMUNITY);
                operateStrs2[0] = TYPE_COMMUNITY;
                currentType1 = operateStrs1[3];
                tv_caozuo22.setVisibility(View.GONE);
                tv_caozuo23.setVisibility(View.GONE);

                btnChecked(btnList);
                btnChecked(btnList2);
                tv_caozuo4.setSelected(true);
                mTvTextview1.setText(operateStrs1[3]);
                mTvTextview1.setVisibility(View.VISIBLE);
            }
        });

        // 4 我上传的
        tv_caozuo5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_caozuo21.setText(TYPE_RESOURCE);
                operateStrs2[0] = TYPE_RESOURCE;
                currentType1 = operateStrs1[4];
                tv_caozuo22.setVisibility(View.GONE);
                tv_caozuo23.setVisibility(View.GONE);

                btnChecked(btnList);
                btnChecked(btnList2);
                tv_caozuo5.setSelected(true);
                mTvTextview1.setText(operateStrs1[4]);
                mTvTextview1.setVisibility(View.VISIBLE);
            }
        });

        // 5 我授课的
        tv_caozuo6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_caozuo21.setText(TYPE_COURSE);
                operateStrs2[0] = TYPE_COURSE;
                currentType1 = operateStrs1[5];
                tv_caozuo22.setVisibility(View.GONE);
                tv_caozuo23.setVisibility(View.GONE);

                btnChecked(btnList);
                btnChecked(btnList2);
                tv_caozuo6.setSelected(true);
                mTvTextview1.setText(operateStrs1[5]);
                mTvTextview1.setVisibility(View.VISIBLE);
            }
        });

        // 6 我收藏的
        tv_caozuo7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_caozuo21.setText(TYPE_KO);
                tv_caozuo22.setText(TYPE_KG);
                tv_caozuo23.setText(TYPE_RESOURCE);
                operateStrs2[0] = TYPE_KO;
                operateStrs2[1] = TYPE_KG;
                operateStrs2[2] = TYPE_RESOURCE;
                currentType1 = operateStrs1[6];
                tv_caozuo22.setVisibility(View.VISIBLE);
                tv_caozuo23.setVisibility(View.VISIBLE);

                btnChecked(btnList);
                btnChecked(btnList2);
                tv_caozuo7.setSelected(true);
                mTvTextview1.setText(operateStrs1[6]);
                mTvTextview1.setVisibility(View.VISIBLE);
            }
        });

        // 7 我下载的
        tv_caozuo8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads offer two types that route to the two Realm loaders: TYPE_RESOURCE is
                // grouped by date, and TYPE_RES_COMMUNITY is grouped by community.
                tv_caozuo21.setText(TYPE_RESOURCE);
                tv_caozuo22.setText(TYPE_RES_COMMUNITY);
                operateStrs2[0] = TYPE_RESOURCE;
                operateStrs2[1] = TYPE_RES_COMMUNITY;
                currentType1 = operateStrs1[7];
                tv_caozuo22.setVisibility(View.VISIBLE);
                tv_caozuo23.setVisibility(View.GONE);

                btnChecked(btnList);
                btnChecked(btnList2);
                tv_caozuo8.setSelected(true);
                mTvTextview1.setText(operateStrs1[7]);
                mTvTextview1.setVisibility(View.VISIBLE);
            }
        });

        tv_caozuo21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a second level commits the pair: it selects the button, shows the label
                // in the header, and starts loading page 1 at once. The popup is dismissed 200 ms
                // later so the selected state is visible briefly.
                btnChecked(btnList2);
                mTvTextview2.setVisibility(View.VISIBLE);
                mTvTextview2.setText(operateStrs2[0]);
                currentType2 = operateStrs2[0];
                tv_caozuo21.setSelected(true);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        popWindow.dismiss();
                    }
                }, 200);

                // 刷新页面
                page = 1;
                loadDataRouter(page);
            }
        });

        tv_caozuo22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnChecked(btnList2);
                mTvTextview2.setVisibility(View.VISIBLE);
                mTvTextview2.setText(operateStrs2[1]);
                currentType2 = operateStrs2[1];
                tv_caozuo22.setSelected(true);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        popWindow.dismiss();
                    }
                }, 200);


                // 刷新页面
                page = 1;
                loadDataRouter(page);
            }
        });

        tv_caozuo23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnChecked(btnList2);
                mTvTextview2.setVisibility(View.VISIBLE);
                mTvTextview2.setText(operateStrs2[2]);
                currentType2 = operateStrs2[2];
                tv_caozuo23.setSelected(true);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        popWindow.dismiss();
                    }
                }, 200);


                // 刷新页面
                page = 1;
                loadDataRouter(page);
            }
        });
    }

    /**
     * Result sink shared by every network loader. It reads the page field when a callback runs,
     * not the page that was requested.
     */
    public class AchSubscriber extends Subscriber<List<AchItem>> {
        @Override
        public void onCompleted() {
            // The indicators stop only once the stream ends; the rows themselves were already
            // applied in onNext.
            finishRefreshLayout();
        }

        @Override
        public void onError(Throwable e) {
            // After a failure the list is emptied only for a first-page load; a failed load-more
            // keeps the rows already shown, steps page back and shows the load-more row's fail
            // view, so tapping it asks for the same page again.
            finishRefreshLayout();
            if (page == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                page--;
                mAdapter.loadMoreFail();
            }
        }

        @Override
        public void onNext(List<AchItem> data) {
            // On page 1 the new rows replace the old contents; on later pages they are appended
            // below the existing rows.
            if (page == 1) {
                mDatas.clear();
            }
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }
}
