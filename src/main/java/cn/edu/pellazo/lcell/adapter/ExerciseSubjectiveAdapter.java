/*
 * RecyclerView adapter with swipe menus that lists subjective questions in one of two modes,
 * chosen once in the constructor. In answering mode, each row has an EditText whose text is kept
 * per position in typedAnswers and copied, trimmed, into that question's entity. In review mode,
 * the answer sheet at the same index supplies the response, score, reference answer and analysis.
 * Each of the three texts shows at most 3 lines, with a toggle that expands it to 30. Expanded
 * positions are recorded in three sets, and each toggle calls notifyDataSetChanged, so every
 * rebind restores those states through setOpen. Row clicks report the position stored as the item
 * view's tag.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ExerciseAnswerSheet;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExerciseSubjectiveAdapter extends SwipeMenuAdapter<ExerciseSubjectiveAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    List<ExerciseQuestions> listQuestions;
    List<ExerciseAnswerSheet> listAnswer;
    /**
     * True for review mode. Read on every bind and never changed after construction.
     */
    boolean isPost;
    private onItemClickListener onItemClickListener;
    /**
     * Positions whose response text is expanded; openAnswers and openParses hold the same for the
     * reference answer and the analysis.
     */
    private final Set<Integer> openPositions = new HashSet<Integer>();
    private final Set<Integer> openAnswers = new HashSet<Integer>();
    private final Set<Integer> openParses = new HashSet<Integer>();
    /**
     * Untrimmed text typed per position. It survives view recycling, since one EditText is reused
     * for many questions.
     */
    private final Map<Integer, String> typedAnswers = new HashMap<Integer, String>();

    /**
     * listAnswer must be non-null because its size is read. isPost is true when it has any entries
     * or when isInfo is set. In review mode listAnswer.get(position) is read for every question
     * index, so it needs at least as many entries as listQuestions.
     */
    public ExerciseSubjectiveAdapter(Context context, List<ExerciseQuestions> listQuestions, List<ExerciseAnswerSheet> listAnswer, boolean isInfo) {
        this.context = context;
        this.listQuestions = listQuestions;
        this.listAnswer = listAnswer;
        if (listAnswer.size() <= 0) isPost = false;
        else isPost = true;
        if (isInfo) isPost = true;
    }

    /**
     * item监听事件
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(onItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.exercise_subjective_item_layout, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // The adapter itself handles every row click and recovers the row's position from the view
        // tag.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ExerciseSubjectiveAdapter.ViewHolder holder, final int position) {
        // The tag is refreshed on each bind, so a recycled view reports its current position, not
        // the one it was created for.
        holder.itemView.setTag(position);
        ExerciseQuestions questions = listQuestions.get(position);

        holder.tvPosition.setText(position + 1 + "");
        holder.tvContent.setRichText(StringUtils.newRemoveN(questions.getQuestion().getContent()));

        if (isPost) {
            ExerciseAnswerSheet answer = listAnswer.get(position);
            holder.editText.setEnabled(false);
            holder.tvTag5.setVisibility(View.VISIBLE);
            holder.editText.setVisibility(View.GONE);
            holder.textText.setVisibility(View.VISIBLE);
            holder.tvOpen.setVisibility(View.GONE);
            holder.tvAnswerOpen.setVisibility(View.GONE);
            holder.tvParseOpen.setVisibility(View.GONE);
            // A null score means not yet graded and shows a placeholder label instead of a number.
            if (answer.getScore() == null) {
                holder.tvScore.setText("待批阅");
            } else {
                holder.tvScore.setText(answer.getScore() + "");
            }
            if (answer.getRespondence() != null) {
                holder.textText.setRichText(answer.getRespondence());
            }
            // A null getRespondence() is measured as empty text.
            final String strTag = answer.getRespondence() != null ? Html.fromHtml(answer.getRespondence()).toString().trim() : "";
            // The saved expand state is applied before measuring, so a rebind after a toggle keeps
            // the row open.
            setOpen(holder.textText, holder.tvOpen, openPositions.contains(position));
            holder.textText.post(new Runnable() {
                @Override
                public void run() {
                    // The whole text's pixel width is compared with three lines of content width.
                    // For example, a 500 px view with 20 px padding on each side gives 460 × 3 =
                    // 1380 px, so text measuring 1500 px shows the toggle. Posting waits for
                    // layout so getWidth() is not 0.
                    if (holder.textText.getPaint().measureText(strTag) > (holder.textText.getWidth() - holder.textText.getPaddingRight() - holder.textText.getPaddingLeft()) * 3) {
                        holder.tvOpen.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvOpen.setVisibility(View.GONE);
                    }
                }
            });

            holder.tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drawable drawable;
                    // The current max lines decides the direction: 3 or fewer means collapsed, so
                    // this click expands it. The set is updated first, because
                    // notifyDataSetChanged rebinds this row and setOpen then reapplies the state
                    // from the set.
                    if (holder.textText.getMaxLines() <= 3) {
                        openPositions.add(position);
                        holder.tvOpen.setText("收起");
                        holder.textText.setMaxLines(30);
                        drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } else {
                        openPositions.remove(position);
                        holder.tvOpen.setText("详细");
                        holder.textText.setMaxLines(3);
                        drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    holder.tvOpen.setCompoundDrawables(null, null, drawable, null);
                    notifyDataSetChanged();
                }
            });

            // The reference answer comes from the answer sheet's own question and is shown as
            // plain text stripped of HTML.
            holder.tvAnswer.setText(Html.fromHtml(answer.getQuestion().getAnswer()).toString().trim());
            setOpen(holder.tvAnswer, holder.tvAnswerOpen, openAnswers.contains(position));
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
                public void onClick(View view) {
                    Drawable drawable;
                    if (holder.tvAnswer.getMaxLines() <= 3) {
                        openAnswers.add(position);
                        holder.tvAnswerOpen.setText("收起");
                        holder.tvAnswer.setMaxLines(30);
                        drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } else {
                        openAnswers.remove(position);
                        holder.tvAnswerOpen.setText("详细");
                        holder.tvAnswer.setMaxLines(3);
                        drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    holder.tvAnswerOpen.setCompoundDrawables(null, null, drawable, null);
                    notifyDataSetChanged();
                }
            });

            // The analysis uses the same 3/30-line toggle, backed by openParses.
            holder.tvParse.setText(Html.fromHtml(answer.getQuestion().getAnalysis()).toString().trim());
            setOpen(holder.tvParse, holder.tvParseOpen, openParses.contains(position));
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
                public void onClick(View view) {
                    Drawable drawable;
                    if (holder.tvParse.getMaxLines() <= 3) {
                        openParses.add(position);
                        holder.tvParseOpen.setText("收起");
                        holder.tvParse.setMaxLines(30);
                        drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } else {
                        openParses.remove(position);
                        holder.tvParseOpen.setText("详细");
                        holder.tvParse.setMaxLines(3);
                        drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    holder.tvParseOpen.setCompoundDrawables(null, null, drawable, null);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Answering mode hides the read-only response and its toggle, and shows the input box.
            holder.textText.setVisibility(View.GONE);
            holder.tvOpen.setVisibility(View.GONE);
            holder.editText.setVisibility(View.VISIBLE);
            holder.tvTag5.setVisibility(View.GONE);
            // The watcher from an earlier bind is removed, so a recycled EditText writes into
            // one question only.
            if (holder.textWatcher != null) {
                holder.editText.removeTextChangedListener(holder.textWatcher);
            }
            // An untyped position has no map entry, so get returns null and the box shows empty.
            // The text is set before the new watcher is attached, so restoring it does not echo
            // back into the map.
            holder.editText.setText(typedAnswers.get(position));
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // position is the index captured at this bind, so the text lands under the
                    // question the row showed when the watcher was made.
                    typedAnswers.put(position, s.toString());
                    // The entity gets a trimmed copy, while typedAnswers keeps the exact text so
                    // the box can be restored character for character.
                    listQuestions.get(position).getQuestion().setStrSubjective("" + s.toString().trim());
                }
            };
            holder.editText.addTextChangedListener(holder.textWatcher);
        }
        // The bottom area is shown only in review mode.
        holder.rlBottom.setVisibility(isPost ? View.VISIBLE : View.GONE);

    }

    /**
     * Shows a text expanded to 30 lines or collapsed to 3, with the matching toggle label and
     * arrow.
     */
    private void setOpen(TextView text, TextView toggle, boolean open) {
        // Applies one saved state to a text/toggle pair; the click handlers change the same three
        // properties when toggling.
        text.setMaxLines(open ? 30 : 3);
        toggle.setText(open ? "收起" : "详细");
        Drawable drawable = context.getResources().getDrawable(open ? R.drawable.icon_arrow_up_gray : R.drawable.icon_arrow_gary);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        toggle.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public int getItemCount() {
        // A null question list shows no rows.
        return listQuestions != null ? listQuestions.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the Integer position set in onBindViewHolder.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Looks up each row's views once per created view. textWatcher holds the watcher attached by
     * the last answering-mode bind, so the next bind can remove it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition;
        MyRichText tvContent;
        TextView tvAnswer;
        TextView tvScore;
        TextView tvParse;

        TextView tvTag5;
        RelativeLayout llRoot;
        RelativeLayout rlBottom;
        EditText editText;
        MyRichText textText;

        TextView tvOpen;
        TextView tvAnswerOpen;
        TextView tvParseOpen;
        TextWatcher textWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvContent = (MyRichText) itemView.findViewById(R.id.tv_content);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvParse = (TextView) itemView.findViewById(R.id.tv_parse);
            tvTag5 = (TextView) itemView.findViewById(R.id.tv_tag5);
            llRoot = (RelativeLayout) itemView.findViewById(R.id.ll_root);
            rlBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            editText = (EditText) itemView.findViewById(R.id.edit_text);
            textText = (MyRichText) itemView.findViewById(R.id.text_text);

            tvOpen = (TextView) itemView.findViewById(R.id.tv_open);
            tvAnswerOpen = (TextView) itemView.findViewById(R.id.tv_answer_open);
            tvParseOpen = (TextView) itemView.findViewById(R.id.tv_parse_open);
        }
    }

}
