/*
 * Shows a teacher-side list of true/false questions in a swipe-menu RecyclerView, following the
 * same row pattern as the multiple-choice list: number, question text, the answer as 正确 or 错误,
 * score, an analysis folded to three lines, and disabled boxes for each choice. Fold state is kept
 * per adapter position in expandedRows, so it stays with the position rather than the question
 * object. Each toggle rebinds all rows through notifyDataSetChanged, and row taps report the
 * tagged position to onItemClickListener.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class CreatorExerciseJudgeAdapter extends SwipeMenuAdapter<CreatorExerciseJudgeAdapter.ViewHolder> implements View.OnClickListener {
    Context context;
    List<ExerciseQuestions> listQuestions;
    /**
     * Maps adapter position to unfolded; get returns false for a position never toggled, so rows
     * start folded.
     */
    private final SparseBooleanArray expandedRows = new SparseBooleanArray();

    public CreatorExerciseJudgeAdapter(Context context, List<ExerciseQuestions> listQuestions) {
        this.context = context;
        this.listQuestions = listQuestions;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied.
        return LayoutInflater.from(context).inflate(R.layout.exercise_judge_item_layout, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // This adapter is the single listener for every row; onClick reads the position from the
        // tag set at bind.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        final ExerciseQuestions questions = listQuestions.get(position);
        holder.tvPosition.setText((position + 1) + "");
        holder.tvContent.setRichText(StringUtils.newRemoveN(questions.getQuestion().getContent()));
        // Hidden first so a recycled row does not keep an old toggle; the posted measurement below
        // decides whether it shows.
        holder.tvParseOpen.setVisibility(View.GONE);
        // Only the exact string "true" reads as 正确; any other stored answer, "TRUE" included,
        // shows 错误.
        if (questions.getQuestion().getAnswer().equals("true")) {
            holder.tvAnswer.setText("正确");
        } else {
            holder.tvAnswer.setText("错误");
        }

        holder.tvTag2.setText("分值:");
        holder.tvScore.setText(questions.getValue() + "");
        holder.tvParse.setText(Html.fromHtml(questions.getQuestion().getAnalysis()).toString().trim());
        // Unfolded positions allow 30 lines and folded ones 3, with the toggle text and arrow
        // chosen from the same flag.
        boolean open = expandedRows.get(position);
        holder.tvParse.setMaxLines(open ? 30 : 3);
        holder.tvParseOpen.setText(open ? "收起" : "详细");
        Drawable arrow = context.getResources().getDrawable(open ? R.drawable.icon_arrow_up_gray : R.drawable.icon_arrow_gary);
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        holder.tvParseOpen.setCompoundDrawables(null, null, arrow, null);
        // Runs after layout so the width is known: the toggle appears when the one-line text width
        // exceeds three usable widths, e.g. 700 px of text against 250 px (750) keeps it hidden.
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
                // Same toggle as in the multiple-choice adapter; bounds are set before
                // setCompoundDrawables so the arrow icon is drawn.
                if (holder.tvParse.getMaxLines() <= 3) {
                    holder.tvParseOpen.setText("收起");
                    holder.tvParse.setMaxLines(30);
                    // Keyed by the position at click time, which may differ from the position
                    // given at bind if items have moved since.
                    expandedRows.put(holder.getAdapterPosition(), true);

                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                    ///  这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    holder.tvParseOpen.setText("详细");
                    holder.tvParse.setMaxLines(3);
                    expandedRows.put(holder.getAdapterPosition(), false);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                /// 设置图片在右边.
                holder.tvParseOpen.setCompoundDrawables(null, null,drawable ,null);
                // Rebinds every row so each one reapplies its state from expandedRows and is
                // measured again.
                notifyDataSetChanged();

            }
        });

        addChildView(questions, holder.llRoot);
        holder.rlBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 在question部分增加判断的条目选择
     * @param questions
     * @param groupView
     */
    private void addChildView(ExerciseQuestions questions, LinearLayout groupView) {
        // Cleared because the container may come from a recycled row; otherwise boxes from earlier
        // binds would add up.
        groupView.removeAllViews();
        for (int i = 0; i < questions.getQuestion().getChoices().size(); i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.exercise_check_child_item_layout, null);
            CheckBox cb = childView.findViewById(R.id.cb);
            cb.setEnabled(false);
            cb.setTag(i);
            // The label comes from the choice's position field: 0 reads 正确 and every other value
            // reads 错误, whatever the order in the list.
            if (questions.getQuestion().getChoices().get(i).getPosition() == 0) {
                cb.setText("正确");
            } else {
                cb.setText("错误");
            }
            cb.setEnabled(false);
            // isAnswer picks the marked or empty left drawable; the box itself stays disabled and
            // only displays.
            if (questions.getQuestion().getChoices().get(i).isAnswer()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ra_yes_bg);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                cb.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ra_null_bg);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                cb.setCompoundDrawables(drawable, null, null, null);
            }
            groupView.addView(childView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return listQuestions != null ? listQuestions.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the position from the last bind; the cast needs an Integer tag.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPosition;
        MyRichText tvContent;
        TextView tvAnswer;
        TextView tvScore;
        TextView tvParse;
        LinearLayout llRoot;
        RelativeLayout rlBottom;
        TextView tvTag2;
        TextView tvParseOpen;


        public ViewHolder(View itemView) {
            super(itemView);

            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvContent = (MyRichText) itemView.findViewById(R.id.tv_content);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvParse = (TextView) itemView.findViewById(R.id.tv_parse);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            rlBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            tvTag2 = (TextView) itemView.findViewById(R.id.tv_tag2);
            tvParseOpen=(TextView) itemView.findViewById(R.id.tv_parse_open);

        }
    }

    /**
     * Row tap callback; while it is null, taps are ignored.
     */
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

}
