/*
 * Binds each KgContent row of a list to its item view. convert unwraps the Ko payload and fills in
 * the type badge, the creator and date line, the score, the joined count, the title, the thumbnail
 * and up to two tags. It then picks the checkbox background from the booleans array. That array is
 * indexed by adapter position and is the only state the adapter keeps besides the library's data
 * list. initType and initTags are helpers that convert calls on every bind.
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
import cn.edu.pellazo.lcell.entity.KgContent;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class LeadIntoLCellAdapter extends BaseQuickAdapter<KgContent, BaseViewHolder> {
    /**
     * Checked state for each adapter position. It is public, so it can be changed outside the
     * adapter; convert only reads it. The constructor sizes it once, and it is not resized when
     * the data list changes.
     */
    public boolean[] booleans;

    public LeadIntoLCellAdapter(int layoutResId, List<KgContent> data) {
        super(layoutResId, data);
        //初始化数组的过程
        booleans = new boolean[data.size() + 2];
        for (int i = 0; i < data.size(); i++) {
            booleans[i] = false;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, KgContent item) {
        Ko kg = item.getContent();
        // Serialises the whole item with Gson on every bind, only to write it to the log.
        Log.i("dev", "Kog: " + new Gson().toJson(item));
        initType(kg, helper);
        StringBuilder sb = new StringBuilder();
        // Builds "creator|yyyy-MM-dd". The creator name goes through Utils.nameStr with limit 7,
        // and createTime is formatted by DateUtil.
        sb.append(Utils.nameStr(User.getName(kg.getCreator()), 7)).append("|")
                .append(DateUtil.getDate(kg.getCreateTime(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_username_date, sb.toString());
        //分数和参与人数
        helper.setText(R.id.tv_score, kg.getPoint() + "分");
        // The score shows the point value with the 分 suffix, so 80 becomes "80分". The joined count
        // is concatenated into a string so that the text overload of setText is used.
        helper.setText(R.id.tv_people, "" + kg.getJoinedCount());
        TextView scoreTv = helper.getView(R.id.tv_score);
        TextView peopleTv = helper.getView(R.id.tv_people);
        // Puts the same 5 dp gap between each text and its compound drawable, converted to pixels
        // for the screen density.
        scoreTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5.0F));
        peopleTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5.0F));
        // A null title sets empty text instead of leaving the text of a recycled view.
        helper.setText(R.id.tv_content, kg.getTitle() != null ? kg.getTitle() : "");
        //图片加载
        ImageLoader.getInstance().load((ImageView)helper.getView(R.id.iv_thumb),kg.getImage());
        //标签显示
        if (kg.getLabel() != null) {
            // The label is a comma-separated list, so "math,grade 3" yields two tags.
            String[] tagStrs = kg.getLabel().split(",");
            initTags(helper, tagStrs);
        } else {
            helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
        // The position comes from the holder, so it counts any rows the adapter shows before the
        // data.
        int position = helper.getAdapterPosition();
        if (booleans[position]) {//显示背景
            helper.getView(R.id.iv_checkbox).setBackground(mContext.getResources().getDrawable(R.drawable.icon_checkbox));
        } else {
            helper.getView(R.id.iv_checkbox).setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_view));
        }

    }

    /**
     * Maps the Ko type code to a badge label and colour. "bk" and "td" share the same label and
     * colour. "paras" leaves the label empty and any unlisted code leaves it null; either way the
     * badge is hidden.
     */
    private void initType(Ko kg, BaseViewHolder helper) {
        String type = null;
        // White is the fallback colour. It is kept only when no case matched, and in that case the
        // badge is hidden.
        int color = Color.parseColor("#ffffffff");
        switch (kg.getType()) {
            case "wk":
                type = "微课类";
                color = Color.parseColor("#FFCD61");
                break;
            case "bk":
                type = "备课类";
                color = Color.parseColor("#458EE5");
                break;
            case "tk":
                type = "听课类";
                color = Color.parseColor("#48CAAE");
                break;
            case "td":
                type = "备课类";
                color = Color.parseColor("#458EE5");
                break;

            case "paras":
                type = "";

        }
        // isEmpty covers both the null left by an unlisted code and the empty string set for
        // "paras".
        if (TextUtils.isEmpty(type)) {
            helper.setVisible(R.id.tv_type, false);
        } else {
            helper.setVisible(R.id.tv_type, true);
            helper.setText(R.id.tv_type, type);
            helper.getView(R.id.tv_type).setBackgroundColor(color);
        }
    }

    /**
     * Both tag views start hidden on every bind, so tags from a recycled row do not carry over. A
     * null array leaves both views hidden.
     */
    private void initTags(BaseViewHolder helper, String[] tagStrs) {
        Log.i(TAG, "initTags: " + Arrays.toString(tagStrs));
        helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        if (tagStrs == null)
            return;
        for (int i = 0; i < tagStrs.length; i++) {
            // Empty entries are skipped and at most two tags fill the views, so "a,,b" shows "a"
            // and "b".
            if (!TextUtils.isEmpty(tagStrs[i])) {
                // Visibility doubles as the fill state. The first non-empty entry takes tag1, the
                // second takes tag2, and later entries are ignored.
                if (helper.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                    helper.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tag1, Utils.nameStr(tagStrs[i], 7));
                } else if (helper.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                    helper.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tag2, Utils.nameStr(tagStrs[i], 7));
                }
            }

        }
        // With exactly one entry, tag2 is also hidden through setVisible.
        if (tagStrs.length == 1) {
            helper.setVisible(R.id.tv_tag2, false);
        }
    }
}
