/*
 * Shows a list of resource files in a pull-to-refresh RecyclerView and opens a viewer activity for
 * the file the user taps. The factory stores an id, a type and optional KoParas as arguments, and
 * loadData reads them back. loadData then asks the presenter to load either by id or by the
 * KoParas object. The presenter answers through refreshView, loadMore and stopRefresh, which
 * replace or append the adapter data. Once the list holds at least ten items, a footer is added
 * that fetches more when tapped.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.LCellResItemAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.presenter.impl.LCellResItemPresenter;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.ui.view.ILcellResItemView;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;
import cn.edu.pellazo.lcell.utils.CommonFootView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * desc  : 资源条目显示
 */


public class LCellResItemFragment extends BaseMVPFragment<LCellResItemPresenter> implements ILcellResItemView{


    @BindView(R.id.fragment_lcell_res_recycler) RecyclerView fragmentLcellResRecycler;
    @BindView(R.id.fragment_lcell_res_swipe) SwipeRefreshLayout fragmentLcellResSwipe;
    @BindView(R.id.fragment_lcell_res_empty) TextView fragmentLcellResEmpty;
    /**
     * Built in initView over mDataList; after that, the presenter's callbacks replace or append
     * its contents.
     */
    private LCellResItemAdapter mAdapter;
    private ArrayList<ResourceFile> mDataList;
    private Context mContext;
    /**
     * Read from the "id" argument in loadData; it is null until loadData has run.
     */
    private String id;
    private int mType;//展示的资源类型
    /**
     * When this is non-null, the first load goes through the KoParas overload and pull-to-refresh
     * does nothing.
     */
    private KoParas mKoParas;//知识元信息
    private View mFootView;//load more
    Unbinder unbinder;

    /**
     * The bundle keys "id", "type" and "KoParas" must match the keys loadData reads back; koParas
     * may be null, which selects loading by id.
     */
    public static LCellResItemFragment getInstance(String id, int type, KoParas koParas) {
        LCellResItemFragment lCellResItemFragment = new LCellResItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type",type);
        bundle.putSerializable("KoParas", koParas);
        lCellResItemFragment.setArguments(bundle);
        return lCellResItemFragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_lcell_res_item;
    }


    @Override
    protected LCellResItemPresenter createPresenter() {
        return new LCellResItemPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this,super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // A vertical, non-reversed list.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        fragmentLcellResRecycler.setLayoutManager(manager);
        mDataList = new ArrayList<>();
        mAdapter = new LCellResItemAdapter(R.layout.item_res, mDataList);
        fragmentLcellResRecycler.setAdapter(mAdapter);
        // Called by hand so the adapter gets the RecyclerView that the quick adapter's attach
        // logic expects.
        mAdapter.onAttachedToRecyclerView(fragmentLcellResRecycler);
        fragmentLcellResSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is only supported for id-based lists; for a KoParas list the spinner is
                // cleared at once, so it does not spin forever with no reply.
                if (mKoParas==null){
                    mPresenter.refreshData(id,mType); //刷新
                }else {
                    fragmentLcellResSwipe.setRefreshing(false);
                }
            }
        });

        // Must run before any stopRefresh callback, because stopRefresh adds mFootView as the
        // footer.
        getFootView();
        //条目
        onItemClick();
    }
    //上下文
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    @Override
    protected void loadData() {
        super.loadData();
        id = getArguments().getString("id");
        mType = getArguments().getInt("type",0);
        mKoParas = (KoParas) getArguments().getSerializable("KoParas");
        // Type 1 shows the empty-hint text and hides the list, but the load below is still
        // requested.
        if (mType==1){
            fragmentLcellResEmpty.setVisibility(View.VISIBLE);
            fragmentLcellResRecycler.setVisibility(View.GONE);
        }
        if (mKoParas==null){
            mPresenter.loadData(id,mType);
        }else {
            mPresenter.loadData(mKoParas,mType);
        }

    }

    /** 条目点击*/
    private void onItemClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResourceFile resourceFile = (ResourceFile) mAdapter.getItem(position);
                // The login flag is read from shared preferences on every tap and defaults to
                // false, so a missing entry is treated as logged out.
                boolean mIsLogin = (boolean) SPUtil.get(mContext, "sp_is_login", false);
                if (!mIsLogin){
                    CenterToastUtils.getInstance().showToast("请先登录！");
                }else {
                    // A null type is checked first so the equals calls below cannot be made on
                    // null; null and any unrecognised type, for example "pdf", both open
                    // ResourceFileActivity.
                    if (resourceFile.getType()==null){
                        BaseContentActivity.start(mContext, true, resourceFile.getId(), ResourceFileActivity.class, 2);
                    }
                    else if (resourceFile.getType().equals("video")){
                        BaseContentActivity.start(mContext, true, resourceFile.getId(), ResourceVideoActivity.class, 2);
                    }else if (resourceFile.getType().equals("audio")){
                        BaseContentActivity.start(mContext, true, resourceFile.getId(), ResourceAudioActivity.class, 2);
                    }else if (resourceFile.getType().equals("image")){
                        BaseContentActivity.start(mContext, true, resourceFile.getId(), ResourceImageActivity.class, 2);
                    }else {
                        BaseContentActivity.start(mContext, true, resourceFile.getId(), ResourceFileActivity.class, 2);
                    }
                }
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    //刷新
    @Override
    public void refreshView(ArrayList<ResourceFile> dataList) {
        // Replaces the whole list, unlike loadMore, which appends.
        mAdapter.setNewData(dataList);
        if(fragmentLcellResSwipe.isRefreshing()) {
            fragmentLcellResSwipe.setRefreshing(false);
        }
        stopRefresh();
    }

    //加载更多
    @Override
    public void loadMore(ArrayList<ResourceFile> dataList) {
        mAdapter.addData(dataList);
        stopRefresh();
    }

    //停止刷新
    @Override
    public void stopRefresh() {
        // refreshView has already cleared the spinner, so this check keeps the repeated call
        // harmless.
        if(fragmentLcellResSwipe.isRefreshing()) {
            fragmentLcellResSwipe.setRefreshing(false);
        }
        //屏幕点满可以加载更多 否则无法触发加载更多的事件
        if (mAdapter.getData().size()>=10&&mAdapter.getFooterLayoutCount()==0){
            mAdapter.addFooterView(mFootView);
        }
    }
    //footView
    private View getFootView() {
         mFootView = CommonFootView.getInstance().getFootView(mContext);
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer always loads by id and type, whichever loader was used first.
                mPresenter.loadData(id,mType);
            }
        });
        return mFootView;
    }
}
