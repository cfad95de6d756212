/*
 * Shows a vertical list of per-user completion statistics for one learning activity, built on the
 * MVP base class. startActivity packs module, objectId, laId and activityId into the intent.
 * loadData reads them back, gives them to the adapter and asks UserCompletionPresenter to load the
 * statistics, which come back through refreshUserListView. loadData calls into mAdapter, so
 * initView must already have created it.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.UserCompletionAdapter;
import cn.edu.pellazo.lcell.entity.SocialReviewUserStatistics;
import cn.edu.pellazo.lcell.presenter.impl.UserCompletionPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IUserCompletionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注管理完成情况列表
 */
public class UserCompletionActivity extends BaseMVPActivity<UserCompletionPresenter> implements
        IUserCompletionView {
    @BindView(R.id.activity_user_completion_recycler)
    RecyclerView activityUserCompletionRecycler;

    private String mObjectId;
    private String mLaId;
    private String mActivityId;
    private String mModule;
    private UserCompletionAdapter mAdapter;

    /**
     * 启动Activity
     *
     * @param activity      上下文
     * @param objectId     知识单元id
     * @param laId          学习活动id
     * @param activityId   活动id
     */
    public static void startActivity(Activity activity,String module, String objectId, String laId,String activityId) {
        Intent intent = new Intent(activity, UserCompletionActivity.class);
        intent.putExtra("module",module);
        intent.putExtra("objectId", objectId);
        intent.putExtra("laId", laId);
        intent.putExtra("activityId", activityId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_marking_user_completion;
    }

    @Override
    protected UserCompletionPresenter createPresenter() {
        return new UserCompletionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initRecycler();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mObjectId = getIntent().getStringExtra("objectId");
        mLaId = getIntent().getStringExtra("laId");
        mActivityId = getIntent().getStringExtra("activityId");
        mModule = getIntent().getStringExtra("module");
        // The adapter keeps the same ids and module as the list; the presenter call below receives
        // the same four values in module-first order.
        mAdapter.setId(mObjectId, mLaId, mActivityId);
        mAdapter.setModule(mModule);
        mPresenter.loadUserStatistics(mModule,mObjectId, mLaId, mActivityId);
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        activityUserCompletionRecycler.setLayoutManager(linearLayoutManager);
        // Starts with an empty list so the recycler has an adapter before any data arrives.
        mAdapter = new UserCompletionAdapter(R.layout.item_user_completion, new ArrayList<>());
        activityUserCompletionRecycler.setAdapter(mAdapter);
    }

    @Override
    public void refreshUserListView(List<SocialReviewUserStatistics> userList) {
        // setNewData replaces the whole list rather than appending, so each load shows only the
        // latest result.
        mAdapter.setNewData(userList);
    }
}
