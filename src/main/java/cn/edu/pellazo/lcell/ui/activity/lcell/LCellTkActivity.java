/*
 * Shows a course-record page on the shared learning-cell detail screen. The join button, comment
 * area, like icon and favourite count are hidden, and the record's sections fill a vertical
 * RecyclerView with dividers. loadDetail requests the record for contentId on an IO thread,
 * handles it on the main thread and adds its sections to the list the adapter was built over. The
 * subscription is bound to the activity lifecycle.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.TkSectionAdapter;
import cn.edu.pellazo.lcell.base.BaseLcellActivity;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.entity.tbk.CourseRecord;
import cn.edu.pellazo.lcell.entity.tbk.Section;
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
 * description: 课程记录页
 */
public class LCellTkActivity extends BaseLcellActivity {

    private RecyclerView mRecyclerView;
    private TkSectionAdapter mAdapter;
    /**
     * This list is shared with the adapter, so appending to it and then notifying the adapter is
     * how new sections appear.
     */
    private List<Section> mDatas;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_lcell_tk;
    }

    @Override
    protected void initView() {
        super.initView();
        mJoinBtn.setVisibility(View.GONE);
        mllComment.setVisibility(View.GONE);
        mIvLike.setVisibility(View.GONE);
        mTvFavCount.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_tk);
        mDatas = new ArrayList<>();
        mAdapter = new TkSectionAdapter(this, R.layout.item_list_tk_section, mDatas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is off, so the list leaves scrolling to its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void inflateContent(Ko ko) {
        super.inflateContent(ko);
        // Hidden again after the base fills in the content, so this page always ends with the join
        // button hidden.
        mJoinBtn.setVisibility(View.GONE);
    }

    @Override
    protected void loadDetail() {
        RetrofitClient.createApi(LCellService.class).getTk(contentId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseRecord>() {
                    @Override
                    public void onCompleted() {
                        // The adapter is notified again on completion, which also refreshes it
                        // when the record had no sections.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LCellTkActivity", "loadDetail failed", e);
                        CenterToastUtils.getInstance().showToast("数据加载失败");
                    }

                    @Override
                    public void onNext(CourseRecord courseRecord) {
                        // Null sections skip the add. initExpended is called only once the
                        // sections are in the list.
                        if (courseRecord.getSections() != null) {
                            mDatas.addAll(courseRecord.getSections());
                            mAdapter.initExpended();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void favorite() {
        // Does nothing before mKo is set; otherwise isFav chooses between the favourite and
        // unfavourite requests.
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
