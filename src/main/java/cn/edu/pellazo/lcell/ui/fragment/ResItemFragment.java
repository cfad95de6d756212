/*
 * Shows one paged list of resource files for the type given to newInstance. It loads pages through
 * ResPresenter and gets them back through the IMainView callbacks refreshView, loadComplete and
 * loadError. The query map holds page, size, type and sort, and it is the parameter set sent with
 * each request. The page field mirrors the map's page entry, and setQueryMap lets a caller swap
 * the whole map before lazyLoad. Swipe-to-refresh restarts at page 1, and scrolling to the end
 * asks for the next page while the totalPage from the last response is larger. onCreateView must
 * run before setListener, lazyLoad or refreshUi, because it builds the list, map and adapter they
 * use.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ResAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.UiRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.ResPresenter;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.ui.view.IMainView;
import cn.edu.pellazo.lcell.ui.widget.CustomLoadMoreView;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResItemFragment extends LazyLoadFragment<ResPresenter> implements IMainView<ResourceFile> {
    private static final String TAG = ResItemFragment.class.getSimpleName();
    @BindView(R.id.rv_res)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private ResAdapter mAdapter;

    private List<ResourceFile> mDatas;

    /**
     * Resource type read from the arguments; initMap copies it into the map's type entry.
     */
    private String type;
    private String query;
    private Map<String, String> mQueryMap;
    /**
     * Current page, counted from 1. It is written into the map's page entry before each request,
     * and loadError steps it back when a later page fails.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Page count from the latest response; load-more asks for another page only while this exceeds
     * page.
     */
    private int totalPage;
    private User mUser;
    /**
     * Index of the row tapped last; refreshUi changes the row at this index, so an event applies
     * to the resource opened most recently.
     */
    private int mPosition;

    /**
     * Stores the type in the arguments, where onCreateView reads it back with getArguments().
     */
    public static ResItemFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        ResItemFragment fragment = new ResItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_res_item;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        type = getArguments().getString("type");
        mUser = Utils.getUser(mContext);
        mDatas = new ArrayList<>();
        // initMap copies type into the map, so it must run after the argument is read.
        initMap();
        mAdapter = new ResAdapter(R.layout.item_res, mDatas);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void setListener() {
        // Refresh goes back to page 1 and empties the list at once, so the page-1 branch in
        // refreshView then fills it with the new first page.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            mQueryMap.put("page", "" + page);
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.loadRes(mUser, getQueryMap());
        });

        // Example: with totalPage 3 and page 2, the next load sets page to 3 and requests it; at
        // page 3 the adapter is told there is no more data.
        mAdapter.setOnLoadMoreListener(() -> {
            if (totalPage > page) {
                page++;
                mQueryMap.put("page", "" + page);
                mPresenter.loadRes(mUser, getQueryMap());
            } else {
                mAdapter.loadMoreEnd();
            }
        }, mRecyclerView);


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResourceFile resourceFile = mDatas.get(position);
                mPosition = position;
                // Login state is read from shared preferences when the row is tapped; without a
                // login only a toast is shown.
                boolean isLogin = (boolean) SPUtil.get(mContext, "sp_is_login", false);
                if (!isLogin) {
                    ToastUtil.getInstance().showToast("请先登录！");
                } else {
                    // A null type, or any type other than video, audio or image, opens the generic
                    // file screen.
                    if (resourceFile.getType() == null) {
                        BaseContentActivity.start(mContext,
                                resourceFile.getId(), ResourceFileActivity.class, 2);
                    } else {
                        if (resourceFile.getType().equals("video")) {
                            BaseContentActivity.start(mContext,
                                    resourceFile.getId(), ResourceVideoActivity.class, 2);
                        } else if (resourceFile.getType().equals("audio")) {
                            BaseContentActivity.start(mContext,
                                    resourceFile.getId(), ResourceAudioActivity.class, 2);
                        } else if (resourceFile.getType().equals("image")) {
                            BaseContentActivity.start(mContext,
                                    resourceFile.getId(), ResourceImageActivity.class, 2);
                        } else {
                            BaseContentActivity.start(mContext,
                                    resourceFile.getId(), ResourceFileActivity.class, 2);
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds the request parameters from page, size and type with an empty sort; numbers are
     * stored as strings, so page 1 and size 10 give "1" and "10".
     */
    private void initMap() {
        mQueryMap = new HashMap<>();
        mQueryMap.put("page", "" + page);
        mQueryMap.put("size", "" + size);
        mQueryMap.put("type", type);
        mQueryMap.put("sort", "");
    }

    /**
     * Creates the presenter if there is none yet and drops the rows on show. It then syncs page
     * from the map, so a map set through setQueryMap decides which page is asked for. A map with
     * no page entry leaves page as it was.
     */
    @Override
    protected void lazyLoad() {
        Log.i(TAG, "lazyLoad: isVisible=" + isVisible + " "
                + "isPrepared=" + isPrepared);
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        Log.i(TAG, "lazyLoad: type" + type);
        if (mDatas != null) {
            mDatas.clear();
        }
        String mapPage = getQueryMap().get("page");
        if (mapPage != null) {
            page = Integer.parseInt(mapPage);
        }
        mPresenter.loadRes(mUser, getQueryMap());
    }

    /**
     * Writes the event's point into the score of the row at mPosition and redraws only that row.
     */
    public void refreshUi(UiRefreshEvent event) {
        ResourceFile resourceFile = mDatas.get(mPosition);
        resourceFile.setScore(event.getPoint());
        mDatas.set(mPosition, resourceFile);
        mAdapter.notifyItemChanged(mPosition);
    }

    @Override
    public void refreshView(Page<ResourceFile> page) {
        // Saved for the load-more check in setListener.
        totalPage = page.getTotalPages();
        // Page 1 replaces the list (a page shown for the first time is loaded twice: by its
        // visibility hint and by ResFragment's page change); later pages are appended.
        if (this.page == 1) {
            mDatas.clear();
        }
        mDatas.addAll(page.getContent());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected ResPresenter createPresenter() {
        ResPresenter presenter = new ResPresenter(this);
        return presenter;
    }

    @Override
    public void loadComplete() {
        // Sets the inherited flag and stops every loading indicator: the loading view, the swipe
        // spinner and the adapter's load-more footer.
        isLoadComplete = true;
        hindLoading();
        refreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadError() {
        // On error the spinners are stopped, the failed page is given back and load-more fails.
        isLoadComplete = false;
        hindLoading();
        refreshLayout.setRefreshing(false);
        // Example: if page 3 fails, page goes back to 2, so the next load-more asks for page 3
        // again; page never drops below 1 here.
        if (page > 1) page--;
        mAdapter.loadMoreFail();
    }

    /**
     * Returns the map itself, so a caller's changes reach the next request.
     */
    public Map<String, String> getQueryMap() {
        return mQueryMap;
    }

    /**
     * Replaces the whole map, and later requests send the new map unchanged. lazyLoad reads page
     * from it, and the refresh and load-more listeners write their page into it.
     */
    public void setQueryMap(Map<String, String> queryMap) {
        mQueryMap = queryMap;
    }
}
