/*
 * Shows choice exercise questions in a swipe-menu RecyclerView, in an answering or reviewed mode
 * fixed at construction. In answering mode, tapping a choice box keeps only that choice's isClick
 * flag set on the question's choice objects. In reviewed mode the boxes are disabled and the
 * student's picks are marked against the correct ones. onBindViewHolder matches the answer sheet
 * by question id, builds the correct-answer text, shows score and a collapsible analysis, then
 * addChildView draws the boxes. getAnswers turns the stored answer or respondence string into
 * index strings for both steps. Row clicks reach onItemClickListener with the bound position.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ExerciseAnswerSheet;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExerciseRadioAdapter extends SwipeMenuAdapter<ExerciseRadioAdapter.ViewHolder> implements View.OnClickListener{

    List<ExerciseQuestions> listQuestions;//题目列表
    /**
     * Answer sheets searched by question id; must not be null, since the constructor calls size()
     * on it.
     */
    List<ExerciseAnswerSheet> listAnswer;
    boolean isPost;//是否展示答案内容
    Context context;

    /**
     * Reviewed mode is on when listAnswer has any entry or isInfo is true; only an empty list with
     * isInfo false gives answering mode. The mode is never changed after construction.
     */
    public ExerciseRadioAdapter(Context context,List<ExerciseQuestions> listQuestions,List<ExerciseAnswerSheet> listAnswer,boolean isInfo){
        this.context=context;
        this.listQuestions=listQuestions;
        this.listAnswer=listAnswer;
        if(listAnswer.size()<=0){
            isPost=false;
        }else{
            isPost=true;
        }
        if(isInfo){
            isPost=true;
        }
    }

    /**
     * 点击事件
     */
    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }


    /**
     * Receives row clicks; while it is null, onClick ignores them.
     */
    private onItemClickListener onItemClickListener;


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.exercise_radio_item_layout, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // The clicked position is read from the itemView tag at click time, so one listener set
        // here stays correct across rebinds.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored for onClick to report.
        holder.itemView.setTag(position);
        final ExerciseQuestions questions = listQuestions.get(position);
        holder.tvPosition.setText(position + 1 + "");
        holder.tvContent.setRichText(StringUtils.newRemoveN(questions.getQuestion().getContent()));
        // Hidden by default; only the posted measurement in reviewed mode can show it.
        holder.tvParseOpen.setVisibility(View.GONE);
        ExerciseAnswerSheet answer = null;
        if (isPost) {
            // The answer sheet is matched by question id. If no id matches, answer stays null and
            // the row shows an empty answer, score and analysis.
            for (int i = 0; i < listAnswer.size(); i++) {
                if (listAnswer.get(i).getQuestion().getId().equals(questions.getQuestion().getId()))
                    answer = listAnswer.get(i);
            }
            // Builds the correct-answer text. For each index from getAnswers(answer, 0) it appends
            // the StringUtils.arr entry at that index, a dot, and that choice's content converted
            // from HTML. An answer "0,2" yields arr[0] + "." + choice 0 directly followed by
            // arr[2] + "." + choice 2. With no matched answer the list is empty and the text stays
            // empty.
            String strAnswer = "";
            List<String> strs = getAnswers(answer, 0);
            if (strs != null) {
                for (int i = 0; i < strs.size(); i++) {
                    // Each index must parse as an int and fit both StringUtils.arr and the answer
                    // sheet's own choice list, from which the content is read.
                    int tag = Integer.parseInt(strs.get(i));
                    strAnswer = strAnswer + StringUtils.arr[tag] + "." + Html.fromHtml(answer.getQuestion().getChoices().get(tag).getContent());
                }
            }
            holder.tvAnswer.setText(StringUtils.removeN(strAnswer));
            // Score and analysis fall back to empty text when no answer sheet matched.
            holder.tvScore.setText(answer != null ? answer.getScore() + "" : "");

            holder.tvParse.setText(answer != null ? Html.fromHtml(answer.getQuestion().getAnalysis()).toString().trim() : "");
            // Posted so widths are known after layout. The toggle shows when the text's
            // single-line width exceeds three times the inner width; with a 260px inner width,
            // text measuring 800px passes 780 and shows it.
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
                    // At three or fewer lines the analysis expands to 30 lines, labelled 收起
                    // (collapse) with an up arrow. Otherwise it collapses back to 3 lines,
                    // labelled 详细 (details).
                    if (holder.tvParse.getMaxLines() <= 3) {
                        holder.tvParseOpen.setText("收起");
                        holder.tvParse.setMaxLines(30);
                        drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_gray);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } else {
                        holder.tvParseOpen.setText("详细");
                        holder.tvParse.setMaxLines(3);
                        drawable = context.getResources().getDrawable(R.drawable.icon_arrow_gary);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    // Bounds were set in each branch because setCompoundDrawables draws at the
                    // drawable's existing bounds.
                    holder.tvParseOpen.setCompoundDrawables(null, null, drawable, null);
                    // Rebinds all rows. The new maxLines stays on this TextView, and the rebind
                    // re-runs the toggle measurement.
                    notifyDataSetChanged();
                }
            });
        }
        addChildView(questions,holder.llRoot,answer);
        // The answer area shows whenever reviewed mode is on, even when no sheet matched; its
        // fields are then empty.
        holder.rlBottom.setVisibility(isPost?View.VISIBLE:View.GONE);
    }


    /**
     * Clears the group and inflates one check box per choice, so rebuilding after a tap never
     * duplicates boxes. Each label is the choice content passed through newRemoveN and converted
     * from HTML to plain text.
     */
    private void addChildView(final ExerciseQuestions questions, final LinearLayout groupView, final ExerciseAnswerSheet answer){
        groupView.removeAllViews();
        for (int i = 0; i < questions.getQuestion().getChoices().size(); i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.exercise_radio_child_item_layout, null);
            CheckBox cb = (CheckBox) childView.findViewById(R.id.cb);
            // The change listener reads this index back to find the toggled choice.
            cb.setTag(i);
            Spanned cbText = Html.fromHtml(StringUtils.newRemoveN(questions.getQuestion().getChoices().get(i).getContent()));
            cb.setText(cbText.toString());
            if (isPost) {
                cb.setEnabled(false);
                // The student's respondence as index strings. An unmatched answer or a null
                // respondence gives an empty list, so every box gets ra_null_bg.
                List<String> listStr = getAnswers(answer, 1);
                // Copied into an array because StringUtils.useList takes one.
                String[] strs = new String[listStr.size()];
                for (int j = 0; j < listStr.size(); j++) {
                    strs[j] = listStr.get(j);
                }

                // Choice i is tested through StringUtils.useList with its index as a string, such
                // as "2" for the third choice. If it passes, the choice gets ra_yes_bg when
                // isAnswer is true and ra_no_bg otherwise. Choices that fail get ra_null_bg
                // whether or not they are correct.
                if (StringUtils.useList(strs, i + "")) {
                    if (questions.getQuestion().getChoices().get(i).isAnswer()) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ra_yes_bg);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        cb.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ra_no_bg);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        cb.setCompoundDrawables(drawable, null, null, null);
                    }
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ra_null_bg);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    cb.setCompoundDrawables(drawable, null, null, null);
                }
            } else {
                // The isClick flag drives both checked state and icon. setChecked runs before the
                // listener is attached, so restoring the state does not fire it.
                cb.setChecked(questions.getQuestion().getChoices().get(i).isClick());
                if (questions.getQuestion().getChoices().get(i).isClick()) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ra_yes_bg);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    cb.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ra_null_bg);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    cb.setCompoundDrawables(drawable, null, null, null);
                }
            }
            // In answering mode a toggle clears every choice's isClick, sets only the tapped one
            // to the new state and rebuilds the boxes. This keeps at most one choice selected and
            // redraws the icons. Disabled boxes in reviewed mode leave the model unchanged.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int tag = (int) buttonView.getTag();
                    if (!isPost) {
                        for (int i = 0; i < questions.getQuestion().getChoices().size(); i++) {
                            questions.getQuestion().getChoices().get(i).setClick(false);
                        }
                        questions.getQuestion().getChoices().get(tag).setClick(isChecked);
                        addChildView(questions,groupView,answer);
                    }
                }
            });
            groupView.addView(childView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return listQuestions!=null?listQuestions.size():0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag holds the position from the latest bind.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * A tag of 0 reads the correct answer and a tag of 1 reads the student's respondence. Any
     * other tag, a null answer, or a null respondence with tag 1 gives an empty list. A string
     * containing a comma is split on commas, so "0,3" gives ["0","3"]. Otherwise it is split into
     * single characters, so "13" gives ["1","3"]; an index of two or more digits therefore needs
     * commas.
     */
    private List<String> getAnswers(ExerciseAnswerSheet answer, int tag) {
        List<String> strs = new ArrayList<>();
        if (answer == null) {
            return strs;
        }
        if (tag == 0) {
            if (answer.getQuestion().getAnswer().indexOf(",") != -1) {
                String[] strsTag = answer.getQuestion().getAnswer().split(",");

                for (int i = 0; i < strsTag.length; i++) {
                    strs.add(strsTag[i]);
                }
            } else {
                // Splitting on the empty pattern gives one-character pieces; empty pieces are
                // skipped, since some Java versions produce a leading empty string here.
                String[] strsTag = answer.getQuestion().getAnswer().split("");
                for (int i = 0; i < strsTag.length; i++) {
                    if (!strsTag[i].equals(""))
                        strs.add(strsTag[i]);
                }
            }
        } else if (tag == 1 && answer.getRespondence() != null) {
            if (answer.getRespondence().indexOf(",") != -1) {
                String[] strsTag = answer.getRespondence().split(",");
                for (int i = 0; i < strsTag.length; i++) {
                    strs.add(strsTag[i]);
                }
            } else {
                String[] strsTag = answer.getRespondence().split("");
                for (int i = 0; i < strsTag.length; i++) {
                    if (!strsTag[i].equals(""))
                        strs.add(strsTag[i]);
                }
            }
        }
        return strs;
    }



    /**
     * Finds the row's views once per inflated layout for reuse on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPosition,tvAnswer,tvScore,tvParse,tvParseOpen;
        MyRichText tvContent;
        LinearLayout llRoot;
        RelativeLayout rlBottom;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPosition=(TextView) itemView.findViewById(R.id.tv_position);
            tvContent=(MyRichText) itemView.findViewById(R.id.tv_content);

            tvAnswer=(TextView)itemView.findViewById(R.id.tv_answer);
            tvScore=(TextView)itemView.findViewById(R.id.tv_score);
            tvParse=(TextView)itemView.findViewById(R.id.tv_parse);

            llRoot=(LinearLayout) itemView.findViewById(R.id.ll_root);
            rlBottom=(RelativeLayout)itemView.findViewById(R.id.rl_bottom);
            tvParseOpen=(TextView)itemView.findViewById(R.id.tv_parse_open);
        }
    }

}
