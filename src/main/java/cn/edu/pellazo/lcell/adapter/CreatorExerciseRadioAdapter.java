/*
 * Shows the questions of an exercise being created as a swipe-enabled list, one row per question
 * with its number, rich-text stem, spelled-out correct answer, score and a collapsible analysis.
 * onBindViewHolder fills each row from the ExerciseQuestions at that position. It uses getAnswers
 * to turn the stored answer string into choice indexes, and addChildView to rebuild the read-only
 * choice list. Whether a row's analysis is expanded is kept in expandedQuestions rather than in
 * the recycled views, so every bind re-applies it. Row taps are forwarded, with the bound
 * position, to the listener set through setOnItemClickListener.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 单选 创建习题的单选题
 */
public class CreatorExerciseRadioAdapter extends SwipeMenuAdapter<CreatorExerciseRadioAdapter.ViewHolder>
        implements View.OnClickListener {

    Context context;
    List<ExerciseQuestions> listQuestions;
    /**
     * Questions whose analysis is expanded. Membership follows ExerciseQuestions' equals and
     * hashCode, so two equal question objects share one state. The state is kept outside the
     * holders so that a reused view does not take on another row's expansion.
     */
    private final Set<ExerciseQuestions> expandedQuestions = new HashSet<>();

    /**
     * Callback for a tap on a whole row; position is the adapter position stored in the row's tag
     * at bind time.
     */
    public interface onItemClickListener {
        public void onItemClick(View view, int position);
    }

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CreatorExerciseRadioAdapter(Context context, List<ExerciseQuestions> listQuestions) {
        this.context = context;
        this.listQuestions = listQuestions;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated with no parent; the swipe adapter passes this view back as realContentView to
        // onCompatCreateViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.exercise_radio_item_layout, null);
        return view;
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // This adapter is the one listener for every row; onClick reads the position from the tag
        // set in onBindViewHolder.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Refreshed on every bind because holders are reused across positions, and onClick reports
        // whatever this tag holds.
        holder.itemView.setTag(position);
        final ExerciseQuestions model = listQuestions.get(position);
        //position
        holder.tvPosition.setText((position + 1) + "");
        //question
        holder.tvContent.setRichText(StringUtils.newRemoveN(model.getQuestion().getContent()));
        // Hidden until the posted measurement below decides whether the analysis is long enough to
        // need a toggle.
        holder.tvParseOpen.setVisibility(View.GONE);
        //answer
        String strAnswer = "";
        // Each entry is a choice index as text, parsed and looked up both in StringUtils.arr and
        // in the choices list. A non-numeric entry throws NumberFormatException, and an index past
        // either array throws. Example: answer "0,2" gives entries 0 and 2, so the label becomes
        // arr[0] + "." + choice 0's text, followed directly by arr[2] + "." + choice 2's text.
        List<String> strs = getAnswers(model, 0);
        if (strs != null) {
            for (int i = 0; i < strs.size(); i++) {
                int tag = Integer.parseInt(strs.get(i));
                strAnswer += StringUtils.arr[tag] + "." + Html.fromHtml((model.getQuestion().getChoices().get(tag)).getContent());
            }
        }
        holder.tvAnswer.setText(StringUtils.removeN(strAnswer));
        holder.tvTag2.setText("分值:");
        holder.tvScore.setText(model.getValue() + "");
        // Restores the line limit, toggle label and arrow from the saved state, so a row scrolled
        // back into view looks as the user left it.
        boolean expanded = expandedQuestions.contains(model);
        holder.tvParse.setMaxLines(expanded ? 30 : 3);
        holder.tvParseOpen.setText(expanded ? "收起" : "详细");
        Drawable parseDrawable = context.getResources().getDrawable(expanded ? R.drawable.icon_arrow_up_gray : R.drawable.icon_arrow_gary);
        parseDrawable.setBounds(0, 0, parseDrawable.getIntrinsicWidth(), parseDrawable.getIntrinsicHeight());
        holder.tvParseOpen.setCompoundDrawables(null, null, parseDrawable, null);
        holder.tvParse.setText(Html.fromHtml(model.getQuestion().getAnalysis()).toString().trim());
        // Runs after layout because getWidth is zero before the view is measured. The toggle is
        // shown only when the analysis, drawn on one line, is wider than three times the inner
        // width. Example: width 300 with 10 px padding on each side gives 280 × 3 = 840 px, so
        // text measuring 900 px shows the toggle.
        holder.tvParse.post(new Runnable() {
            @Override
            public void run() {
                if (holder.tvParse.getPaint().measureText(holder.tvParse.getText().toString()) > (holder.tvParse.getWidth() - holder.tvParse.getPaddingRight() - holder.tvParse.getPaddingLeft()) * 3) {
                    holder.tvParseOpen.setVisibility(View.VISIBLE);
                } else {
                    holder.tvParseOpen.setVisibility(View.GONE);
                }
            }
        });
        holder.tvParseOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable;
                // Direction is read from the live line limit. Three or fewer means collapsed, so
                // the tap expands to at most 30 lines and records the question; otherwise it
                // collapses and removes the question.
                if (holder.tvParse.getMaxLines() <= 3) {
                    expandedQuestions.add(model);
                    holder.tvParseOpen.setText("收起");
                    holder.tvParse.setMaxLines(30);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    expandedQuestions.remove(model);
                    holder.tvParseOpen.setText("详细");
                    holder.tvParse.setMaxLines(3);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                }
                holder.tvParseOpen.setCompoundDrawables(null, null, drawable, null);
                // Rebinds every row, which re-applies state from expandedQuestions, so the set has
                // to be updated before this call.
                notifyDataSetChanged();
            }
        });
        addChildView(model, holder.llRoot);
        holder.rlBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the choice list for the bound question. Old views are removed first because the
     * holder may have shown another question's choices. Each choice gets a disabled checkbox
     * tagged with its index and holding its HTML-free text. Its left icon depends on whether that
     * choice is marked as an answer.
     */
    private void addChildView(ExerciseQuestions model, LinearLayout groupView) {
        groupView.removeAllViews();
        for (int i = 0; i < model.getQuestion().getChoices().size(); i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.exercise_radio_child_item_layout, null);
            CheckBox cb = (CheckBox) childView.findViewById(R.id.cb);
            cb.setTag(i);
            Spanned cbText = Html.fromHtml(StringUtils.newRemoveN(model.getQuestion().getChoices().get(i).getContent()));
            cb.setText(cbText.toString());
            //状态解析
            cb.setEnabled(false);
            //选项答案是否正确解析
            if (model.getQuestion().getChoices().get(i).isAnswer()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ra_yes_bg);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                cb.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ra_null_bg);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                cb.setCompoundDrawables(drawable, null, null, null);
            }
            groupView.addView(childView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return (listQuestions != null) ? listQuestions.size() : 0;
    }

    /**
     * Splits the question's answer string into entries; only tag 0 fills the list, and any other
     * tag returns it empty, never null. With a comma present, the string is split on commas, so
     * "1,3" gives 1 and 3. Without one, each character becomes an entry, so "13" also gives 1 and
     * 3, and this form only expresses single-digit indexes. Empty strings that split("") can
     * produce are dropped.
     */
    private List<String> getAnswers(ExerciseQuestions model, int tag) {
        List<String> strs = new ArrayList<>();
        if (tag == 0) {
            if (model.getQuestion().getAnswer().indexOf(",") != -1) {
                String[] strsTag = model.getQuestion().getAnswer().split(",");
                for (int i = 0; i < strsTag.length; i++) {
                    strs.add(strsTag[i]);
                }
            } else {
                String[] strsTag = model.getQuestion().getAnswer().split("");
                for (int i = 0; i < strsTag.length; i++) {
                    if (!strsTag[i].equals("")) {
                        strs.add(strsTag[i]);
                    }
                }
            }
        }
        return strs;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder and is unboxed here, so every bind
            // must set it.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition;
        MyRichText tvContent;
        LinearLayout llRoot;
        TextView tvAnswer;
        TextView tvScore;
        TextView tvParse;
        TextView tvParseOpen;
        RelativeLayout rlBottom;
        TextView tvTag2;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvContent = (MyRichText) itemView.findViewById(R.id.tv_content);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvParse = (TextView) itemView.findViewById(R.id.tv_parse);
            rlBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            tvTag2 = (TextView) itemView.findViewById(R.id.tv_tag2);
            tvParseOpen = (TextView) itemView.findViewById(R.id.tv_parse_open);
        }
    }
}
