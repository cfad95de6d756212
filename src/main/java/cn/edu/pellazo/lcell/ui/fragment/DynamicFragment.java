/*
 * Shows one user's trend feed as a paged, pull-to-refresh list. newInstance stores the user id in
 * the arguments. onCreateView reads it back, wires the RecyclerView and both refresh listeners in
 * initData, then loads page 1. Each loadData call fetches a TrendPage through TrendService, passes
 * it through TrendPage.transtorm and sorts it by content type off the main thread. The result
 * lands on the main thread in mDatas, the same list the adapter holds. The page and totalPage
 * fields carry paging state between refresh, load-more and error handling.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.DynamicAdapter;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.Trend;
import cn.edu.pellazo.lcell.entity.TrendPage;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.TrendService;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DynamicFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the user id and onCreateView reads it back.
     */
    public static final String EXTRA_ID = "userId";

    private String userId;

    /**
     * The adapter holds this same list instance, so rows change only when this list is mutated and
     * notifyDataSetChanged is called.
     */
    private List<Trend> mDatas;

    @BindView(R.id.rv_dynamic)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private Context mContext;

    private DynamicAdapter mAdapter;

    /**
     * The 1-based number of the last page requested: refresh resets it to 1, load-more increments
     * it, and a failed load-more steps it back.
     */
    private int page = 1;

    /**
     * Page count taken from the latest successful reply; it stays 0 until the first one arrives.
     */
    private int totalPage = 0;

    /**
     * Sent unchanged as the type argument of every getTrends request.
     */
    private String type = "results";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_dynamic;
    }

    public static DynamicFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, userId);
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments, getArguments
        // returns null and this line throws.
        userId = getArguments().getString(EXTRA_ID);
        // initData touches the RecyclerView and refresh layout, so it runs once the base class has
        // produced the view. It must also run before loadData, which writes into mDatas and
        // mAdapter.
        initData();
        loadData(page);
        return view;
    }

    public void initData() {
        mDatas = new ArrayList<>();
        mAdapter = new DynamicAdapter(mContext, mDatas);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1; onNext then clears the old rows before adding the
                // new ones.
                page=1;
                loadData(page);
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only asks while pages remain, so with totalPage still 0 before the first reply,
                // or when the server reports 0 pages, load-more just ends.
                if(page<totalPage){
                    page++;
                    loadData(page);
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * The parameter shadows the field, and the callbacks compare against this captured value, so
     * an error for an older request can be told apart from the page currently asked for.
     */
    private void loadData(final int page){
        TrendService service = RetrofitClient.createApi(TrendService.class);
        // bindToLifecycle ties the subscription to the fragment's lifecycle. The network call and
        // the map step run on an IO thread, and observeOn moves only the Subscriber callbacks onto
        // the main thread, where views may be touched.
        service.getTrends(userId,type,page).compose(this.bindToLifecycle())
                .map(new Func1<TrendPage, TrendPage>() {
                    @Override
                    public TrendPage call(TrendPage trendPage) {
                        TrendPage.transtorm(trendPage);
                        // Sorts ascending by content type; Collections.sort is stable, so trends
                        // of equal type keep the order they arrived in.
                        Collections.sort(trendPage.getContent(), new Comparator<Trend>() {
                            @Override
                            public int compare(Trend o1, Trend o2) {
                                return o1.getContentType() - o2.getContentType();
                            }
                        });
                        return trendPage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrendPage>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back a failed load-more so the next swipe asks for the same page
                        // again. For example, if the field is 3 and the request for page 3 fails,
                        // the field becomes 2. A failed page-1 request, or one already superseded,
                        // leaves the field alone.
                        if (page > 1 && DynamicFragment.this.page == page) {
                            DynamicFragment.this.page = page - 1;
                        }
                        // Both finish calls run whichever gesture started the request, so neither
                        // indicator is left spinning after an error.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        ToastUtil.getInstance().showToast("获取动态失败！");
                    }

                    @Override
                    public void onNext(TrendPage trendPage) {
                        // Updating totalPage here is what lets the load-more listener go past page
                        // 1.
                        totalPage = trendPage.getTotalPages();
                        // Page 1 replaces the list and later pages append to it; for example, if
                        // page 1 gave 10 rows and page 2 gives 8, the list ends with 18 rows.
                        if(page == 1){
                            mDatas.clear();
                        }
                        mDatas.addAll(trendPage.getContent());
                        mAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                    }
                });
    }
}
