/*
 * Shows a pull-to-refresh, vertically scrolling list of learning activities for the id passed in
 * the launching Intent, with a presenter doing the loading. initView reads the extras and builds
 * the adapter over an empty list, and loadData asks the presenter for data with that id. The
 * presenter answers through refreshView, which replaces the list, or loadMore, which appends to
 * it, and both end in stopRefresh. Tapping the footer asks the presenter for more with the same
 * id. When a KoParas extra is present, a pull-to-refresh is cancelled at once instead of
 * reloading.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.LCellActiveAdapter;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.presenter.impl.LCellActivePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.ILCellActiveView;
import cn.edu.pellazo.lcell.utils.CommonFootView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

public class LCellActiveActivity extends BaseMVPActivity<LCellActivePresenter> implements ILCellActiveView {

    @BindView(R.id.activity_lcell_active_recycler)
    RecyclerView activityLcellActiveRecycler;
    @BindView(R.id.activity_lcell_active_swipe)
    SwipeRefreshLayout activityLcellActiveSwipe;
    private LCellActiveAdapter mAdapter;
    private String id;
    private View mFootView;
    private ArrayList<LearningActivity> mActiveData;
    private KoParas mKoParas;

    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, LCellActiveActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Also passes KoParas, and its presence is what switches off pull-to-refresh on the list
     * screen.
     */
    public static void startActivity(Activity activity, String id, KoParas koParas) {
        Intent intent = new Intent(activity, LCellActiveActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KoParas", koParas);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_lcell_active;
    }

    @Override
    protected LCellActivePresenter createPresenter() {
        return new LCellActivePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        activityLcellActiveRecycler.setLayoutManager(llm);
        // id is null if the activity was started without the extra, and it is handed as is to the
        // adapter and to every presenter call.
        id = getIntent().getStringExtra("id");
        mKoParas = (KoParas) getIntent().getSerializableExtra("KoParas");
        mActiveData = new ArrayList<>();
        mAdapter = new LCellActiveAdapter(R.layout.item_lcell_active, mActiveData, id);
        activityLcellActiveRecycler.setAdapter(mAdapter);
        registerListener();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.loadData(id);
    }

    private void registerListener() {
        activityLcellActiveSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (mKoParas == null) {
                    mPresenter.refreshData(id);
                } else {
                    activityLcellActiveSwipe.setRefreshing(false);
                }//有KoParas时禁止刷新
            }
        });
        // The footer is created once here, but only attached by stopRefresh after data has
        // arrived.
        mFootView = CommonFootView.getInstance().getFootView(this);
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadData(id);//加载更多数据
            }
        });
    }

    @Override
    public void loadMore(ArrayList<LearningActivity> dataList) {
        mAdapter.addData(dataList);
        stopRefresh();
    }

    @Override
    public void refreshView(ArrayList<LearningActivity> dataList) {
        mAdapter.setNewData(dataList);
        stopRefresh();
    }

    /**
     * 功能：停止刷新状态，有数据且没有脚布局时添加脚布局，没有数据时提示
     */
    @Override
    public void stopRefresh() {

        if (activityLcellActiveSwipe.isRefreshing()) {
            activityLcellActiveSwipe.setRefreshing(false);//停止下拉刷新
        }
        // Example: a first refresh returns 5 items and the footer count is 0, so the footer is
        // added once. Later loadMore calls see a count of 1 and skip adding, so the footer is
        // never added twice. An empty result shows the no-activities toast instead and leaves any
        // footer added earlier in place.
        if (mAdapter.getData().size() != 0) {
            if (mAdapter.getFooterLayoutCount() == 0) {
                //有数据且没有添加脚布局
                mAdapter.addFooterView(mFootView);//添加脚布局
            }
        } else {
            //没有数据
            ToastUtil.getInstance().showToast("暂无活动");//提示土司
        }
    }
}
