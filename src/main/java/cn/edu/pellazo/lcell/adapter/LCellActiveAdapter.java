/*
 * Shows learning activities as list rows, each with a title, a type label, a description line and
 * a button that opens the screen for the activity's type. The type string drives two parallel
 * switches: getType turns it into the label and jump2 picks the target screen, so a new type must
 * be added to both. The id given at construction is passed on to most target screens.
 */
package cn.edu.pellazo.lcell.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.ui.activity.lcell.AnswerActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.ConceptMapActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.ExerciseActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.ReflectActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.SocialMarkingActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.TalkActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.VoteActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.WorkActivity;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LCellActiveAdapter extends BaseQuickAdapter<LearningActivity, BaseViewHolder> {

    /**
     * Passed unchanged to every target screen except the qa screen, which gets only the section.
     */
    private String id;

    public LCellActiveAdapter(@LayoutRes int layoutResId, @Nullable List<LearningActivity> data, String id) {
        super(layoutResId, data);
        this.id = id;
    }

    /**
     * 控件数据设置
     *
     * @param helper       ViewHolder
     * @param item         学习活动实体
     */
    @Override
    protected void convert(BaseViewHolder helper, final LearningActivity item) {
        helper.setText(R.id.item_lcell_active_title, TextUtils.isEmpty(item.getTitle())? "": item.getTitle());
        helper.setText(R.id.item_lcell_active_type, getType(item));
        helper.setText(R.id.item_lcell_active_introduce, getIntroduce(item));
        // The listener is replaced on each bind and captures that bind's item, so a recycled row
        // opens the activity it now shows.
        helper.getView(R.id.item_lcell_active_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2(item);
            }
        });
    }

    private void jump2(LearningActivity item) {
        // Each click wraps the item in a fresh KoSection, which most screens take; the
        // socialreview branch passes the raw item instead.
        KoSection koSection = new KoSection();
        koSection.setActivity(item);
        // A null type is treated as an empty string here, like getType, so it reaches the
        // unknown-type toast.
        switch (item.getType() == null ? "" : item.getType()) {
            case "discussion":
                TalkActivity.startIntent(mContext, koSection, id);
                break;
            case "qa":
                AnswerActivity.startIntent(mContext, koSection);
                break;
            case "assignment":
                WorkActivity.startIntent(mContext, koSection, id);
                break;
            case "reflection":
                ReflectActivity.startIntent(mContext, koSection, id);
                break;
            case "vote":
                VoteActivity.startIntent(mContext, koSection, id);
                break;
            case "exercise":
                ExerciseActivity.startIntent(mContext, koSection, id);
                break;
            case "concept":
                ConceptMapActivity.start(mContext, koSection, id);
                break;
            case "socialreview": // 社会化批阅
                SocialMarkingActivity.start(mContext, id, item);
                break;
            default:
                ToastUtil.getInstance().showToast("类型未知");
        }
    }


    /**
     * Builds "活动简介：" followed by the description, if there is one, and colours the label with
     * #333333.
     */
    private SpannableStringBuilder getIntroduce(LearningActivity item) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append("活动简介：");
        if (!TextUtils.isEmpty(item.getDescription())) {
            span.append(item.getDescription());
        }

        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#333333"));
        // Indices 0 to 4 (exclusive) cover the four label characters but not the colon. An empty
        // description leaves only the label, so this range always fits.
        span.setSpan(fcs, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Maps a type to its Chinese label. A null type gives an empty label, while an unrecognised
     * non-null type gives 未知; for example "vote" yields 投票.
     */
    private String getType(LearningActivity item) {
        String type = "";
        if (item.getType() != null) {
            switch (item.getType()) {
                case "discussion":
                    type = "讨论交流";
                    break;
                case "qa":
                    type = "提问答疑";
                    break;
                case "assignment":
                    type = "作业提交";
                    break;
                case "reflection":
                    type = "反思活动";
                    break;
                case "vote":
                    type = "投票";
                    break;
                case "exercise":
                    type = "练习测试";
                    break;
                case "concept":
                    type = "概念图";
                    break;
                case "socialreview": // 社会化批阅
                    type = "社会化批阅";
                    break;
                default:
                    type = "未知";
                    break;

            }
        }
        return type;
    }


}
