/*
 * Renders each MarkingItem as a numbered cell whose background drawable depends on two flags:
 * whether the item is selected and whether it can still be reviewed. Items that cannot be reviewed
 * use the marked drawables, and the others use the un-marked ones.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.MarkingItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MarkingAdapter extends BaseQuickAdapter<MarkingItem, BaseViewHolder> {
    public MarkingAdapter(int layoutResId, @Nullable List<MarkingItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarkingItem item) {
        if (item.isSelected()) {
            if (!item.isCanReview()) {
                helper.setBackgroundRes(R.id.tv_num, R.drawable.bg_marked_title_selected);
            } else {
                helper.setBackgroundRes(R.id.tv_num, R.drawable.bg_un_mark_title_selected);
            }
        }else {
            if (!item.isCanReview()){
                helper.setBackgroundRes(R.id.tv_num, R.drawable.bg_marked_title_unselected);
            }else {
                helper.setBackgroundRes(R.id.tv_num,R.drawable.bg_un_mark_title_unselected);
            }
        }
        // The number is the item's 1-based index, found by an equals search of the data list. If
        // two items are equal, both show the number of the first one.
        helper.setText(R.id.tv_num, (mData.indexOf(item) + 1) + "");


    }
}
