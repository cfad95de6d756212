/*
 * Builds one community's feed from server calls chained so that rows arrive in order. First come a
 * header and up to three notices; for type "course" a course summary header and text follow; a
 * header and the first page of dynamics come last. Each step adds CommunityDynamicMainItem rows to
 * the shared mDatas list and tags them with a type: 0 header, 1 notice, 2 summary, 3 dynamic.
 * Refresh and the click handler restart the chain at page one, while load-more appends later
 * dynamics pages until totalPage is reached.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SocialDynamicAdapter;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityDynamic;
import cn.edu.pellazo.lcell.entity.CommunityDynamicMainItem;
import cn.edu.pellazo.lcell.entity.CommunityNotice;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.SocialApi;
import cn.edu.pellazo.lcell.utils.DateUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SocialDynamicFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_community_dynamic)
    RecyclerView mRecyclerView;

    private List<CommunityDynamicMainItem> mDatas;
    private SocialDynamicAdapter mAdapter;
    /**
     * Context saved in onAttach and used to build the layout manager and the adapter.
     */
    private Context mContext;

    private String cid;
    private String type;
    /**
     * page is the last dynamics page requested and totalPage is taken from each dynamics response;
     * together they stop load-more at the last page.
     */
    private int totalPage = 1;
    private int page = 1;
    private int size = 10;

    private static final String TAG = "SocialDynamicFragment";


    /**
     * onCreateView reads cid and type back from these arguments, so the fragment must be created
     * here or be given the same arguments.
     */
    public static SocialDynamicFragment newInstance(String cid, String type) {
        SocialDynamicFragment socialDynamicFragment = new SocialDynamicFragment();
        Bundle b = new Bundle();
        b.putString("cid", cid);
        b.putString("type", type);

        socialDynamicFragment.setArguments(b);
        return socialDynamicFragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_dynamic_social;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The arguments are read before initView because the adapter is constructed with cid.
        Bundle arguments = getArguments();
        cid = arguments.getString("cid");
        type = arguments.getString("type");

        initView();

        loadData();
        return rootView;
    }

    private void initView() {
        mDatas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SocialDynamicAdapter(mContext, mDatas, cid);
        mRecyclerView.setAdapter(mAdapter);

        // Refresh restarts the whole chain. Load-more fetches only the next dynamics page: with
        // totalPage 3 and page 1 it requests page 2, and at page 3 it just ends the load-more
        // animation.
        mRefreshLayout.setOnRefreshListener(layout -> loadData());
        mRefreshLayout.setOnLoadmoreListener(layout -> {
            if (page < totalPage) {
                page += 1;
                loadDynamic(page);
            } else {
                mRefreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * This chain runs in order: notices, then the optional course detail, then the first page of
     * dynamics. Each step starts when the previous step completes or fails.
     */
    private void loadData() {
        //重新加载时从第一页开始
        page = 1;
        loadNotice();
    }

    /**
     * Requests notice page `page` with 3 items per page and turns it into a header row plus one
     * row per notice, delivered on the main thread. Whether this step succeeds or fails, the chain
     * goes on to loadDetail for type "course" and to loadDynamic(1) otherwise.
     */
    private void loadNotice() {
        Subscription subscribe = RetrofitClient.createApi(SocialApi.class)
                .getNotices(cid, page, 3).compose(this.<Page<CommunityNotice>>bindToLifecycle())
                .map(CommunityNotice::transformUser)
                .map(new Func1<Page<CommunityNotice>, List<CommunityDynamicMainItem>>() {
                    @Override
                    public List<CommunityDynamicMainItem> call(Page<CommunityNotice> communityNoticePage) {
                        List<CommunityDynamicMainItem> list = new ArrayList<>();
                        //创建“社区公告”项标题
                        CommunityDynamicMainItem titleNotice = new CommunityDynamicMainItem();
                        titleNotice.setTitle("社区公告");
                        titleNotice.setContent("更多公告");
                        titleNotice.setType(0);
                        list.add(titleNotice);
                        //创建“公告”项
                        for (CommunityNotice notice : communityNoticePage.getContent()) {
                            CommunityDynamicMainItem item = new CommunityDynamicMainItem();
                            item.setContent(notice.getContent());
                            item.setTitle(notice.getTitle());
                            item.setCreator(notice.getCreator());
                            // The creation time is formatted as year-month-day hour:minute.
                            item.setDate(DateUtil.getDate(notice.getCreated(), "yyyy-MM-dd HH:mm"));
                            item.setType(1);
                            list.add(item);
                        }
                        return list;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CommunityDynamicMainItem>>() {
                    @Override
                    public void onCompleted() {
                        // An error in the notice step skips onCompleted, so onError starts the
                        // later steps itself.
                        if (TextUtils.equals(type, "course")) {
                            //课程走课程简介
                            loadDetail();
                        } else {
                            //否则走社区动态
                            loadDynamic(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a reload the old rows are cleared even though no notices arrived, so
                        // the later steps append to an empty list instead of stale rows.
                        if (page == 1) {
                            mDatas.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (TextUtils.equals(type, "course")) {
                            loadDetail();
                        } else {
                            loadDynamic(1);
                        }
                    }

                    @Override
                    public void onNext(List<CommunityDynamicMainItem> communityDynamicMainItems) {
                        //清楚历史数据
                        if (page == 1) {
                            mDatas.clear();
                        }
                        //添加公告项
                        mDatas.addAll(communityDynamicMainItems);
                        mAdapter.notifyDataSetChanged();
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * Appends a course summary header and a summary row after the notices. The course id and the
     * summary are set only when the community has a course, so without one both rows are still
     * added, just without those values. RxJava calls onCompleted or onError, not both, so
     * loadDynamic(1) runs once either way.
     */
    private void loadDetail() {
        Subscription subscribe = RetrofitClient.createApi(SocialApi.class).getCommunity(cid)
                .compose(this.<Community>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Community>() {
                    @Override
                    public void onCompleted() {
                        loadDynamic(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadDynamic(1);
                    }

                    @Override
                    public void onNext(Community community) {
                        //课程简介卡片
                        CommunityDynamicMainItem summeryTitle = new CommunityDynamicMainItem();
                        summeryTitle.setTitle("课程简介");
                        summeryTitle.setContent("关于课程");
                        summeryTitle.setType(0);
                        if (community.getCourse() != null)
                            summeryTitle.setId(community.getCourse().getId());

                        CommunityDynamicMainItem summeryItem = new CommunityDynamicMainItem();
                        if (community.getCourse() != null)
                            summeryItem.setContent(community.getCourse().getSummary());
                        summeryItem.setType(2);

                        mDatas.add(summeryTitle);
                        mDatas.add(summeryItem);
                        mAdapter.notifyDataSetChanged();
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * The parameter shadows the page field, so the header check uses the requested page: page 1
     * gets a header row before its type-3 rows, and later pages only append dynamics. Either
     * terminal event ends both the refresh and the load-more animations.
     */
    private void loadDynamic(final int page) {
        Subscription subscribe = RetrofitClient.createApi(SocialApi.class).getDynamics(cid, page)
                .compose(this.<Page<CommunityDynamic>>bindToLifecycle()).map(CommunityDynamic::transformUser)
                .map(new Func1<Page<CommunityDynamic>, List<CommunityDynamicMainItem>>() {
                    @Override
                    public List<CommunityDynamicMainItem> call(Page<CommunityDynamic> communityDynamicPage) {
                        // Refreshed from every dynamics response inside the map step, before
                        // onNext adds the rows, so the next load-more compares against the latest
                        // total.
                        totalPage = communityDynamicPage.getTotalPages();
                        List<CommunityDynamicMainItem> list = new ArrayList<>();
                        if (page == 1) {
                            //“社区动态”标题项
                            CommunityDynamicMainItem title = new CommunityDynamicMainItem();
                            title.setTitle("社区动态");
                            title.setType(0);
                            list.add(title);
                        }
                        //创建动态列表
                        for (CommunityDynamic dynamic : communityDynamicPage.getContent()) {
                            CommunityDynamicMainItem item = new CommunityDynamicMainItem();
                            item.setType(3);
                            item.setDynamic(dynamic);
                            list.add(item);
                        }
                        return list;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CommunityDynamicMainItem>>() {
                    @Override
                    public void onCompleted() {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onNext(List<CommunityDynamicMainItem> communityDynamicMainItems) {
                        //添加动态项
                        mDatas.addAll(communityDynamicMainItems);
                        //通知Adapter刷新数据
                        mAdapter.notifyDataSetChanged();
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * Reloads the whole feed from page one when the bound view is clicked.
     */
    @OnClick(2131755219)
    public void onViewClicked() {
        loadData();
    }
}
