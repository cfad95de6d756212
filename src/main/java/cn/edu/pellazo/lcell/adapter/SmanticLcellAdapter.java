/*
 * Renders a list of knowledge-unit goal levels. Each row shows the unit name, its education level,
 * its instruction object, its creator and creation date, the vote counts, and the vote and discuss
 * buttons. convert wires the clicks, fills the texts, and then sets widget state from the status,
 * vetoed and voted flags, in that order. Every action is handed to an OnEventListener supplied by
 * the owner; the adapter never changes an item itself, so new counts or states appear only after
 * the owner updates the data and rebinds.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.KbKuGoalLevel;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmanticLcellAdapter extends BaseQuickAdapter<KbKuGoalLevel, BaseViewHolder> {

    /**
     * This stays null until setEventListener is called. Each handler checks it first, so taps made
     * before then do nothing.
     */
    private OnEventListener eventListener;
    private boolean isLcell;


    public SmanticLcellAdapter(@LayoutRes int layoutResId, @Nullable List<KbKuGoalLevel> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, KbKuGoalLevel kuGoalLevel) {
        initLcellItem(holder, kuGoalLevel);
    }


    private void initLcellItem(BaseViewHolder holder, KbKuGoalLevel kg) {
        initListener(holder, kg);
        // Each optional reference falls back to an empty string when it is null, so a partial
        // record still renders.
        String name = kg.getKu() == null ? "" : kg.getKu().getName();
        String period = kg.getEduLevel() == null ? "" : kg.getEduLevel().getName();
        String cnatactName = Utils.getUserName(kg.getCreator());
        String target = kg.getInstructionObject() == null ? "" : kg.getInstructionObject().getName();


        holder.setText(R.id.tv_knowldge_title, name);
        // The prefix has five characters: two letters, an ASCII colon and two spaces. The span
        // starts at 3, so it covers the two spaces and the appended level. For example, a
        // three-character level gives length 8 and span 3–8.
        SpannableStringBuilder periodString = new SpannableStringBuilder("学段:  ");
        periodString.append(period);
        periodString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), 3, periodString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tv_period, periodString);

        // This prefix has four characters: two letters, a full-width colon and one space. Starting
        // at 3, the span covers that space and the target name.
        SpannableStringBuilder targetString = new SpannableStringBuilder("目标： ");
        targetString.append(target);
        targetString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), 3, targetString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tv_target, targetString);

        SpannableStringBuilder cantactString = new SpannableStringBuilder("关联人：");
        cantactString.append(cnatactName);
        // Start 4 equals this prefix's length, so exactly the creator name is grayed.
        cantactString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), 4, cantactString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tv_contact_name, cantactString);

        holder.setText(R.id.tv_contact_time, "关联时间：" + DateUtil.getDate(kg.getCreateTime(), "yyyy-MM-dd"));
        // Counts are wrapped in parentheses, so zero downvotes show as (0).
        holder.setText(R.id.tv_agree_count, "(" + kg.getVoteUps() + ")");
        holder.setText(R.id.tv_unagree_count, "(" + kg.getVoteDowns() + ")");
        initViewState(holder, kg);
    }

    /**
     * The handlers are set again on each bind, so a reused holder always reports the item it
     * currently shows.
     */
    private void initListener(BaseViewHolder holder, final KbKuGoalLevel kuGoalLevel) {
        holder.getView(R.id.btn_discuss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onDiscuss(kuGoalLevel);
            }
        });
        holder.getView(R.id.rl_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A voted item only raises a toast and never reaches the listener. The downvote
                // handler below makes the same check.
                if (kuGoalLevel.isVoted()) {
                    CenterToastUtils.getInstance().showToast("已完成投票");
                } else {
                    if (eventListener != null)
                        eventListener.onAgreee(kuGoalLevel);
                }
            }
        });
        holder.getView(R.id.rl_unagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kuGoalLevel.isVoted()) {
                    CenterToastUtils.getInstance().showToast("已完成投票");
                } else {
                    if (eventListener != null)
                        eventListener.onUnagree(kuGoalLevel);
                }

            }
        });
    }


    public OnEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Implemented by the owner to send votes and open the discussion. Each method receives the
     * bound item.
     */
    public interface OnEventListener {
        public void onAgreee(KbKuGoalLevel kbKuGoalLevel);

        public void onUnagree(KbKuGoalLevel kbKuGoalLevel);

        public void onDiscuss(KbKuGoalLevel kbKuGoalLevel);
    }

    /**
     * The order decides the state: status first, then vetoed, then voted, then open. Every branch
     * sets the visibility of the result label and both buttons, so a recycled holder never keeps
     * leftovers from another branch.
     */
    private void initViewState(BaseViewHolder holder, KbKuGoalLevel kuGoalLevel) {
        if (kuGoalLevel.isStatus()) {
            holder.getView(R.id.tv_result).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_agree).setVisibility(View.GONE);
            holder.getView(R.id.rl_unagree).setVisibility(View.GONE);
            holder.setText(R.id.tv_result, "已通过");
        } else if (kuGoalLevel.isVetoed()) {
            holder.getView(R.id.tv_result).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_agree).setVisibility(View.GONE);
            holder.getView(R.id.rl_unagree).setVisibility(View.GONE);
            holder.setText(R.id.tv_result, "已否决");
        } else if (kuGoalLevel.isVoted()) {
            // The buttons stay visible while an item is voted, so that taps can still raise the
            // toast. The gray icons and text mark that the vote has been used.
            holder.getView(R.id.tv_result).setVisibility(View.GONE);
            holder.getView(R.id.rl_agree).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_unagree).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_agree)).setTextColor(mContext.getResources().getColor(R.color.text_gray));
            ((ImageView) holder.getView(R.id.iv_smantic_agree)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_agree_gray));

            ((TextView) holder.getView(R.id.tv_unagree)).setTextColor(mContext.getResources().getColor(R.color.text_gray));
            ((ImageView) holder.getView(R.id.iv_smantic_unagree)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unagree_gray));

            ((TextView) holder.getView(R.id.tv_agree_count)).setTextColor(mContext.getResources().getColor(R.color.bg_complish));
            ((TextView) holder.getView(R.id.tv_unagree_count)).setTextColor(mContext.getResources().getColor(R.color.bg_complish));
        } else {
            // Resets the colors and icons in case this holder last showed a voted item.
            holder.getView(R.id.tv_result).setVisibility(View.GONE);
            holder.getView(R.id.rl_agree).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_unagree).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_agree)).setTextColor(mContext.getResources().getColor(R.color.color_333333));
            ((ImageView) holder.getView(R.id.iv_smantic_agree)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_smantic_agree));

            ((TextView) holder.getView(R.id.tv_unagree)).setTextColor(mContext.getResources().getColor(R.color.color_333333));
            ((ImageView) holder.getView(R.id.iv_smantic_unagree)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_smanstic_unagree));

            ((TextView) holder.getView(R.id.tv_agree_count)).setTextColor(mContext.getResources().getColor(R.color.color_666666));
            ((TextView) holder.getView(R.id.tv_unagree_count)).setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }
    }

}
