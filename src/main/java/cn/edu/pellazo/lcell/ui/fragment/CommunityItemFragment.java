/*
 * Shows one type of community as a paged list with pull-to-refresh. Requests go through
 * CommunityPresenter with the current page, page size, sort key, type and order, and refreshView,
 * loadComplete and loadError are the view callbacks that take the results. Page 1 replaces the
 * list and later pages append, while totalPage from the last response decides whether load-more
 * goes on. The parent CommunityFragment changes the sort key, order, page and login state through
 * the setters, and item taps route by login and membership.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.CommunityAdapter;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.JoinCommunityEvent;
import cn.edu.pellazo.lcell.presenter.impl.CommunityPresenter;
import cn.edu.pellazo.lcell.ui.activity.community.JoinCommunityActivity;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.view.IMainView;
import cn.edu.pellazo.lcell.ui.widget.CustomLoadMoreView;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityItemFragment extends LazyLoadFragment<CommunityPresenter> implements IMainView<Community> {
    private static final String TAG = CommunityItemFragment.class.getSimpleName();

    @BindView(R.id.rv_community)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Read from the arguments in onCreateView; an empty string selects all communities.
     */
    private String type;// 社区类型
    private int totalPage;// 页面总数
    private boolean isLogin;
    /**
     * Sort key: hot after onCreate, changed to time or members by setQuery.
     */
    private String query;
    /**
     * 1-based number of the last page requested; loadError steps it back after a failed later
     * page.
     */
    private int page = 1;
    private int size = 10;
    private boolean asc = false;

    private User mUser;
    private List<Community> mDatas;
    private CommunityAdapter mAdapter;

    public static CommunityItemFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        CommunityItemFragment fragment = new CommunityItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_community_item;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.query = "hot";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Requires the instance to come from newInstance, since getArguments is null otherwise.
        type = getArguments().getString("type");
        isLogin = Utils.isLogin(mContext);
        mUser = Utils.getUser(mContext);
        // RecyclerView Adapter
        mDatas = new ArrayList<>();
        mAdapter = new CommunityAdapter(R.layout.item_community, mDatas);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void setListener() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener(() -> {
            // Restarts from page 1 and empties the list at once; refreshView also clears on page
            // 1, so stale rows do not remain.
            page = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.loadCommunities(page, size, query, type, asc);
        });
        // 上拉加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // Example: with totalPage 3, page 2 requests page 3, while at page 3 load-more is
            // ended instead.
            if (totalPage > page) {// 判断是否还有下一个页面，有则继续，无则退出
                page++;
                mPresenter.loadCommunities(page, size, query, type, asc);
            } else mAdapter.loadMoreEnd();
        }, mRecyclerView);
        // 每条item点击监听
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Community community = mDatas.get(position);
            // Logged-out users go to the join screen. When logged in, pending members get a
            // notice, passed members open the community, and rejected members or non-members go to
            // the join screen.
            if (!isLogin) {
                JoinCommunityActivity.start(mContext, community);
            } else {
                Community.MemberBean member = community.getMember();
                if (member != null) {
                    if (member.isPending()) ToastUtil.getInstance().showToast("审核中");
                    if (member.isPassed()) SocialActivity.start(mContext, community.getId());
                    if (member.isRejected()) JoinCommunityActivity.start(mContext, community);
                } else JoinCommunityActivity.start(mContext, community);
            }

        });
    }

    @Override
    protected void lazyLoad() {
        // The parent may call lazyLoad on a tab directly, so the presenter is created here if it
        // does not exist yet.
        if (mPresenter == null) mPresenter = createPresenter();
        mPresenter.loadCommunities(page, size, query, type, asc);
    }

    @Override
    public void refreshView(Page<Community> pages) {
        totalPage = pages.getTotalPages();
        // Page 1 replaces the list and any later page appends; for example, page 2 adds its rows
        // after the first ten.
        if (page == 1) mDatas.clear();
        mDatas.addAll(pages.getContent());
        mAdapter.notifyDataSetChanged();
    }

    public void setQuery(String query) {
        // Clears the load-complete flag so the tab counts as not loaded under the new sort key.
        isLoadComplete = false;
        this.query = query;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public void setPage(int page) {
        this.page = page;
    }


    public void reload() {
        // Only resets the page; the old rows stay until the page-1 response replaces them in
        // refreshView.
        setPage(1);
    }

    @Override
    protected CommunityPresenter createPresenter() {
        return new CommunityPresenter(this);
    }

    @Override
    public void loadComplete() {
        // Stops both the pull-to-refresh spinner and the load-more footer.
        isLoadComplete = true;
        hindLoading();
        refreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadError() {
        isLoadComplete = false;
        hindLoading();
        refreshLayout.setRefreshing(false);
        // Undoes the step taken by load-more so a retry asks for the same page again; page 1 is
        // never decremented.
        if (page > 1) page--;
        mAdapter.loadMoreFail();
    }

    @Subscribe
    public void onJoinSub(JoinCommunityEvent event) {
        if (event.isJoined) {
            // After a join, page 1 is requested again so the list shows the new membership, and
            // refreshView replaces the old rows.
            page = 1;
            mPresenter.loadCommunities(page, size, query, type, asc);
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        // Marks the tab as not loaded after a login change.
        isLoadComplete = false;
        isLogin = login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
