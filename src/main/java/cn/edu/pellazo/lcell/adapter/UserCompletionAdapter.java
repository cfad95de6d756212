/*
 * Binds per-user review statistics into rows that show the user's name and the number of reviews
 * done against the required minimum. Tapping a row opens a user detail screen. That screen
 * receives the module and three ids stored on the adapter, so setModule and setId need to run
 * before rows are tapped.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.SocialReviewUserStatistics;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.lcell.UserDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCompletionAdapter extends BaseQuickAdapter<SocialReviewUserStatistics, BaseViewHolder> {

    public void setModule(String module) {
        this.mModule = module;
    }

    private String mModule;

    public UserCompletionAdapter(@LayoutRes int layoutResId, @Nullable List<SocialReviewUserStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SocialReviewUserStatistics item) {
        helper.getView(R.id.item_user_completion_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so it must hold an Activity when a row is tapped.
                UserDetailsActivity.startActivity((Activity) mContext, mModule, mObjectId, mLaId, mId, item.getUser().getId());
            }
        });
        helper.setText(R.id.item_user_completion_name, User.getName(item.getUser()));
        // Progress reads as reviews done over the term's minimum, e.g. 3 reviews against a minimum
        // of 5 shows "3/5".
        helper.setText(R.id.item_user_completion_pro, item.getReviewNum() + "/" + item.getSocialReviewTerm().getMinTimes());
        // Both branches set the color, so a recycled row never keeps the previous user's color.
        if (item.isReviewOk()) {
            ((TextView) helper.getView(R.id.item_user_completion_pro)).setTextColor(Color.parseColor("#4ECB4C"));
        } else {
            ((TextView) helper.getView(R.id.item_user_completion_pro)).setTextColor(Color.parseColor("#333333"));
        }

    }

    private String mObjectId;

    private String mLaId;

    private String mId;

    public void setId(String objectId, String laId, String id) {
        mObjectId = objectId;
        mLaId = laId;
        mId = id;
    }
}
