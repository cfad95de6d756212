/*
 * Shows a social review activity as a header describing a LearningActivity above a list of
 * per-term statistics supplied by SocialMarkingPresenter. start puts objectId and the
 * LearningActivity into the Intent. initView reads them back, derives the module, the creator id
 * and whether the current user is the creator, then builds the adapter and the header. loadData
 * asks the presenter for the statistics, and the result comes back through loadComplete. loadData
 * reads mModule and mLearningActivity, so it depends on initView having run first.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SocialMarkingAdapter;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.SocialReviewTermStatistics;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.presenter.impl.SocialMarkingPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.ISocialMarkingView;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SocialMarkingActivity extends BaseMVPActivity<SocialMarkingPresenter> implements ISocialMarkingView {

    @BindView(R.id.rv_marking)
    RecyclerView mRecyclerView;
    private SocialMarkingAdapter mAdapter;
    private String mObjectId;
    private String mModule;
    private LearningActivity mLearningActivity;
    /**
     * Stays null, and mIsCreator stays false, when the activity has no creator; both values are
     * handed to the adapter as they are.
     */
    private String mCreatorId;
    private boolean mIsCreator;
    /**
     * The same list object is given to the adapter at construction, and loadComplete appends to it
     * in place before notifying.
     */
    private List<SocialReviewTermStatistics> mDatas = new ArrayList<>();


    /**
     * initView reads the activity back with getSerializableExtra, so it travels as a Serializable
     * extra.
     */
    public static void start(Context mContext, String objectId, LearningActivity activity) {
        Intent intent = new Intent(mContext, SocialMarkingActivity.class);
        intent.putExtra("objectId", objectId);
        intent.putExtra("activity", activity);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_social_marking;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        mObjectId = intent.getStringExtra("objectId");
        // The activity extra is required: the lines below dereference it without a check.
        mLearningActivity = (LearningActivity) intent.getSerializableExtra("activity");

        // A null module becomes an empty string, so the adapter and the presenter always receive a
        // non-null value.
        mModule = mLearningActivity.getModule() != null ? mLearningActivity.getModule() : "";
        if (mLearningActivity.getCreator() != null) {
            mCreatorId = mLearningActivity.getCreator().getId();
            // TextUtils.equals compares null-safely, so a missing user id yields false rather than
            // an exception.
            mIsCreator = TextUtils.equals(Utils.getUserId(this), mCreatorId);
        }

        mAdapter = new SocialMarkingAdapter(R.layout.item_social_marking, mDatas, mModule, mObjectId,
                mLearningActivity.getId(), mCreatorId, mIsCreator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // addHeader hands the header to mAdapter, so it must run after the adapter is created.
        addHeader();
    }

    @Override
    protected void loadData() {
        mPresenter.loadMarkingActivity(mModule, mObjectId, mLearningActivity.getId());
    }

    @Override
    public void loadComplete(List<SocialReviewTermStatistics> lists) {
        // Results are appended and never cleared, so a second call adds to the rows already shown.
        // An empty result shows the empty footer instead.
        if (lists.isEmpty()) {
            //服务器暂无返回数据 添加空界面
            addEmptyView();
        } else {
            mDatas.addAll(lists);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_item_social_marking, mRecyclerView, false);
        TextView titleTv = (TextView) header.findViewById(R.id.tv_title);
        TextView creatorTv = (TextView) header.findViewById(R.id.tv_user);
        TextView createTimeTv = (TextView) header.findViewById(R.id.tv_create_time);
        TextView activeTimeTv = (TextView) header.findViewById(R.id.tv_active_time);
        TextView view = (TextView) header.findViewById(R.id.tv_active_time_temp);
        TextView activeTimeHintTv = (TextView) header.findViewById(R.id.tv_active_time_hint);
        TextView descriptionTv = (TextView) header.findViewById(R.id.tv_description);

        titleTv.setText(mLearningActivity.getTitle());
        if (mLearningActivity.getCreator() != null) {
            creatorTv.setText("发起人: " + User.getName(mLearningActivity.getCreator()));
        }
        createTimeTv.setText("发起时间: " + DateUtil.getDate(mLearningActivity.getCreateTime(), "yyyy-MM-dd"));
        String activeTime;
        // With entry times enabled, the text is start and end joined by "至" and a line break, both
        // in yyyy-MM-dd HH:mm:ss. Otherwise it reads "不限". The hint's visibility is set only in
        // the enabled branch; in the other branch it keeps its layout default.
        if (mLearningActivity.isEnterTimeEnabled()) {
            activeTime = DateUtil.getDate(mLearningActivity.getStartTime(), "yyyy-MM-dd HH:mm:ss")
                    + "至\n" + DateUtil.getDate(mLearningActivity.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            if (mLearningActivity.isEvaluateTimeEnabled()) {
                activeTimeHintTv.setVisibility(View.VISIBLE);
            } else {
                activeTimeHintTv.setVisibility(View.GONE);
            }
        } else {
            activeTime = "不限";
        }
        activeTimeTv.setText(activeTime);
        descriptionTv.setText(mLearningActivity.getDescription());
        mAdapter.addHeaderView(header);
    }

    /**
     * The message depends on whether the viewer created the activity.
     */
    private void addEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.empty_social_marking, mRecyclerView, false);
        CustomEmptyView emptyView = (CustomEmptyView) view.findViewById(R.id.empty);
        if (mIsCreator) {
            emptyView.setEmpty(R.drawable.ic_empty_uncomplete, "您还未完成批阅活动的编辑~");
        } else {
            emptyView.setEmpty(R.drawable.ic_empty_editing, "该活动尚在编辑中...");
        }
        // Existing footers are removed first, so repeated empty results never stack more than one
        // empty view.
        mAdapter.removeAllFooterView();
        mAdapter.addFooterView(view);
    }

    @Override
    protected SocialMarkingPresenter createPresenter() {
        return new SocialMarkingPresenter(this);
    }
}
