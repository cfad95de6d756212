/*
 * Lists each SocialReviewDetail as a row that shows its item title and its score.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MarkingUserDetailsAdapter extends BaseQuickAdapter<SocialReviewDetail,BaseViewHolder> {
    public MarkingUserDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<SocialReviewDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SocialReviewDetail item) {
        helper.setText(R.id.item_marking_user_details_name,item.getItemTitle());
        // Concatenating "" turns the score into text, so it is shown as a number and not passed to
        // a setText overload that takes a string resource id.
        helper.setText(R.id.item_marking_user_details_score,item.getScore()+"");
    }
}
