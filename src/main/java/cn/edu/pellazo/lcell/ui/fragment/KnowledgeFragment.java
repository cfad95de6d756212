/*
 * Shows knowledge groups (Kg) from KgService in a RecyclerView, with pull-to-refresh, a type
 * filter popup and a sort popup. onCreateView sets up the empty view, list and adapter through
 * initView, then starts a first load with the refresh spinner on. Each load sends the current
 * mType and mSort; on success it refills mDataList, which the adapter shares, and toggles the
 * empty view, and either outcome stops the spinner. Tapping a row opens KGCourseActivity for type
 * "course" and KGActivity otherwise. The two popups change mType or mSort and reload with both
 * values.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.KnowledgeAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 此类暂时弃用
 */
@Deprecated
public class KnowledgeFragment extends BaseMainFragment {

    @BindView(R.id.rlv_knowledge)
    RecyclerView mRecyclerView;
    @BindView(R.id.cev_empty)
    CustomEmptyView mEmptyView;
    @BindView(R.id.tv_filter)
    TextView mFilterTv;
    @BindView(R.id.rl_filter)
    RelativeLayout mFilterRl;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_sort)
    TextView mSortTv;
    @BindView(R.id.rl_sort)
    RelativeLayout mSortRl;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Handed to the adapter in initView; loadData clears and refills this same instance rather
     * than assigning a new list, and item clicks index into it by adapter position.
     */
    private List<Kg> mDataList;
    private KnowledgeAdapter mAdapter;
    private Context mContext;
    /**
     * Current type filter passed to every loadData; null until a filter menu item sets it, and
     * null is sent as-is to getKgList.
     */
    private String mType;
    /**
     * Current sort passed to every loadData; never initialised, so requests send null until a sort
     * menu item is chosen.
     */
    private String mSort;
    /**
     * Holds the popup built on the latest filter or sort click; each click replaces it with a new
     * one.
     */
    private DroppyMenuPopup mDroppy;

    public static KnowledgeFragment newInstance() {

        KnowledgeFragment fragment = new KnowledgeFragment();

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager, the adapter, the popups and for starting activities on item
        // clicks.
        this.mContext = context;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_knowledge;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before initView, which reads the bound view fields right away.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initView();

        // Spinner is shown before the first request; both callbacks in loadData turn it off.
        mRefreshLayout.setRefreshing(true);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads with the current type and sort, so the chosen filter survives a
                // refresh.
                loadData(mType, mSort);
            }
        });

        // The label reads "最新" while mSort is still null, so the first request sends a null sort.
        mSortTv.setText("最新");
        loadData(mType, mSort);

        return view;
    }

    @Override
    public String setTitle() {
        return "请选择分类";
    }

    @OnClick({R.id.rl_filter, R.id.rl_sort})
    void onFilterClick(View view) {
        // Both layouts share this handler, and the clicked view's id selects which popup is built.
        switch (view.getId()) {
            case R.id.rl_sort:
                sortDroppy(mSortRl);
                break;
            case R.id.rl_filter:
                buildDroppy(mFilterRl);
                break;
        }
    }


    private void initView() {

        mEmptyView.setEmpty(R.drawable.ic_empty, "暂无数据");
        mDataList = new ArrayList<>();
        // Starting with null means the first request carries no type value.
        mType = null;

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new KnowledgeAdapter(mContext, R.layout.item_list_lcell, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position indexes mDataList directly, so the list must match what the
                // adapter shows.
                Kg kg = mDataList.get(position);
                Log.i("heyn", "setOnItemClickListener2222");
                // Only the exact string "course" opens KGCourseActivity; every other type, such as
                // "plain", "tk" or "td", opens KGActivity.
                if (kg.getType().equals("course")) {
                    BaseContentActivity.start(mContext, kg.getId(), KGCourseActivity.class, 1);
                } else {
                    BaseContentActivity.start(mContext, kg.getId(), KGActivity.class, 1);
                }


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                //TODO 长按事件
                return false;
            }
        });

    }

    private void loadData(String type, String sort) {

        // A fresh service instance is created on each load.
        KgService mKgService = RetrofitClient.createApi(KgService.class);

        // Each load issues a single request with fixed leading arguments plus the current sort and
        // type; no further pages are requested.
        Call<Page<Kg>> kgCall = mKgService.getKgList(1, 100, null, sort, false, type);
        kgCall.enqueue(new Callback<Page<Kg>>() {
            @Override
            public void onResponse(Call<Page<Kg>> call, Response<Page<Kg>> response) {
                if (response.isSuccessful()) {
                    // Cleared only here, just before the adapter is told, so the new response
                    // replaces earlier results instead of being appended to them, and until then
                    // the rows on screen stay backed by mDataList.
                    mDataList.clear();
                    for (Kg kg : response.body().getContent()) {
                        mDataList.add(kg);
                    }

                    // The empty view is shown only when a successful response has no items; after
                    // a failure its visibility is left as it was.
                    if (mDataList.size() > 0) {
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    try {
                        // Reading the error body can throw IOException; it is caught here so the
                        // toast below still appears.
                        Log.i("heyn", "mAdapter: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.getInstance().showToast("知识群信息加载失败！");
                }

                //请求完成，停止刷新
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Page<Kg>> call, Throwable t) {
                // Connectivity is checked at failure time to pick between a general failure
                // message and a disconnected-network message.
                if (Utils.isNetworkAvailable(getContext())) {
                    ToastUtil.getInstance().showToast("知识群信息加载失败！");
                } else {
                    ToastUtil.getInstance().showToast("网络连接已断开，请检查网络连接状态！");
                }

                //请求完成，停止刷新
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void buildDroppy(View view) {
        mDroppy = new DroppyMenuPopup.Builder(mContext, view).fromMenu(R.menu.kg_type).
                setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        // Both are reset before the switch, so an unmatched id leaves the type
                        // null and the label empty.
                        String typeStr = "";
                        mType = null;
                        switch (id) {
                            case R.id.type_all:
                                typeStr = getString(R.string.menu_kg_type_all);
                                // "All" uses the shared constant, while the other choices send the
                                // literal strings below as the type.
                                mType = Types.KG_TYPE_ALL;
                                break;
                            case R.id.type_classic:
                                typeStr = getString(R.string.menu_kg_type_classic);
                                mType = "plain";
                                break;
                            case R.id.type_cs:
                                typeStr = getString(R.string.menu_kg_type_course);
                                mType = "course";
                                break;
                            case R.id.type_tk:
                                typeStr = getString(R.string.menu_kg_type_tk);
                                mType = "tk";
                                break;
                            case R.id.type_bk:
                                typeStr = getString(R.string.menu_kg_type_bk);
                                mType = "td";
                                break;
                        }
                        // The request is asynchronous, so the label is updated immediately, before
                        // results arrive.
                        loadData(mType, mSort);
                        mFilterTv.setText(typeStr);
                    }
                }).setPopupAnimation(new DroppyFadeInAnimation()).build();
    }

    private void sortDroppy(View view) {
        mDroppy = new DroppyMenuPopup.Builder(mContext, view).fromMenu(R.menu.kg_sort_type).
                setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        // An unmatched id keeps the previous mSort but still sets the label to an
                        // empty string.
                        String typeStr = "";
                        switch (id) {
                            case R.id.type_time:
                                typeStr = "最新";
                                mSort = "time";
                                break;
                            case R.id.type_score:
                                typeStr = "分数";
                                // The "分数" label maps to the sort value "hot".
                                mSort = "hot";
                                break;
                        }
                        // Reloads with the newly chosen sort and the current type.
                        loadData(mType, mSort);
                        mSortTv.setText(typeStr);
                    }
                }).setPopupAnimation(new DroppyFadeInAnimation()).build();
    }

}
