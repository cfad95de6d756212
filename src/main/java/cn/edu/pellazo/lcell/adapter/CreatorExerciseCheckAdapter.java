/*
 * Shows a teacher-side list of multiple-choice questions in a swipe-menu RecyclerView. Each row
 * gets its number, the question text, the correct choices spelled out, the score, an analysis
 * folded to three lines, and a disabled box for every choice marked right or blank.
 * onBindViewHolder fills a row, getAnswers turns the stored answer string into choice indices, and
 * addChildView rebuilds the choice boxes. Fold state lives in expandedQuestions so it survives row
 * recycling, and each toggle rebinds all rows through notifyDataSetChanged. Row taps reach
 * onItemClickListener with the position kept in the row's tag.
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
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 老师端多选题效验界面 适配器
 */
public class CreatorExerciseCheckAdapter extends SwipeMenuAdapter<CreatorExerciseCheckAdapter.ViewHolder> implements View.OnClickListener {
    Context context;
    List<ExerciseQuestions> listQuestions;
    /**
     * Questions whose analysis is unfolded, matched by ExerciseQuestions equality and hashing;
     * bind reads it so a recycled row shows the state of its new question.
     */
    private final Set<ExerciseQuestions> expandedQuestions = new HashSet<>();

    public CreatorExerciseCheckAdapter(Context context, List<ExerciseQuestions> listQuestions) {
        this.context = context;
        this.listQuestions = listQuestions;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied.
        return LayoutInflater.from(context).inflate(R.layout.exercise_check_item_layout, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // This adapter is the single listener for every row; the row is identified by the position
        // tag set in onBindViewHolder.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Read back in onClick; a row rebound to another position gets the new position here.
        holder.itemView.setTag(position);
        final ExerciseQuestions questions = listQuestions.get(position);
        holder.tvPosition.setText((position + 1) + "");
        holder.tvContent.setRichText(StringUtils.newRemoveN(questions.getQuestion().getContent()));
        // Hidden first so a recycled row does not keep the previous question's toggle; the posted
        // measurement below decides whether it shows.
        holder.tvParseOpen.setVisibility(View.GONE);
        // Unfolded rows allow 30 lines and folded ones 3, and the toggle text and arrow icon
        // follow the same flag.
        boolean expanded = expandedQuestions.contains(questions);
        holder.tvParse.setMaxLines(expanded ? 30 : 3);
        holder.tvParseOpen.setText(expanded ? "收起" : "详细");
        Drawable parseDrawable = context.getResources().getDrawable(expanded ? R.drawable.icon_arrow_up_gray : R.drawable.icon_arrow_gary);
        parseDrawable.setBounds(0, 0, parseDrawable.getIntrinsicWidth(), parseDrawable.getIntrinsicHeight());
        holder.tvParseOpen.setCompoundDrawables(null, null, parseDrawable, null);

        String strAnswer = "";
        // Each entry is parsed as a choice index: for an answer "0,2", strAnswer is arr[0] + "." +
        // choice 0's text directly followed by arr[2] + "." + choice 2's text. A non-numeric
        // entry, or an index beyond the choices or StringUtils.arr, throws.
        List<String> strs = getAnswers(questions, 0);
        if (strs != null) {
            for (int i = 0; i < strs.size(); i++) {
                int tag = Integer.parseInt(strs.get(i));
                strAnswer += (StringUtils.arr[tag] + "." + Html.fromHtml(questions.getQuestion().getChoices().get(tag).getContent()));
            }
        }
        holder.tvAnswer.setText(StringUtils.removeN(strAnswer));
        holder.tvTag2.setText("分值:");
        holder.tvScore.setText(questions.getValue() + "");
        holder.tvParse.setText(Html.fromHtml(questions.getQuestion().getAnalysis()).toString().trim());
        // Posted so it runs after layout, when the width is known: the toggle shows when the text
        // measured on one line is wider than three times the usable width, e.g. 900 px of text
        // against 280 px (840) shows it.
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
                // The current max line count decides the direction, not expandedQuestions; 3 or
                // fewer counts as folded.
                if (holder.tvParse.getMaxLines() <= 3) {
                    expandedQuestions.add(questions);
                    holder.tvParseOpen.setText("收起");
                    holder.tvParse.setMaxLines(30);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                } else {
                    expandedQuestions.remove(questions);
                    holder.tvParseOpen.setText("详细");
                    holder.tvParse.setMaxLines(3);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                }

                /// 设置图片在右边.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.tvParseOpen.setCompoundDrawables(null, null, drawable, null);
                // Rebinds every row, so each one reapplies its fold state from expandedQuestions
                // and is measured again.
                notifyDataSetChanged();
            }
        });

        // The choice boxes go into the row's own container, which is rebuilt on every bind.
        addChildView(questions, holder.llRoot);
        holder.rlBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 在question部分增加多选的条目选择
     *
     * @param questions
     * @param groupView
     */
    private void addChildView(ExerciseQuestions questions, LinearLayout groupView) {
        // Cleared first because the container may come from a recycled row; without this, choices
        // from earlier binds would pile up.
        groupView.removeAllViews();
        for (int i = 0; i < questions.getQuestion().getChoices().size(); i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.exercise_check_child_item_layout, null);
            CheckBox cb = childView.findViewById(R.id.cb);
            cb.setTag(i);
            new MyRichText(context);
            Spanned cbText = Html.fromHtml(StringUtils.newRemoveN(questions.getQuestion().getChoices().get(i).getContent()));
            cb.setText(cbText.toString());

            // Display only: the box cannot be toggled, and the left drawable set below marks
            // whether this choice is correct.
            cb.setEnabled(false);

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

    /**
     * 获取题目的答案,目前传入值为0
     *
     * @param exerciseQuestions 题目
     * @param tag               标签
     * @return 字符串数组
     */
    private List<String> getAnswers(ExerciseQuestions exerciseQuestions, int tag) {
        // Only tag 0 fills the list; any other tag returns an empty list.
        List<String> strs = new ArrayList<>();
        if (tag == 0) {
            // With a comma the answer is split on commas, "1,3" giving ["1","3"]; otherwise
            // split("") breaks it into single characters, so "13" also gives ["1","3"], and empty
            // pieces are dropped.
            if (exerciseQuestions.getQuestion().getAnswer().indexOf(",") != -1) {
                String[] strsTag = exerciseQuestions.getQuestion().getAnswer().split(",");
                for (int i = 0; i < strsTag.length; i++) {
                    strs.add(strsTag[i]);
                }
            } else {
                String[] strsTag = exerciseQuestions.getQuestion().getAnswer().split("");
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
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return listQuestions != null ? listQuestions.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the adapter position from the last bind; the int cast needs an Integer
            // tag to be present.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Looks up the row's views once per created view so later binds reuse them without searching
     * the layout again.
     */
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
