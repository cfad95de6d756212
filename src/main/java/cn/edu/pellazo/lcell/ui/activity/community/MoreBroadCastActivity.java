/*
 * Lists the notices of one community. onCreate reads the community id, wires a vertical
 * RecyclerView to a BroadCastAdapter over mDatas, then loads the first page. Each result is mapped
 * through CommunityNotice.transformUser on a background thread and appended to mDatas on the main
 * thread, after which the adapter is notified. The empty view shows only when a request fails with
 * nothing loaded.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.BroadCastAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.CommunityNotice;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.SocialApi;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公告列表
 */
public class MoreBroadCastActivity extends BaseActivity {

    @BindView(R.id.rl_notice)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    CustomEmptyView mEmptyView;
    private BroadCastAdapter mAdapter;
    /**
     * Owned by this activity and handed to mAdapter as the same instance, so appending here and
     * notifying the adapter redraws the list.
     */
    private List<CommunityNotice> mDatas;
    private String cid;
    /**
     * page and size are passed unchanged to getNotices; page starts at 1.
     */
    private int page = 1;
    private int size = 400;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * The id goes in with putSerializable but onCreate reads it with getStringExtra, which works
     * because the stored value is a String either way.
     */
    public static void start(Context context, String cid) {
        Intent intent = new Intent(context, MoreBroadCastActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cid", cid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_more_broad_cast;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getIntent().getStringExtra("cid");
        mDatas = new ArrayList<>();
        // Sets the empty view's image and text ahead of time; loadData decides whether it is
        // visible.
        mEmptyView.setEmpty(R.drawable.ic_empty, "暂无数据");

        mAdapter = new BroadCastAdapter(this, R.layout.item_more_broadcast, mDatas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        loadData(page);
    }

    private void loadData(int page) {

        // The map runs on the IO thread along with the request, so transformUser never runs on the
        // main thread.
        RetrofitClient.createApi(SocialApi.class).getNotices(cid, page, size)
                .compose(this.bindToLifecycle())
                .map(noticePage -> CommunityNotice.transformUser((Page) noticePage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noticePage -> {
                    // Appends instead of replacing, so a later call for another page would add
                    // rows after the existing ones.
                    mDatas.addAll(((Page) noticePage).getContent());
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.GONE);
                }, e -> {
                    // A failure keeps any rows already shown; the empty view appears only when the
                    // list is still empty.
                    if (mDatas.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                });
    }

}
