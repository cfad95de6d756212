/*
 * Shows a list of exercise questions, each with its choices as checkboxes, in one of two modes
 * fixed at construction. In answering mode the checkboxes show and update each choice's click flag
 * in the question model. In review mode they are disabled and marked from the matched answer
 * sheet, and the row also shows the correct answer text, the score and a collapsible analysis.
 * getAnswers turns either the stored correct answer or the submitted response into a list of
 * choice-index strings, used for both the answer text and the choice marks. Row clicks go to an
 * optional listener, with the position read from the item view tag.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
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
import cn.edu.pellazo.lcell.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExerciseCheckAdapter extends SwipeMenuAdapter<ExerciseCheckAdapter.ViewHolder>
implements View.OnClickListener{
    Context context;
    List<ExerciseQuestions> listQuestions;
    List<ExerciseAnswerSheet> listAnswer;
    /**
     * Selects review mode. It is true when the answer list is non-empty or isInfo is set, so
     * answering mode needs both an empty list and isInfo false.
     */
    boolean isPost;

    public ExerciseCheckAdapter(Context context, List<ExerciseQuestions> listQuestions, List<ExerciseAnswerSheet> listAnswer, boolean isInfo) {
        this.context = context;
        this.listQuestions = listQuestions;
        this.listAnswer = listAnswer;
        if(listAnswer.size() <= 0){
            isPost = false;
        } else {
            isPost = true;
        }
        if(isInfo){
            isPost = true;
        }
    }

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(ExerciseCheckAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.exercise_check_item_layout, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // There is one listener per holder. Because the holder is reused across positions, onClick
        // reads the position from the tag set on each bind instead of capturing it here.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setTag(position);//设置Tag
        final ExerciseQuestions questions = listQuestions.get(position);
        holder.tvPosition.setText("" + (position + 1));
        holder.tvContent.setRichText(StringUtils.newRemoveN(questions.getQuestion().getContent()));
        // The expand button is hidden on every bind; in review mode the posted measurement below
        // may show it again.
        holder.tvParseOpen.setVisibility(View.GONE);
        ExerciseAnswerSheet answer = null;
        if (isPost) {
            // The answer sheet is matched to the question by id. If ids repeat, the last match
            // wins. If none matches, answer stays null and the answer fields are left empty.
            for(int i = 0; i < listAnswer.size(); i++){
                if(listAnswer.get(i).getQuestion().getId().equals(questions.getQuestion().getId())){
                    answer = listAnswer.get(i);
                }
            }
            String strAnswer = "";
            // The correct answer "0,2" or "02" both give "0" and "2". Each is used as an index
            // into StringUtils.arr and into the choices, and the text joins the arr entry, a dot
            // and the choice content for each. A null answer gives an empty list, so strAnswer
            // stays "".
            List<String> strs = getAnswers(answer, 0);
            if(strs != null){
                for(int i = 0; i < strs.size(); i++){
                    int tag = Integer.parseInt(strs.get(i));
                    strAnswer = strAnswer +
                            StringUtils.arr[tag] + "." + Html.fromHtml(answer.getQuestion().getChoices().get(tag).getContent());
                }
            }
            holder.tvAnswer.setText(StringUtils.removeN(strAnswer));
            holder.tvScore.setText(answer != null ? answer.getScore() + "" : "");
            holder.tvParse.setText(answer != null ? Html.fromHtml(answer.getQuestion().getAnalysis()).toString().trim() : "");
            // This runs after layout, when the width is known. Text wider than three times the
            // content width (width minus horizontal padding) is taken to need more than three
            // lines, so the expand button is shown. For example, width 300 with 10 padding on each
            // side allows 840 pixels.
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
                    // Three or fewer max lines means collapsed, so a tap expands to 30 lines with
                    // the collapse label and up arrow. Otherwise the text returns to 3 lines with
                    // the details label.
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
                    holder.tvParseOpen.setCompoundDrawables(null, null, drawable, null);
                    // Rebinds every row; each rebind hides the button, and the posted measurement
                    // decides again.
                    notifyDataSetChanged();
                }
            });
        }
        addChildView(questions, holder.llRoot, answer);
        // rlBottom is shown only in review mode.
        holder.rlBottom.setVisibility(isPost ? View.VISIBLE : View.GONE);
    }

    private void addChildView(final ExerciseQuestions questions, final LinearLayout groupView, final ExerciseAnswerSheet answer){
        // The checkboxes are rebuilt from scratch on every bind and every check change, so earlier
        // boxes and their listeners are dropped.
        groupView.removeAllViews();
        for (int i = 0; i < questions.getQuestion().getChoices().size(); i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.exercise_check_child_item_layout, null);
            CheckBox cb = (CheckBox) childView.findViewById(R.id.cb);
            cb.setGravity(Gravity.CENTER_VERTICAL);
            // The tag holds the choice index, so the listener can find which choice changed.
            cb.setTag(i);
            Spanned cbText = Html.fromHtml(StringUtils.newRemoveN(questions.getQuestion().getChoices().get(i).getContent()));
            cb.setText(cbText.toString());
            if (isPost) {
                cb.setEnabled(false);
                // The submitted response indices are recomputed for each choice and copied into an
                // array for StringUtils.useList, which is also given this choice's index as text.
                List<String> listStr = getAnswers(answer, 1);
                String[] strs = new String[listStr.size()];
                for(int j = 0; j < listStr.size(); j++){
                    strs[j] = listStr.get(j);
                }
                if(StringUtils.useList(strs, "" + i)){
                    // A chosen and correct choice gets the yes mark, a chosen wrong one gets the
                    // no mark, and an unchosen one gets the empty mark whether or not it is
                    // correct.
                    if(questions.getQuestion().getChoices().get(i).isAnswer()){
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
                // The checked state is set before the listener below is attached, so restoring it
                // here does not fire the callback and re-enter addChildView.
                cb.setChecked(questions.getQuestion().getChoices().get(i).isClick());
                if(questions.getQuestion().getChoices().get(i).isClick()){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ra_yes_bg);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    cb.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ra_null_bg);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    cb.setCompoundDrawables(drawable, null, null, null);
                }
            }
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int tag = (int) buttonView.getTag();
                    // Review mode ignores changes. Answering mode updates the model flag and
                    // rebuilds the group so the icons match.
                    if(!isPost){
                        questions.getQuestion().getChoices().get(tag).setClick(isChecked);
                        addChildView(questions, groupView, answer);
                    }
                }
            });
            groupView.addView(childView);
        }
    }

    /**
     * Tag 0 reads the question's correct answer and tag 1 the submitted response; any other tag, a
     * null answer or a null response gives an empty list. Text with a comma is split on commas.
     * Text without one is split into single characters, so "12" yields "1" and "2", and empty
     * pieces are dropped.
     */
    private List<String> getAnswers(ExerciseAnswerSheet answer, int tag){
        List<String> strs = new ArrayList<>();
        if(answer == null){
            return strs;
        }
        if(tag == 0){
            if (answer.getQuestion().getAnswer().indexOf(",") != -1) {
                String[] strsTag = answer.getQuestion().getAnswer().split(",");
                for (int i = 0; i < strsTag.length; i++) {
                    strs.add(strsTag[i]);
                }
            } else {
                String[] strsTag = answer.getQuestion().getAnswer().split("");
                for (int i = 0; i < strsTag.length; i++) {
                    if (!strsTag[i].equals("")) {
                        strs.add(strsTag[i]);
                    }
                }
            }
        } else if(tag == 1){
            if(answer.getRespondence() != null){
                if (answer.getRespondence().indexOf(",") != -1) {
                    String[] strsTag = answer.getRespondence().split(",");
                    for (int i = 0; i < strsTag.length; i++) {
                        strs.add(strsTag[i]);
                    }
                } else {
                    String[] strsTag = answer.getRespondence().split("");
                    for (int i = 0; i < strsTag.length; i++) {
                        if (!strsTag[i].equals("")) {
                            strs.add(strsTag[i]);
                        }
                    }
                }
            }
        }
        return strs;
    }

    @Override
    public int getItemCount() {
        return listQuestions != null ? listQuestions.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The position comes from the tag set in onBindViewHolder.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Finds the row's views once at creation; llRoot receives the choice checkboxes.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition;
        MyRichText tvContent;
        TextView tvAnswer;
        TextView tvScore;
        TextView tvParse, tvParseOpen;
        LinearLayout llRoot;
        RelativeLayout rlBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvContent = (MyRichText) itemView.findViewById(R.id.tv_content);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvParse = (TextView) itemView.findViewById(R.id.tv_parse);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            rlBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            tvParseOpen = (TextView) itemView.findViewById(R.id.tv_parse_open);
        }
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
}
