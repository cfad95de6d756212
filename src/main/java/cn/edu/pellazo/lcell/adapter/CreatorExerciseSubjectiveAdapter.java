/*
 * Shows the subjective questions of an exercise being created as a swipe-enabled list, one row per
 * question with its number, rich-text stem, score, reference answer and analysis. onBindViewHolder
 * fills each row and gives the answer and the analysis their own expand toggles. Each toggle is
 * shown only when its text would need more than three lines. Expanded state is kept per question
 * object in openAnswers and openParses, and every bind re-applies it through arrow and the line
 * limits. Row taps are forwarded, with the bound position, to the listener from
 * setOnItemClickListener.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 主观题   创建习题的主观题
 */
public class CreatorExerciseSubjectiveAdapter extends SwipeMenuAdapter<CreatorExerciseSubjectiveAdapter.ViewHolder>
        implements View.OnClickListener {

    Context context;
    List<ExerciseQuestions> listQuestions;
    // Questions whose answer or analysis is expanded, kept apart from the recycled views.
    private final Set<ExerciseQuestions> openAnswers = Collections.newSetFromMap(new IdentityHashMap<ExerciseQuestions, Boolean>());
    /**
     * Backed by an IdentityHashMap, so lookups match only the exact ExerciseQuestions instance and
     * ignore equals. Handing in fresh question objects therefore shows every toggle collapsed.
     */
    private final Set<ExerciseQuestions> openParses = Collections.newSetFromMap(new IdentityHashMap<ExerciseQuestions, Boolean>());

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

    public CreatorExerciseSubjectiveAdapter(Context context, List<ExerciseQuestions> listQuestions) {
        this.context = context;
        this.listQuestions = listQuestions;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated with no parent; the swipe adapter passes this view back as realContentView to
        // onCompatCreateViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.exercise_subjective_item_layout, null);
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
        // Layout views this adapter does not fill are hidden, and the edit field is also disabled,
        // so the row stays read-only. The analysis toggle starts hidden until its posted
        // measurement runs.
        holder.editText.setVisibility(View.GONE);
        holder.textText.setVisibility(View.GONE);
        holder.tvOpen.setVisibility(View.GONE);
        holder.editText.setEnabled(false);
        holder.tvTag5.setVisibility(View.GONE);
        holder.tvParseOpen.setVisibility(View.GONE);
        //answer
        holder.tvTag2.setText("分值:");
        holder.tvScore.setText(model.getValue() + "");
        // HTML is rendered and reduced to plain trimmed text, so markup is dropped and surrounding
        // whitespace does not count toward the three-line test.
        holder.tvAnswer.setText(Html.fromHtml(model.getQuestion().getAnswer()).toString().trim());
        // Only the line limit and arrow are restored for the answer; this toggle's label text is
        // never set here, so it stays as the layout defines it.
        boolean answerOpen = openAnswers.contains(model);
        holder.tvAnswer.setMaxLines(answerOpen ? 30 : 3);
        holder.tvAnswerOpen.setCompoundDrawables(null, null, arrow(answerOpen), null);
        // Measured after layout, once the width is known. The toggle appears only when the answer,
        // drawn on one line, is wider than three times the inner width. Example: an inner width of
        // 280 px gives a limit of 840 px.
        holder.tvAnswer.post(new Runnable() {
            @Override
            public void run() {
                if (holder.tvAnswer.getPaint().measureText(holder.tvAnswer.getText().toString()) > (holder.tvAnswer.getWidth() - holder.tvAnswer.getPaddingRight() - holder.tvAnswer.getPaddingLeft()) * 3) {
                    holder.tvAnswerOpen.setVisibility(View.VISIBLE);
                } else {
                    holder.tvAnswerOpen.setVisibility(View.GONE);
                }
            }
        });
        holder.tvAnswerOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable;
                // Direction comes from the current line limit. The question is then added to or
                // removed from openAnswers before notifyDataSetChanged rebinds every row from that
                // set.
                if (holder.tvAnswer.getMaxLines() <= 3) {
                    holder.tvAnswer.setMaxLines(30);
                    openAnswers.add(model);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    holder.tvAnswer.setMaxLines(3);
                    openAnswers.remove(model);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                }
                holder.tvAnswerOpen.setCompoundDrawables(null, null, drawable, null);
                notifyDataSetChanged();
            }
        });
        //parse
        holder.tvParse.setText(Html.fromHtml(model.getQuestion().getAnalysis()).toString().trim());
        // Same restore as for the answer, except that the label is also set: the collapse text
        // when open, the details text otherwise.
        boolean parseOpen = openParses.contains(model);
        holder.tvParse.setMaxLines(parseOpen ? 30 : 3);
        holder.tvParseOpen.setText(parseOpen ? "收起" : "详细");
        holder.tvParseOpen.setCompoundDrawables(null, null, arrow(parseOpen), null);
        // Same three-line width test as for the answer, applied to the analysis and its toggle.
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
                // Mirrors the answer toggle: label, line limit and openParses entry change
                // together, and the set is updated before the full rebind below.
                if (holder.tvParse.getMaxLines() <= 3) {
                    holder.tvParseOpen.setText("收起");
                    holder.tvParse.setMaxLines(30);
                    openParses.add(model);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    holder.tvParseOpen.setText("详细");
                    holder.tvParse.setMaxLines(3);
                    openParses.remove(model);
                    drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                }
                holder.tvParseOpen.setCompoundDrawables(null, null, drawable, null);
                // Every row is rebound, so each one re-reads both sets and keeps its own toggles.
                notifyDataSetChanged();
            }
        });
        holder.rlBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a toggle's arrow: the up arrow when open, the other when collapsed. Bounds are set to
     * the intrinsic size because setCompoundDrawables draws a drawable only within bounds already
     * set on it.
     */
    private Drawable arrow(boolean open) {
        Drawable drawable = context.getResources().getDrawable(open ? R.drawable.icon_arrow_up_gray : R.drawable.icon_arrow_gary);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return (listQuestions != null) ? listQuestions.size() : 0;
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
        RelativeLayout llRoot;
        EditText editText;
        TextView tvAnswer;
        TextView tvAnswerOpen;
        TextView tvScore;
        TextView tvParse;
        TextView tvParseOpen;
        TextView tvTag5;
        RelativeLayout rlBottom;
        TextView tvTag2;
        MyRichText textText;
        TextView tvOpen;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvContent = (MyRichText) itemView.findViewById(R.id.tv_content);
            llRoot = (RelativeLayout) itemView.findViewById(R.id.ll_root);
            editText = (EditText) itemView.findViewById(R.id.edit_text);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            tvAnswerOpen = (TextView) itemView.findViewById(R.id.tv_answer_open);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvParse = (TextView) itemView.findViewById(R.id.tv_parse);
            tvParseOpen = (TextView) itemView.findViewById(R.id.tv_parse_open);
            tvTag5 = (TextView) itemView.findViewById(R.id.tv_tag5);
            rlBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            tvTag2 = (TextView) itemView.findViewById(R.id.tv_tag2);
            textText = (MyRichText) itemView.findViewById(R.id.text_text);
            tvOpen = (TextView) itemView.findViewById(R.id.tv_open);
        }
    }
}
