/*
 * Shows a teaching-design page on top of the shared learning-cell detail screen. It hides the join
 * button, comment area, like icon and favourite count, then lists the design's sections in a
 * vertical RecyclerView with dividers. loadDetail fetches the design for contentId on an IO
 * thread, delivers it on the main thread and appends its sections to the list the adapter already
 * holds. The request is composed with bindToLifecycle, so the subscription ends with the
 * activity's lifecycle.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.BkSectionAdapter;
import cn.edu.pellazo.lcell.base.BaseLcellActivity;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.entity.tbk.TeachingDesign;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * package: cn.edu.pellazo.lcell.ui.activity.lcell
 * description: 教学教案页
 */
public class LCellBkActivity extends BaseLcellActivity {

    private RecyclerView mRecyclerView;
    private BkSectionAdapter mAdapter;
    /**
     * The adapter is built over this same list instance, so sections are added here and the
     * adapter is only notified; it is never given a new list.
     */
    private List<TeachingDesign.TeachingDesignSection> mDatas;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_lcell_bk;
    }

    @Override
    protected void initView() {
        super.initView();
        mJoinBtn.setVisibility(View.GONE);
        mllComment.setVisibility(View.GONE);
        mIvLike.setVisibility(View.GONE);
        mTvFavCount.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_bk);
        mDatas = new ArrayList<>();
        mAdapter = new BkSectionAdapter(this, R.layout.item_list_tk_section, mDatas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off so the list leaves scrolling to its parent container.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void inflateContent(Ko ko) {
        super.inflateContent(ko);
        // Hidden again after the base call, so whatever the base does with the join button, this
        // page ends with it hidden.
        mJoinBtn.setVisibility(View.GONE);
    }

    @Override
    protected void loadDetail() {
        RetrofitClient.createApi(LCellService.class).getBk(contentId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TeachingDesign>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CenterToastUtils.getInstance().showToast("数据加载失败");
                    }

                    @Override
                    public void onNext(TeachingDesign bk) {
                        // A design with no sections leaves the list unchanged. initExpended is
                        // called only after the new sections are already in the list.
                        if (bk.getSections() != null) {
                            mDatas.addAll(bk.getSections());
                            mAdapter.initExpended();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void favorite() {
        // Favouriting is ignored until the content object mKo has loaded; isFav then decides
        // between adding and removing the favourite.
        if (mKo != null) {
            if (!isFav) {
                // 正向收藏
                favoriteRequest();
            } else {
                // 取消收藏
                unFavoriteRequest();
            }
        }
    }

}
