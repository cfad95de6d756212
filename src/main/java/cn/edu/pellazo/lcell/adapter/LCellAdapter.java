/*
 * Binds Ko items to list rows: a coloured type badge, the creator name and creation date, score,
 * joined count, title, thumbnail, and up to two tags from a comma-separated label. initType and
 * initTags each reset their views on every bind, so values from a recycled row do not carry over
 * into the next item.
 */
package cn.edu.pellazo.lcell.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class LCellAdapter extends BaseQuickAdapter<Ko, BaseViewHolder> {


    public LCellAdapter(int layoutResId, List<Ko> data) {
        super(layoutResId, data);
    }

    /**
     *
     * @param helper helper
     * @param ko     lcell
     */
    @Override
    protected void convert(BaseViewHolder helper, Ko ko) {

        // initType switches on the type string; a Ko with a null type hides the badge.
        initType(ko.getType(),helper);

        StringBuilder nameSb = new StringBuilder();
        // Utils.nameStr cuts the creator name to 7 characters, and a bar joins it to the date,
        // giving text of the form name|yyyy-MM-dd.
        nameSb.append(Utils.nameStr(User.getName(ko.getCreator()), 7)).append("|").append(DateUtil.getDate(ko.getCreateTime(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_username_date, nameSb.toString());
        helper.setText(R.id.tv_score, ko.getPointFormat() + "分");
        helper.setText(R.id.tv_people, "" + ko.getJoinedCount());

        TextView scoreText = helper.getView(R.id.tv_score);
        // The padding is set on every bind as 5dp converted to pixels for the screen density.
        scoreText.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));

        TextView peopleText = helper.getView(R.id.tv_people);
        peopleText.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));

        helper.setText(R.id.tv_content, ko.getTitle() != null ? ko.getTitle() : "");

        ImageLoader.getInstance().load((ImageView) helper.getView(R.id.iv_thumb), ko.getImage());
        if (ko.getLabel() != null) {
            // split drops trailing empty strings, so "a,b," gives two tags. An empty label gives
            // one empty entry, and both tags stay hidden.
            String[] tags = ko.getLabel().split(",");
            initTags(helper, tags);
        } else {
            helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks badge text and colour from the type, and bk and td share one label and colour. paras
     * sets an empty label and any other value leaves it null, so both hide the badge; the white
     * default colour is then never applied.
     */
    private void initType(String koType, BaseViewHolder helper) {
        String type = null;
        int color = Color.parseColor("#ffffffff");

        switch (koType == null ? "" : koType) {
            case "wk":
                type = "微课类";
                color = Color.parseColor("#FFCD61");
                break;
            case "tk":
                type = "听课类";
                color = Color.parseColor("#48CAAE");
                break;
            case "bk":
            case "td":
                type = "备课类";
                color = Color.parseColor("#458EE5");
                break;
            case "paras":
                type = "";
                break;
        }

        if(TextUtils.isEmpty(type)) {
            helper.setVisible(R.id.tv_type, false);
        }else {
            helper.setVisible(R.id.tv_type, true);
            helper.setText(R.id.tv_type, type);
            helper.getView(R.id.tv_type).setBackgroundColor(color);
        }


    }

    /**
     * 先隐藏两个标签，再依次显示前两个非空标签
     *
     * @param helper BaseViewHolder
     * @param tags   标签
     */
    private void initTags(BaseViewHolder helper, String[] tags) {
        Log.i(TAG, "initTags: " + Arrays.toString(tags));
        helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);

        if (tags != null) {
            // Empty split entries are skipped, so "a,,b" shows "a" and "b".
            for (int i = 0; i < tags.length; i++) {
                if (TextUtils.isEmpty(tags[i])) {
                    continue;
                }
                // A tag view that is still INVISIBLE is free. The first non-empty entry fills
                // tv_tag1 and the next fills tv_tag2, later entries are ignored, and each tag is
                // cut to 7 characters.
                if (helper.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                    helper.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tag1, Utils.nameStr(tags[i], 7));
                } else if (helper.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                    helper.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tag2, Utils.nameStr(tags[i], 7));
                }
            }

            // This checks only the raw length, so a single entry, empty or not, ends here with
            // tv_tag2 hidden.
            if (tags.length == 1) {
                helper.setVisible(R.id.tv_tag2, false);
            }
        }
    }
}
