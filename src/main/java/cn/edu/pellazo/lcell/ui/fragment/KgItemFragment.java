/*
 * One tab of the knowledge-group pager: a pull-to-refresh, load-more list of Kg items of one type.
 * Requests go out as mQueryMap through KgPresenter.loadKgs, and results come back via refreshView,
 * loadComplete and loadError. KgFragment edits this map from outside through getQueryMap and
 * setQueryMap, then calls lazyLoad. The "page" entry and the page field are kept in step so the
 * response handler knows whether to replace or append rows.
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
import android.view.WindowManager;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.KgAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.UiRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.KgPresenter;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.view.IMainView;
import cn.edu.pellazo.lcell.ui.widget.CustomLoadMoreView;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KgItemFragment extends LazyLoadFragment<KgPresenter> implements IMainView<Kg> {
    private static final String TAG = KgItemFragment.class.getSimpleName();
    @BindView(R.id.rv_kg)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Page last requested, starting at 1; mirrored into the "page" entry of the query map.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Total page count from the last response; bounds load-more.
     */
    private int totalPage;
    private String type;
    private KgAdapter mAdapter;
    private List<Kg> mDatas;
    /**
     * Row last opened; refreshUi patches this row when the detail screen reports changes.
     */
    private int mPosition = 0;
    private String query;
    private Map<String, String> mQueryMap;

    public static KgItemFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        KgItemFragment fragment = new KgItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_kg_item;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The type must be read before initMap, which copies it into the query map. The first
        // tab's type is an empty string.
        type = getArguments().getString("type");
        mDatas = new ArrayList<>();
        initMap();
        mAdapter = new KgAdapter(R.layout.item_lcell, mDatas);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        WindowManager wm = this.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Stores the display width in pixels under the key "width" through SPUtil.
        SPUtil.put(getContext(), "width", width);
        return view;
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh empties the list at once and asks for page 1 with the current
            // filters.
            page = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            mQueryMap.put("page", page + "");
            mPresenter.loadKgs(getQueryMap());
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // More pages are requested only while any remain. With totalPage 3 and page 3, the
            // adapter is told the list has ended.
            if (totalPage > page) {
                page++;
                mQueryMap.put("page", page + "");
                mPresenter.loadKgs(getQueryMap());

            } else {
                mAdapter.loadMoreEnd();
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Kg kg = mDatas.get(position);
                mPosition = position;
                String creatId = Utils.getUserId(mContext);
                // The user counts as creator if their id matches the group's creator, or else if
                // the group is cooperated. Course groups open KGCourseActivity without this flag;
                // the others open KGActivity with it.
                boolean isCreator = creatId.equals(kg.getCreator().getId());
                if (!isCreator) {
                    isCreator = kg.isCooperated();
                    Log.i("devlog", "kg.isCooperated(): " + kg.isCooperated());
                }
                if (kg.getType().equals("course")) {
                    BaseContentActivity.start(mContext, kg.getId(), KGCourseActivity.class, 1);
                } else
                    BaseContentActivity.start(mContext, kg.getId(), KGActivity.class, 1, isCreator);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        Log.i(TAG, "lazyLoad: isVisible=" + isVisible + " isPrepared=" + isPrepared);
        // KgFragment calls this method directly, so the presenter is created here if it does not
        // exist yet.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        Log.i(TAG, "lazyLoad: type" + type);
        if (mDatas != null) {
            mDatas.clear();
        }
        // Copies the map's page into the field. After KgFragment resets "page" to "1", refreshView
        // then sees page 1 and replaces the rows rather than appending.
        String mapPage = getQueryMap().get("page");
        if (mapPage != null) {
            page = Integer.parseInt(mapPage);
        }
        mPresenter.loadKgs(getQueryMap());
    }

    @Override
    public void refreshView(Page<Kg> ko) {
        totalPage = ko.getTotalPages();
        // Page 1 replaces the list (a page shown for the first time is loaded twice: by its
        // visibility hint and by KgFragment's page change); later pages are appended.
        if (page == 1) {
            mDatas.clear();
        }
        mDatas.addAll(ko.getContent());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected KgPresenter createPresenter() {
        return new KgPresenter(this);
    }

    @Override
    public void loadComplete() {
        isLoadComplete = true;
        hindLoading();
        refreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }


    @Override
    public void loadError() {
        // Undoes a load-more increment so the next attempt asks for the same page. If page 3
        // fails, page goes back to 2, and the following load-more asks for 3 again.
        isLoadComplete = false;
        hindLoading();
        refreshLayout.setRefreshing(false);
        if (page > 1) page--;
        mAdapter.loadMoreFail();
    }

    public void refreshUi(UiRefreshEvent event) {
        // A point value other than -1 updates the points; otherwise the event carries a join
        // count. Only the row at mPosition is redrawn.
        Kg kg = mDatas.get(mPosition);
        if (event.getPoint() != -1) {
            kg.setPoint(event.getPoint());
        } else {
            kg.setJoinCount(event.getJoinCount());
        }

        mDatas.set(mPosition, kg);
        mAdapter.notifyItemChanged(mPosition);
    }

    /**
     * Default query: page 1, 10 rows, this tab's type and sort by time.
     */
    private void initMap() {
        mQueryMap = new HashMap<>();
        mQueryMap.put("page", page + "");
        mQueryMap.put("size", size + "");
        mQueryMap.put("type", type);
        mQueryMap.put("sort", "time");
        String[] status = {"pending"};
    }

    public void setQueryMap(Map<String, String> map) {
        // Replaces the map reference. Callers that edit the map returned by getQueryMap change
        // this same object in place.
        mQueryMap = map;
    }

    public Map<String, String> getQueryMap() {
        return mQueryMap;
    }
}
