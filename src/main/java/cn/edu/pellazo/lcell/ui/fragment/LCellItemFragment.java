/*
 * Shows one paged list of Ko items for a single type, fetched by LcellPresenter with mQueryMap as
 * string parameters. The map carries "page" and "type", plus whatever filters and sort the parent
 * merges in through setQuery, clearQuery and setPage before it calls lazyLoad. Pull-to-refresh
 * restarts at page 1, load-more requests the next page until totalPage is reached, and refreshView
 * replaces or appends results. loadComplete and loadError stop the spinners and record whether the
 * last load succeeded.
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

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.LCellAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.presenter.impl.LcellPresenter;
import cn.edu.pellazo.lcell.ui.view.IMainView;
import cn.edu.pellazo.lcell.ui.widget.CustomLoadMoreView;
import cn.edu.pellazo.lcell.utils.Types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LCellItemFragment extends LazyLoadFragment<LcellPresenter> implements
    IMainView<Ko> {

  private static final String TAG = LCellItemFragment.class.getSimpleName();
  @BindView(R.id.rv_lcell)
  RecyclerView mRecyclerView;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout refreshLayout;
  private LCellAdapter mAdapter;
  private List<Ko> mDatas;
  private int page = 1;
  private int totalPage;
  private int size = 10;
  private Map<String, String> mQueryMap = new HashMap<>();

  private String type;

  public static LCellItemFragment newInstance(String type) {
    Bundle args = new Bundle();
    args.putString("type", type);
    LCellItemFragment fragment = new LCellItemFragment();
    fragment.setArguments(args);
    // known at once: LCellFragment sets the query (page and type) before this page has a view
    fragment.type = type;
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_lcell_item;
  }

  @Override
  public
  @Nullable
  View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Read back from the arguments because a fragment rebuilt by the framework after recreation
    // comes from the no-argument constructor, without the field set in newInstance.
    type = getArguments().getString("type");
    mDatas = new ArrayList<>();
    mAdapter = new LCellAdapter(R.layout.item_lcell, mDatas);
    mAdapter.setLoadMoreView(new CustomLoadMoreView());
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mAdapter);
    return view;
  }

  @Override
  protected void setListener() {
    // Seeds the query so that the first load asks for the current page of this type.
    mQueryMap.put("page", "" + page);
    mQueryMap.put("type",type);
    refreshLayout.setOnRefreshListener(() -> {
      // Refresh restarts at page 1 and empties the list at once, so the old rows are gone before
      // new ones arrive.
      page = 1;
      mDatas.clear();
      mAdapter.notifyDataSetChanged();
      mQueryMap.put("page", "" + page);
      mPresenter.loadLcell(mQueryMap);
    });
    mAdapter.setOnLoadMoreListener(() -> {
      // With totalPage 3, page 2 asks for page 3; at page 3 the adapter is told that no more pages
      // exist.
      if (totalPage > page) {
        page++;
        mQueryMap.put("page", "" + page);
        mPresenter.loadLcell(mQueryMap);
      } else {
        mAdapter.loadMoreEnd();
      }
    }, mRecyclerView);
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      Ko ko = mDatas.get(position);
      // The item's type picks the content activity class that opens it.
      Class typeClass = Types.getTypeClass(ko.getType());
      BaseContentActivity.start(mContext,ko.getId(),typeClass,0);
    });
  }

  @Override
  protected void lazyLoad() {
    Log.i(TAG, "lazyLoad: isVisible="+isVisible+" isPrepared="+isPrepared);
    // Built on demand, so a reload requested by the parent always has a presenter to call.
    if (mPresenter==null){
      mPresenter=createPresenter();
    }
    Log.i(TAG, "lazyLoad: type"+type);
    mPresenter.loadLcell(mQueryMap);
  }

  @Override
  public void refreshView(Page<Ko> koPage) {
    totalPage = koPage.getTotalPages();
    // Page 1 replaces the list, and each later page appends to the rows already shown.
    if (page == 1) {
      mDatas.clear();
    }
    mDatas.addAll(koPage.getContent());
    mAdapter.notifyDataSetChanged();
  }


  @Override
  protected LcellPresenter createPresenter() {
    return new LcellPresenter(this);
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
    isLoadComplete=false;
    hindLoading();
    refreshLayout.setRefreshing(false);
    // Steps the counter back so the next load-more asks for the failed page again: a failure on
    // page 3 leaves page 2, and the retry requests page 3.
    if (page > 1) page--;
    mAdapter.loadMoreFail();
  }

  /**
   * Marks the page as not loaded and merges into the current query, so keys missing from map
   * survive. An empty map instead resets the query to just page and type.
   */
  public void setQuery(Map<String, String> map){
    isLoadComplete=false;
    mQueryMap.putAll(map);
    if (map.isEmpty()){
      mQueryMap.clear();
      mQueryMap.put("page",""+page);
      mQueryMap.put("type",type);
    }
  }

  /**
   * Only changes the counter; the query's "page" value follows on the next clearQuery, empty
   * setQuery, refresh or load-more.
   */
  public void setPage(int page) {
    this.page = page;
  }

  public void loadDataQuery(){
    // Needs an existing presenter; unlike lazyLoad, it does not create one.
    mPresenter.loadLcell(mQueryMap);
  }

  public void clearQuery() {
    mQueryMap.clear();
    mQueryMap.put("page", "" + page);
    mQueryMap.put("type",type);
  }
}
