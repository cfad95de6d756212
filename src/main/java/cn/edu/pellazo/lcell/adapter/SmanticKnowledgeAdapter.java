/*
 * Renders a list of relations between a source and a target knowledge unit. Each row shows the
 * relation label, the creator, the creation date, the up and down vote counts, and the vote and
 * discuss buttons. convert first wires the click handlers, then fills the texts, then sets widget
 * state from the item's status, vetoed and voted flags. Clicks change no data here; they are
 * passed to an OnEventListener set by the owner, which must apply the action and refresh the list.
 * A passed or vetoed item hides both vote buttons and shows a result label instead.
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
import cn.edu.pellazo.lcell.entity.KbKuFactInfo;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmanticKnowledgeAdapter extends BaseQuickAdapter<KbKuFactInfo, BaseViewHolder> {

    /**
     * This stays null until setEventListener is called. Every handler checks it, so taps made
     * before then do nothing.
     */
    private  OnEventListener eventListener ;


    public SmanticKnowledgeAdapter(@LayoutRes int layoutResId, @Nullable List<KbKuFactInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, KbKuFactInfo kuGoalLevel) {
        initLcellItem(holder, kuGoalLevel);
    }


    private void initLcellItem(BaseViewHolder holder, KbKuFactInfo kuFactInfo) {
        initListener(holder, kuFactInfo);
        // A missing source, target or relation shows as an empty string, so a partial record still
        // renders.
        String mainName = kuFactInfo.getSrcku() == null ? "" : kuFactInfo.getSrcku().getName();
        String childName = kuFactInfo.getTarku() == null ? "" : kuFactInfo.getTarku().getName();
        String relationName = kuFactInfo.getRelation() == null ? "" : kuFactInfo.getRelation().getChnName();
        String cnatactName = Utils.getUserName(kuFactInfo.getCreator());


        holder.setText(R.id.tv_knowldge_title, mainName);
        holder.setText(R.id.tv_contact_tag, relationName);
        holder.setText(R.id.tv_contact_title, childName);

        SpannableStringBuilder cantactString = new SpannableStringBuilder("关联人：");
        cantactString.append(cnatactName);
        // Offset 4 is the length of the four-character prefix, so only the creator name turns
        // gray. For example, a two-character name gives length 6 and span 4–6. EXCLUSIVE_INCLUSIVE
        // means text appended later at the end would also take the color.
        cantactString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), 4, cantactString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tv_contact_name, cantactString);

        // The creation time is formatted by DateUtil with a day-only pattern.
        holder.setText(R.id.tv_contact_time, "关联时间：" + DateUtil.getDate(kuFactInfo.getCreateTime(),"yyyy-MM-dd"));
        // Counts are wrapped in parentheses, so 12 upvotes show as (12).
        holder.setText(R.id.tv_agree_count, "(" + kuFactInfo.getVoteUps() + ")");
        holder.setText(R.id.tv_unagree_count, "(" + kuFactInfo.getVoteDowns() + ")");
        initViewState(holder, kuFactInfo);
    }

    /**
     * The handlers capture the item from this bind. Because holders are reused, the handlers are
     * set again on each bind, so a recycled row never reports the item it showed before.
     */
    private void initListener(BaseViewHolder holder, final KbKuFactInfo kuGoalLevel) {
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
                // An item that is already voted only raises a toast and never reaches the
                // listener, so this row cannot send a second vote. The downvote handler below
                // makes the same check.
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
     * Callbacks for the three row actions. Each receives the bound item, not its position.
     */
    public interface OnEventListener {
         void onAgreee(KbKuFactInfo kuFactInfo);
         void onUnagree(KbKuFactInfo kuFactInfo);
         void onDiscuss(KbKuFactInfo kuFactInfo);
    }

    /**
     * The checks run in order: status wins over vetoed, and vetoed wins over voted. For example,
     * an item that is both passed and voted shows the pass label with no buttons. Every branch
     * sets the visibility of the label and of both buttons, because a recycled holder may still
     * carry another branch's state. The first two branches leave the button colors as they were,
     * but those buttons are hidden.
     */
    private void initViewState(BaseViewHolder holder, KbKuFactInfo kuGoalLevel) {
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
            // For a voted but undecided item, the buttons stay visible so that taps can still
            // raise the toast. Their icons and text switch to gray.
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
            // For an item still open for voting, the normal icons and colors are restored, undoing
            // any gray left from a voted item this holder showed earlier.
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
