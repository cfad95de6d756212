/*
 * Shows the results of one exercise in a list. The presenter is built from the "module" and "koId"
 * arguments, and the list is filled through the IResultsQueryView callbacks. getInstance stores
 * four string arguments. initView copies them into fields and sets up a vertical RecyclerView with
 * an adapter that starts empty, and loadData asks the presenter for the results of mExerciseId.
 * loadResultList and stopRefresh switch between the list with its header and the empty view. The
 * fragment registers with EventBus when its view is created and unregisters in onDestroy. A
 * MarkingSuccessEvent reruns the same query.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ResultsQueryAdapter;
import cn.edu.pellazo.lcell.entity.ExerciseResultEntity;
import cn.edu.pellazo.lcell.entity.event.MarkingSuccessEvent;
import cn.edu.pellazo.lcell.presenter.impl.ResultsQueryPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.ui.view.IResultsQueryView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示做题结果和教师批阅后的结果
 */
public class ResultsQueryFragment extends BaseMVPFragment<ResultsQueryPresenter> implements IResultsQueryView {
    private ResultsQueryAdapter mAdapter;
    /**
     * Set in onAttach and used only when building the layout manager.
     */
    private Context mContext;
    /**
     * These fields, module and koId start as null and are filled from the arguments in
     * initRecycler; loadData and reloadResult depend on mExerciseId having been set.
     */
    private String mLaId, mExerciseId;
    private String module;
    private String koId;


    @BindView(R.id.fragment_result_query_recycler)
    RecyclerView fragmentResultQueryRecycler;
    @BindView(R.id.fragment_result_query_title)
    LinearLayout fragmentResultQueryTitle;
    @BindView(R.id.fragment_result_query_img)
    CustomEmptyView fragmentResultQueryImg;

    /**
     * Set from ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * The four bundle keys must match the strings that createPresenter and initRecycler read back;
     * any argument left out comes back as null.
     */
    public static Fragment getInstance(String module, String koId, String laId, String exerciseId) {
        Fragment fragment = new ResultsQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("koId", koId);
        bundle.putString("laId", laId);
        bundle.putString("exerciseId", exerciseId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_result_query;
    }

    @Override
    protected ResultsQueryPresenter createPresenter() {
        // Runs before initRecycler copies the arguments into the fields, so it reads the arguments.
        return new ResultsQueryPresenter(this, getArguments().getString("module"), getArguments().getString("koId"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        // The check stops the same instance from being registered twice when onCreateView runs
        // again for a new view, since unregistering only happens in onDestroy; EventBus throws if
        // a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        initRecycler();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * All four fields are refreshed from the arguments each time the view is set up, so they
     * always match what getInstance stored.
     */
    private void initRecycler() {
        mLaId = getArguments().getString("laId");
        mExerciseId = getArguments().getString("exerciseId");
        koId = getArguments().getString("koId");
        module = getArguments().getString("module");
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        fragmentResultQueryRecycler.setLayoutManager(manager);
        // The adapter starts with an empty list; loadResultList later replaces its contents
        // through setNewData.
        mAdapter = new ResultsQueryAdapter(module, koId, R.layout.item_result_query, new ArrayList<>(), mLaId);
        fragmentResultQueryRecycler.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(fragmentResultQueryRecycler);
    }


    @Override
    protected void loadData() {
        super.loadData();
        // The presenter answers through loadResultList, or through stopRefresh when the request
        // fails.
        mPresenter.loadUserResult(mExerciseId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void stopRefresh(boolean isSuccess) {
        // Only failure changes visibility here, because loadResultList has already made the list
        // and header visible before it calls stopRefresh(true).
        if (!isSuccess) {
            fragmentResultQueryImg.setVisibility(View.VISIBLE);
            fragmentResultQueryRecycler.setVisibility(View.GONE);
            fragmentResultQueryTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadResultList(ArrayList<ExerciseResultEntity> entity) {
        // A null list and an empty list are both handled as a failure. For example, a result of
        // size 0 calls stopRefresh(false), which shows the empty view and hides the list and its
        // header.
        if (entity == null || entity.size() == 0) {
            stopRefresh(false);
        } else {
            mAdapter.setNewData(entity);
            fragmentResultQueryRecycler.setVisibility(View.VISIBLE);
            fragmentResultQueryImg.setVisibility(View.GONE);
            fragmentResultQueryTitle.setVisibility(View.VISIBLE);
            stopRefresh(true);
        }
    }

    /**
     * Delivered on the main thread so it can update the views. It reruns the query for the same
     * exercise, and the list is refreshed through loadResultList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadResult(MarkingSuccessEvent event) {
        mPresenter.loadUserResult(mExerciseId);
    }
}
