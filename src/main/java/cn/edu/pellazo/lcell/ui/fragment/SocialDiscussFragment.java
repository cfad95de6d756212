/*
 * Shows one community's content in a single RecyclerView and switches it between four lists chosen
 * by radio buttons: discussion topics, tasks, activities and work groups. Each list has its own
 * ArrayList and adapter. loadData resets page to 1, clears the list for currentType, attaches that
 * list's adapter and calls the matching load method, which fetches through CommunityService on an
 * IO thread and fills the list on the main thread. For activities and works, a drop-down ListView
 * sets mCurrentActivityStatus, one filter field shared by both tabs. EventBus events trigger
 * reloads or appends, so registration in onCreate is paired with unregistration in onDestroy.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.CommunityActivityAdapterSwipe;
import cn.edu.pellazo.lcell.adapter.CommunityTaskAdapter;
import cn.edu.pellazo.lcell.adapter.CommunityWorkGroupAdapter;
import cn.edu.pellazo.lcell.adapter.ListDropDownAdapter;
import cn.edu.pellazo.lcell.adapter.SocialDiscussAdapter;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.CommunityActivity;
import cn.edu.pellazo.lcell.entity.CommunityTask;
import cn.edu.pellazo.lcell.entity.CommunityWorkGroup;
import cn.edu.pellazo.lcell.entity.DiscussionTopic;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.ui.activity.community.CheckTaskActivity;
import cn.edu.pellazo.lcell.ui.activity.community.CheckWorkInfoActivity;
import cn.edu.pellazo.lcell.ui.activity.community.CreateWorkActivity;
import cn.edu.pellazo.lcell.ui.activity.community.PostTopicActivity;
import cn.edu.pellazo.lcell.ui.activity.community.PublishActiveActivity;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so that all four type radio buttons share onClick, which tells
 * them apart by view id.
 */
public class SocialDiscussFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SocialDiscussFragment";
    /**
     * These four constants are the only values ever assigned to currentType, so the reference
     * comparisons with == in onRefreshEvent match as well as the switch and TextUtils.equals
     * checks do.
     */
    public static final String TYPE_DISCUSS = "discuss";
    public static final String TYPE_TASK = "task";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_WORKS = "works";


    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.lv_type)
    ListView mLvType;
    @BindView(R.id.rb_activity)
    RadioButton mRbActivity;
    @BindView(R.id.rb_discuss)
    RadioButton mRbDiscuss;
    @BindView(R.id.rb_task)
    RadioButton mRbTask;
    @BindView(R.id.btn_post)
    Button mBtnPost;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mRefreshLayout;

    Unbinder unbinder;
    @BindView(R.id.rb_works)
    RadioButton mRbWorks;
    @BindView(R.id.rg_type)
    RadioGroup mRgType;
    private Context mContext;
    private SocialDiscussAdapter mSocialDiscussAdapter;
    private CommunityTaskAdapter mCommunityTaskAdapter;
    private CommunityActivityAdapterSwipe mCommunityActivityAdapterSwipe;
    private CommunityWorkGroupAdapter mCommunityWorkGroupAdapter;
    private ListDropDownAdapter mActivityAdapter;
    private ListDropDownAdapter mWorksAdapter;

    private ArrayList<DiscussionTopic> mDatasDiscussionTopic;
    private ArrayList<CommunityTask> mDatasTask;
    private ArrayList<CommunityActivity> mDatasActivity;
    private ArrayList<CommunityWorkGroup> mDatasWorksGroup;

    /**
     * Drop-down labels for the activity tab; initDropListener maps row 0 to STATUS_ACTIVITY_ALL,
     * row 1 to STATUS_ACTIVITY_MY and row 2 to STATUS_ACTIVITY_FINISHED.
     */
    private String[] activities = {"全部活动", "与我相关", "往期活动"};
    /**
     * Drop-down labels for the works tab; row 0 maps to a null status (all work groups) and row 1
     * to STATUS_WORKS_MY.
     */
    private String[] works = {"全部作品集", "与我相关"};
    /**
     * Starts as discuss, which matches onCreateView loading topics into the discuss adapter that
     * initContent attaches first.
     */
    private String currentType = TYPE_DISCUSS;
    /**
     * Filter sent to the activity and works endpoints; the works tab sets it to null or "my", the
     * activity tab to "all", "my" or "finished".
     */
    private String mCurrentActivityStatus = "all";
    /**
     * Read from the arguments in onCreateView and switched on in initDropMenu; a switch on a null
     * String throws NullPointerException, so newInstance must be given a non-null type.
     */
    private String type;
    private String cid;
    private String communityTitle;
    /**
     * STATUS_WORKS_MY and STATUS_ACTIVITY_MY hold the same value "my", which is the literal
     * loadData tests to pick loadActivityMy.
     */
    public static final String STATUS_WORKS_MY = "my";
    public static final String STATUS_ACTIVITY_ALL = "all";
    public static final String STATUS_ACTIVITY_MY = "my";
    public static final String STATUS_ACTIVITY_FINISHED = "finished";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_IS_MANAGER = "is_manager";
    public static final String EXTRA_COMMUNITY_TITLE = "community_title";

    /**
     * Mirrors whether mLvType is shown; every place that changes mLvType's visibility also sets
     * this flag, and onClick uses it to decide between closing and reopening the drop-down.
     */
    private boolean isTypeListVisible = false;
    /**
     * loadData and onRefreshEvent set this to 1 before loading; the load methods use page 1 to
     * decide whether to clear their list first.
     */
    private int page = 1;
    /**
     * Page size sent with every request, so one request asks for up to 1000 items.
     */
    private int size = 1000;
    private boolean isManager = false;

    /**
     * Packs the four values into the argument Bundle under the EXTRA_ keys; onCreateView reads
     * them back with the same keys, so both places must use matching keys.
     */
    public static SocialDiscussFragment newInstance(String type, String cid, boolean isManager, String communityTitle) {
        SocialDiscussFragment fragment = new SocialDiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_CID, cid);
        bundle.putBoolean(EXTRA_IS_MANAGER, isManager);
        bundle.putString(EXTRA_COMMUNITY_TITLE, communityTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_discuss_social;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building adapters and starting activities; onPostClick also casts it to
        // Activity.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onRefreshEvent and onPostSub receive posts for the whole fragment
        // lifetime until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs after this and uses the @BindView fields, so the views must already be
        // bound when super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        type = arguments.getString(EXTRA_TYPE);
        cid = arguments.getString(EXTRA_CID);
        communityTitle = arguments.getString(EXTRA_COMMUNITY_TITLE);
        isManager = arguments.getBoolean(EXTRA_IS_MANAGER);
        initView();
        // The first load calls loadDiscuss directly instead of loadData, so the refresh spinner is
        // not turned on and no list is cleared for this initial fetch.
        loadDiscuss(page);
        return view;
    }

    private void initView() {
        initDropMenu();
        initContent();
    }

    /**
     * Hides tabs by community type, wires the four radio buttons to onClick, and builds the two
     * drop-down adapters that onClick later puts into mLvType.
     */
    private void initDropMenu() {
        // 特殊化显示
        switch (type) {
            case "course":
                // 课程无需显示活动
                mRbActivity.setVisibility(View.GONE);
                break;
            case "subject":
                // 科目隐藏整个类型选择栏
                mRgType.setVisibility(View.GONE);
                break;
            case "class":
            // "class" and any other type keep all four tabs visible.
            default:
                break;
        }
        mRbDiscuss.setOnClickListener(this);
        mRbTask.setOnClickListener(this);
        mRbActivity.setOnClickListener(this);
        mRbWorks.setOnClickListener(this);

        // Arrays.asList wraps the label arrays, so list positions in these adapters are the row
        // numbers that initDropListener maps to statuses.
        mActivityAdapter = new ListDropDownAdapter(mContext, Arrays.asList(activities));
        mWorksAdapter = new ListDropDownAdapter(mContext, Arrays.asList(works));
        initDropListener();
    }

    /**
     * Each adapter is built over one of these ArrayLists and keeps that list, so the load methods
     * update the display by changing the list and then calling notify on the adapter.
     */
    private void initContent() {
        mDatasDiscussionTopic = new ArrayList<>();
        mDatasTask = new ArrayList<>();
        mDatasActivity = new ArrayList<>();
        mDatasWorksGroup = new ArrayList<>();

        mSocialDiscussAdapter = new SocialDiscussAdapter(mContext, R.layout.item_social_discuss, mDatasDiscussionTopic, cid, isManager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Only the discuss adapter is attached here; loadData swaps in the adapter for whichever
        // type is current.
        mRecyclerView.setAdapter(mSocialDiscussAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        mCommunityTaskAdapter = new CommunityTaskAdapter(mContext, R.layout.item_community_task, mDatasTask);
        mCommunityActivityAdapterSwipe = new CommunityActivityAdapterSwipe(mDatasActivity, mContext, cid);
        mCommunityWorkGroupAdapter = new CommunityWorkGroupAdapter(mContext, R.layout.item_community_work_group, mDatasWorksGroup);

        mCommunityTaskAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes mDatasTask because mCommunityTaskAdapter was built over
                // that list.
                CommunityTask communityTask = mDatasTask.get(position);
                CheckTaskActivity.start(mContext, communityTask.getId(), cid);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mCommunityWorkGroupAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The work group at the clicked position is passed on with cid, the community
                // title and the manager flag.
                CommunityWorkGroup workGroup = mDatasWorksGroup.get(position);
                CheckWorkInfoActivity.start(mContext, cid, workGroup, communityTitle, isManager);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(() -> loadData());
    }


    /**
     * Discuss and works reload page 1 without loadData, relying on their onNext to clear the list
     * when page is 1; activity goes through loadData, and the task tab is not reloaded by this
     * event.
     */
    @Subscribe
    public void onRefreshEvent(NotifyRefreshEvent event) {
        if (currentType == TYPE_DISCUSS) {
            page = 1;
            loadDiscuss(page);
        } else if (currentType == TYPE_WORKS) {
            page = 1;
            loadWorks(1);
        } else if (currentType == TYPE_ACTIVITY) {
            loadData();
        }
    }

    /**
     * One listener serves both drop-downs; the branch is chosen by currentType, because mLvType
     * holds whichever adapter onClick set last.
     */
    private void initDropListener() {
        mLvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "onItemClick: " + position);
                switch (currentType) {
                    case TYPE_ACTIVITY:
                        // Marks the tapped row as checked before the matching status is set and
                        // the list is reloaded.
                        mActivityAdapter.setCheckItem(position);
                        if (position == 0) {
                            Log.i(TAG, "onItemClick: 全部活动 ");
                            mCurrentActivityStatus = STATUS_ACTIVITY_ALL;
                            loadData();
                        } else if (position == 1) {
                            Log.i(TAG, "onItemClick: 与我相关 ");
                            mCurrentActivityStatus = STATUS_ACTIVITY_MY;
                            loadData();
                        } else if (position == 2) {
                            Log.i(TAG, "onItemClick: 往期活动 ");
                            mCurrentActivityStatus = STATUS_ACTIVITY_FINISHED;
                            loadData();
                        }
                        break;
                    case TYPE_WORKS:
                        mWorksAdapter.setCheckItem(position);
                        if (position == 0) {
                            Log.i(TAG, "onItemClick: 全部作品集");
                            // A null status is passed to getCommunityWorks and means all work
                            // groups. It shares the mCurrentActivityStatus field with the activity
                            // tab, so opening either tab resets it to that tab's default.
                            mCurrentActivityStatus = null;
                            loadData();
                        } else if (position == 1) {
                            Log.i(TAG, "onItemClick: 与我相关");
                            mCurrentActivityStatus = STATUS_WORKS_MY;
                            loadData();
                        }
                        break;
                }
                // The drop-down closes after any row tap, including a row that matches no branch.
                mLvType.setVisibility(View.GONE);
                isTypeListVisible = false;
            }
        });
    }

    /**
     * Handles taps on the four type radio buttons: sets the post button, changes currentType and
     * reloads; a second tap on an open activity or works tab only closes its drop-down.
     */
    @Override
    public void onClick(View v) {
        if (!(v instanceof RadioButton)) {
            return;
        }
        RadioButton radioButton = (RadioButton) v;
        // A tap that leaves the button unchecked changes nothing.
        if (!radioButton.isChecked()) {
            return;
        }

        // The post button is shown for discuss, or for activity when the user is a manager; the
        // works case sets it visible again after the switch.
        if (v.getId() == R.id.rb_discuss || (v.getId() == R.id.rb_activity && isManager)) {
            mBtnPost.setVisibility(View.VISIBLE);
        } else {
            mBtnPost.setVisibility(View.GONE);
        }
        switch (v.getId()) {
            case R.id.rb_discuss:
                currentType = TYPE_DISCUSS;
                mLvType.setVisibility(View.GONE);
                isTypeListVisible = false;
                mBtnPost.setText("发帖");
                // Switching tabs always reloads from page 1 through loadData, which clears the old
                // list for that type.
                loadData();
                break;

            case R.id.rb_task:
                currentType = TYPE_TASK;
                mLvType.setVisibility(View.GONE);
                isTypeListVisible = false;
                loadData();
                break;

            case R.id.rb_activity:
                // 判断是否需要展开类型列表
                if (TextUtils.equals(currentType, TYPE_ACTIVITY) && isTypeListVisible) {
                    mLvType.setVisibility(View.GONE);
                    isTypeListVisible = false;
                } else {
                    currentType = TYPE_ACTIVITY;
                    mCurrentActivityStatus = STATUS_ACTIVITY_ALL; // 默认为全部活动
                    mActivityAdapter.setCheckItem(0);
                    mLvType.setAdapter(mActivityAdapter);
                    mLvType.setVisibility(View.VISIBLE);
                    isTypeListVisible = true;


                    mBtnPost.setText("发起活动");
                    if (isManager) {
                        mBtnPost.setVisibility(View.VISIBLE);
                    } else {
                        mBtnPost.setVisibility(View.GONE);
                    }
                    loadData();
                }
                break;
            case R.id.rb_works:
                // 判断是否需要展开类型列表
                if (TextUtils.equals(currentType, TYPE_WORKS) && isTypeListVisible) {
                    mLvType.setVisibility(View.GONE);
                    isTypeListVisible = false;
                } else {
                    currentType = TYPE_WORKS;
                    mLvType.setAdapter(mWorksAdapter);
                    mLvType.setVisibility(View.VISIBLE);
                    isTypeListVisible = true;
                    mCurrentActivityStatus = null; // 默认为全部作品集
                    loadData();
                }
                // Runs in both branches, so the works tab always shows the post button, overriding
                // the earlier GONE.
                mBtnPost.setVisibility(View.VISIBLE);
                mBtnPost.setText("创建作品集");
                break;
        }
    }

    /**
     * 根据当前类型加载数据
     */
    final void loadData() {
        // The spinner turned on next is turned off by the chosen load method's onCompleted or
        // onError; only the default branch turns it off directly.
        page = 1;
        mRefreshLayout.setRefreshing(true);
        switch (currentType) {
            case TYPE_DISCUSS:
                mDatasDiscussionTopic.clear();
                mRecyclerView.setAdapter(mSocialDiscussAdapter);
                // 默认加载第一页
                loadDiscuss(page);
                break;
            case TYPE_TASK:
                mDatasTask.clear();
                mRecyclerView.setAdapter(mCommunityTaskAdapter);
                // 默认加载第一页
                loadTask(page);
                break;
            case TYPE_ACTIVITY:
                mDatasActivity.clear();
                mRecyclerView.setAdapter(mCommunityActivityAdapterSwipe);
                // Only "my" goes to the separate endpoint; "all" and "finished" both go to
                // loadActivity, which sends the status to the server.
                if (TextUtils.equals(mCurrentActivityStatus, "my")) {
                    loadActivityMy(page);
                } else {
                    loadActivity(page);
                }
                break;
            case TYPE_WORKS:
                mDatasWorksGroup.clear();
                mRecyclerView.setAdapter(mCommunityWorkGroupAdapter);
                loadWorks(page);
                break;
            default:
                mRefreshLayout.setRefreshing(false);
                break;
        }
    }


    /**
     * 加载讨论
     *
     * @param page
     */
    private void loadDiscuss(int page) {
        // The map step runs on the IO thread because subscribeOn applies upstream of observeOn; it
        // sorts topics by weight, highest first, and counts topics with weight above 0 into the
        // adapter's topNum.
        Subscription subscribe = RetrofitClient.createApi(CommunityService.class).getDiscuss(cid, page, size)
                .map(discussionTopicPage -> {
                    DiscussionTopic.transformUser(discussionTopicPage);
                    // Descending by weight: for weights [0, 3, 1] the list becomes [3, 1, 0], and
                    // the loop below adds 2 to topNum.
                    Collections.sort(discussionTopicPage.getContent(), (o1, o2) -> o2.getWeight() - o1.getWeight());
                    // Page 1 replaces the list, so the count of pinned topics starts again.
                    if (page == 1) {
                        mSocialDiscussAdapter.setTopNum(0);
                    }
                    for (DiscussionTopic discussionTopic : discussionTopicPage.getContent()) {
                        if (discussionTopic.getWeight() > 0) {
                            mSocialDiscussAdapter.setTopNum(mSocialDiscussAdapter.getTopNum() + 1);
                        }
                    }
                    return discussionTopicPage;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Page<DiscussionTopic>>() {
                    @Override
                    public void onCompleted() {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Page<DiscussionTopic> discussionTopicPage) {
                        // Clearing here as well as in loadData makes a page 1 reload from
                        // onRefreshEvent replace the topics instead of appending to them.
                        if (page == 1) {
                            mDatasDiscussionTopic.clear();
                        }
                        mDatasDiscussionTopic.addAll(discussionTopicPage.getContent());
                        mSocialDiscussAdapter.notifyDatasetChanged();
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 加载任务
     *
     * @param page
     */
    private void loadTask(int page) {
        // Appends each page's tasks in onNext and refreshes the adapter in onCompleted; the list
        // is cleared only by loadData beforehand.
        Subscription subscribe = RetrofitClient.createApi(CommunityService.class).getCommunityTask(cid, page, size)
                .map(communityTaskPage -> {
                    CommunityTask.transformUser(communityTaskPage);
                    return communityTaskPage;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<CommunityTask>>() {
                    @Override
                    public void onCompleted() {
                        mCommunityTaskAdapter.notifyDataSetChanged();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Page<CommunityTask> communityTaskPage) {
                        // Serializes the whole page to JSON with Gson for the log.
                        Log.i("dev", "CommunityTask: " + new Gson().toJson(communityTaskPage));
                        mDatasTask.addAll(communityTaskPage.getContent());
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 加载活动
     *
     * @param page
     */
    private void loadActivity(int page) {
        // Sends mCurrentActivityStatus as the filter, which is "all" or "finished" when loadData
        // calls this.
        Subscription subscribe = RetrofitClient.createApi(CommunityService.class).getCommunityActivity(cid, mCurrentActivityStatus, page, size)
                .map(communityActivityPage -> {
                    CommunityActivity.transformUser(communityActivityPage);
                    return communityActivityPage;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<CommunityActivity>>() {
                    @Override
                    public void onCompleted() {
                        // The adapter is refreshed once, after all pages have arrived, instead of
                        // in onNext.
                        mCommunityActivityAdapterSwipe.notifyDatasetChanged();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Page<CommunityActivity> communityActivityPage) {
                        // transformUser is applied to the page in map and again here on the main
                        // thread before the items are added.
                        CommunityActivity.transformUser(communityActivityPage);
                        mDatasActivity.addAll(communityActivityPage.getContent());
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 加载与我相关的活动
     *
     * @param page
     */
    private void loadActivityMy(int page) {
        // The "my" filter has its own endpoint, so no status parameter is sent; results are
        // appended to the list loadData cleared.
        Subscription subscribe = RetrofitClient.createApi(CommunityService.class).getMyCommunityActivity(cid, page, size)
                .map(communityActivityPage -> {
                    CommunityActivity.transformUser(communityActivityPage);
                    return communityActivityPage;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<CommunityActivity>>() {
                    @Override
                    public void onCompleted() {
                        mCommunityActivityAdapterSwipe.notifyDatasetChanged();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Page<CommunityActivity> communityActivityPage) {
                        mDatasActivity.addAll(communityActivityPage.getContent());
                    }
                });
        addSubscribe(subscribe);
    }

    private void loadWorks(int page) {
        // Sends mCurrentActivityStatus as the filter, which on this tab is null for all work
        // groups or "my" for the user's own.
        Subscription subscribe = RetrofitClient.createApi(CommunityService.class).getCommunityWorks(cid, mCurrentActivityStatus, page, size)
                .map(communityWorkGroupPage -> {
                    CommunityWorkGroup.transformUser(communityWorkGroupPage);
                    return communityWorkGroupPage;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Page<CommunityWorkGroup>>() {
                    @Override
                    public void onCompleted() {
                        mRefreshLayout.setRefreshing(false);
                        mCommunityWorkGroupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Page<CommunityWorkGroup> responseBody) {
                        // Page 1 replaces the list, as in loadDiscuss, so the onRefreshEvent
                        // reload does not duplicate items.
                        if (page == 1) {
                            mDatasWorksGroup.clear();
                        }
                        List<CommunityWorkGroup> content = responseBody.getContent();
                        mDatasWorksGroup.addAll(content);
                        // Reverses the work groups and moves the user's own to the front.
                        sort(mDatasWorksGroup);
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * Reverses the list, then swaps each group whose creator is the current user into the next
     * front slot. Example: [B, D, A] with A the user's gives [A, D, B] after reversing and one
     * swap, so the other groups fill the remaining slots but may not keep their order.
     */
    private void sort(ArrayList<CommunityWorkGroup> mDatasWorksGroup) {
        // 反序
        Collections.reverse(mDatasWorksGroup);
        // TextUtils.equals treats two nulls as equal and one null as unequal, so a null creator id
        // never matches a non-null user id.
        String userId = Utils.getUserId(mContext);
        // Swaps at step i touch only position i and earlier slots, so objects[i] is still the item
        // at position i when the loop reaches it.
        Object[] objects = mDatasWorksGroup.toArray();
        int lastPosition = 0; // 下一个放置自己作品集的位置
        for (int i = 0; i < objects.length; i++) {
            CommunityWorkGroup object = (CommunityWorkGroup) objects[i];
            if (TextUtils.equals(object.getCreatorId(), userId)) {
                // 交换位置，把自己的放到前面
                CommunityWorkGroup element = mDatasWorksGroup.get(lastPosition);
                mDatasWorksGroup.set(lastPosition, object);
                mDatasWorksGroup.set(i, element);
                lastPosition++;
            }
        }
    }


    /**
     * Starts the create screen for the current type; the task tab has no branch here, and its
     * onClick case hides the button.
     */
    @OnClick(R.id.btn_post)
    void onPostClick() {
        if (TextUtils.equals(currentType, TYPE_DISCUSS)) {
            PostTopicActivity.start(mContext, cid);

        } else if (TextUtils.equals(currentType, TYPE_ACTIVITY)) {
            PublishActiveActivity.start(mContext, cid);

        } else if (TextUtils.equals(currentType, TYPE_WORKS)) {
            // The cast requires the context from onAttach to be an Activity, otherwise it throws
            // ClassCastException.
            CreateWorkActivity.startActivity((Activity) mContext, cid);
        }
    }

    /**
     * A topic posted on the EventBus is appended at the end of the list; it is not sorted by
     * weight and topNum is not updated.
     */
    @Subscribe
    public void onPostSub(DiscussionTopic discussionTopic) {
        mDatasDiscussionTopic.add(discussionTopic);
        mSocialDiscussAdapter.notifyDatasetChanged();
    }


    /**
     * Closes the drop-down from outside the fragment and keeps isTypeListVisible in step with it.
     */
    public void hideType() {
        mLvType.setVisibility(View.GONE);
        isTypeListVisible = false;
    }

    /**
     * Reports whether the type drop-down is open, using the flag that every visibility change
     * keeps in sync.
     */
    public boolean isTypeListVisible() {
        return isTypeListVisible;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no EventBus handler runs against this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
