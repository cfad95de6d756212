/*
 * Binds one list row per review term, showing the term's settings and the row's review counts, and
 * wires three labels to open marking, marking-detail and user-completion screens. The screens get
 * the module, object and LaId values given to the constructor, plus the row's term id and type.
 * The creator flag only decides which labels show and what the detail label says. Which detail
 * screen opens is decided at tap time by comparing the logged-in user id with the creator id.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.SocialReviewTermStatistics;
import cn.edu.pellazo.lcell.ui.activity.lcell.LearnerMarkedDetailsActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.MarkingActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.MarkingDetailsActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.UserCompletionActivity;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @description 详情评阅管理适配器
 */
public class SocialMarkingAdapter extends BaseQuickAdapter<SocialReviewTermStatistics, BaseViewHolder> {

    /**
     * These four values are passed unchanged to every screen a row opens.
     */
    private String mModule;
    private String mObjectId;
    private String mLaId;
    private String mCreatorId;

    /**
     * Controls only label visibility and text. The detail click does not read it.
     */
    private boolean mIsCreator;

    public SocialMarkingAdapter(@LayoutRes int layoutResId, @Nullable List<SocialReviewTermStatistics> data, String module, String objectId, String LaId, String creatorId, boolean isCreator) {
        super(layoutResId, data);
        mModule = module;
        mObjectId = objectId;
        mLaId = LaId;
        mCreatorId = creatorId;
        mIsCreator = isCreator;
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialReviewTermStatistics item) {
        // The row number is the item's 1-based position, found by a linear indexOf on each bind.
        // For example, the third item shows "3".
        holder.setText(R.id.tv_num, (mData.indexOf(item) + 1) + "");
        SocialReviewTermStatistics.TermBean term = item.getTerm();
        // With no term the five text fields keep whatever a recycled view showed before. The click
        // handlers below skip such a row, so tapping it does nothing.
        if (term != null) {
            holder.setText(R.id.tv_title, term.getTitle());
            holder.setText(R.id.tv_type, Types.getTypeActivityStr(term.getType()));
            String content1 = String.format(mContext.getString(R.string.item_social_marking_content_1), term.getLowestTimes());
            String content2 = String.format(mContext.getString(R.string.item_social_marking_content_2), term.getMinTimes());
            String content3 = String.format(mContext.getString(R.string.item_social_marking_content_3), term.getErrorRange());
            // The fourth line shows the total count and the user count. The fifth shows the
            // reviewed count out of that same total.
            String content4 = String.format(mContext.getString(R.string.item_social_marking_content_4), item.getTotalNum(), item.getTotalUser());
            String content5 = String.format(mContext.getString(R.string.item_social_marking_content_5), item.getReviewedNum(), item.getTotalNum());
            holder.setText(R.id.tv_content_1, content1);
            holder.setText(R.id.tv_content_2, content2);
            holder.setText(R.id.tv_content_3, content3);
            holder.setText(R.id.tv_content_4, content4);
            holder.setText(R.id.tv_content_5, content5);
        }

        // Only the creator branch makes the detail label visible. The other branch changes its
        // text but leaves its visibility as it was.
        if (mIsCreator) {
            holder.setVisible(R.id.tv_marking_detail, true);
            holder.setVisible(R.id.tv_user, true);
            holder.setVisible(R.id.divider_2, true);
            holder.setText(R.id.tv_marking_detail, "查看批阅情况");
        } else {
            // GONE removes the user label from the layout, so it takes no space.
            holder.getView(R.id.tv_user).setVisibility(View.GONE);
            holder.setVisible(R.id.divider_2, false);
            holder.setText(R.id.tv_marking_detail, "查看被批阅详情");
        }

        // Listeners are set again on every bind and capture this row's term. A recycled view
        // therefore launches with the term of the row it now shows.
        holder.getView(R.id.tv_marking).setOnClickListener(v -> {
            if (term != null) {
                MarkingActivity.start(mContext, mModule, mObjectId, mLaId, term.getId(), term.getType(), term.getMinTimes());
            }
        });

        holder.getView(R.id.tv_marking_detail).setOnClickListener(v -> {
            if (term == null) {
                return;
            }
            // TextUtils.equals counts two nulls as equal, so a null user id matches a null creator
            // id.
            if (TextUtils.equals(Utils.getUserId(mContext), mCreatorId)) {
                // The cast needs the adapter to have been built with an Activity context.
                MarkingDetailsActivity.startActivity((Activity) mContext, mModule, mObjectId, mLaId, term.getId(), term.getType());
            } else {
                LearnerMarkedDetailsActivity.startActivity((Activity) mContext, mModule, mObjectId, mLaId, term.getId(), term.getType());
            }
        });

        holder.getView(R.id.tv_user).setOnClickListener(v -> {
            if (term != null) {
                UserCompletionActivity.startActivity((Activity) mContext, mModule, mObjectId, mLaId, term.getId());
            }
        });
    }
}
