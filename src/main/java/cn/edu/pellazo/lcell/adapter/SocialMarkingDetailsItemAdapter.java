/*
 * Shows review entries, each with the reviewer's name, the score and a remark prefixed "评语：". A
 * long remark is cut to about three lines with "..." appended. An expand label swaps in the full
 * text, and an up label cuts it again. The cut runs inside a posted Runnable so that the
 * TextView's laid-out width is known.
 */
package cn.edu.pellazo.lcell.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.entity.User;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SocialMarkingDetailsItemAdapter extends BaseQuickAdapter<SocialReviewDetail, BaseViewHolder> {

    public SocialMarkingDetailsItemAdapter(int layoutResId, @Nullable List<SocialReviewDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SocialReviewDetail item) {
        // A null item or a null creator id blanks the name and score. The remark then shows only
        // the prefix.
        if (item != null && item.getCreatorId() != null) {
            helper.setText(R.id.item_social_marking_details_name, User.getName(item.getCreator()));
            helper.setText(R.id.item_social_marking_details_score, item.getScore());
            setExpandText(helper, item.getRemark());
        } else {
            helper.setText(R.id.item_social_marking_details_name, "");
            helper.setText(R.id.item_social_marking_details_score, "");
            setExpandText(helper, "");
        }
    }

    /**
     * Both toggle labels are hidden first. getSubString makes the expand label visible again only
     * when the text needs more than three lines.
     */
    private void setExpandText(BaseViewHolder helper, String item) {
        final TextView tv = helper.getView(R.id.item_social_marking_details_evaluate);
        final TextView expand = helper.getView(R.id.item_social_marking_details_fold);
        final TextView up = helper.getView(R.id.item_social_marking_details_up);
        expand.setVisibility(View.GONE);
        up.setVisibility(View.GONE);
        // The prefix is three characters long, which matches the 0..3 color span applied in
        // getSubString.
        String evaluate = "评语：" + (TextUtils.isEmpty(item) ? "" : item);
        getSubString(tv, evaluate, 3, expand);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText(evaluate);
                expand.setVisibility(View.GONE);
                up.setVisibility(View.VISIBLE);
            }
        });
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up.setVisibility(View.GONE);
                // Collapsing reruns the full measurement, so the expand label reappears whenever
                // the text is still too long.
                getSubString(tv, evaluate, 3, expand);
            }
        });

    }

    /**
     * The line count is estimated as the full text width divided by the view width. The text width
     * is measured before posting, and the view width after layout.
     */
    public void getSubString(final TextView tv, final String content, final int maxLine, final TextView expandText) {
        float width = tv.getPaint().measureText(content);
        tv.post(new Runnable() {
            @Override
            public void run() {
                float tvWidth = tv.getWidth();
                // Example: a text width of 1200 over a view width of 300 gives 4 lines. That
                // exceeds 3, so the text is cut.
                float lineCount = width / tvWidth;
                String result = content;
                String endResult = result;
                if (lineCount > maxLine) {
                    expandText.setVisibility(View.VISIBLE);
                    // Characters per line are estimated from the integer part of the line count.
                    // For 100 characters over 4 lines this gives 25, so maxCount is 75.
                    int textCount = content.length() / (int) lineCount;
                    int maxCount = textCount * maxLine;
                    String tempString = content.substring(0, maxCount);
                    result = tempString;
                    if (tv.getPaint().measureText(result) > maxLine * tvWidth) {
                        // shorten one character at a time until the text fits in three lines
                        for (; ; ) {
                            // The check is against three lines. Each pass cuts from the previous
                            // result with maxCount decremented first, which keeps maxCount equal
                            // to the kept length.
                            if (((tv.getPaint().measureText(tempString) / tvWidth) <= 3)) {
                                result = tempString;
                                break;
                            }
                            tempString = result.substring(0, --maxCount);
                        }

                    }
                    String cacheString = result;
                    // Eight characters are dropped to leave room for "...". If maxCount is below 8,
                    // nothing of the cut is kept. If even the shortened text fits in maxLine-1 lines, the
                    // untrimmed cut is used instead.
                    endResult = cacheString.substring(0, Math.max(0, maxCount - 8)) + "...";
                    if ((tv.getPaint().measureText(endResult) / tvWidth) <= (maxLine - 1)) {
                        endResult = result + "...";
                    }
                }

                SpannableStringBuilder build = new SpannableStringBuilder(endResult);
                // Colors the three-character prefix. Every path keeps at least three characters:
                // either the prefix itself or "...".
                build.setSpan(new ForegroundColorSpan(Color.parseColor("#2a2a2a")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(build);
            }
        });
    }
}
