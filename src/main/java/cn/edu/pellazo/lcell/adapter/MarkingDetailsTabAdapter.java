/*
 * Draws each MarkingItem as a numbered tab. The tab is green when its review is done and yellow
 * otherwise, and it is drawn at 70% opacity while selected.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.MarkingItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MarkingDetailsTabAdapter extends BaseQuickAdapter<MarkingItem, BaseViewHolder> {
    public MarkingDetailsTabAdapter(@LayoutRes int layoutResId, @Nullable List<MarkingItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarkingItem item) {
        // The number is the holder's adapter position plus one, so position 0 shows "1".
        helper.setText(R.id.item_marking_details_tab_text, (helper.getAdapterPosition() + 1) + "");
        if (item.isReviewOk()) {
            helper.getView(R.id.item_marking_details_tab_text).setBackgroundResource(R.drawable.shape_tab_green);
        } else {
            helper.getView(R.id.item_marking_details_tab_text).setBackgroundResource(R.drawable.shape_tab_yellow);
        }
        // Alpha is set back to 1 in the else branch because a recycled view keeps the 0.7 set for
        // a previously selected item.
        if (item.isSelected()) {
            helper.getView(R.id.item_marking_details_tab_text).setAlpha(0.7f);
        } else {
            helper.getView(R.id.item_marking_details_tab_text).setAlpha(1f);
        }
    }
}
