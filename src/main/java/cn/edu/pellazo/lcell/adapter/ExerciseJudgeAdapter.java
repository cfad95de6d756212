/*
 * Shows true/false exercise questions in a swipe-menu RecyclerView, in one of two modes fixed at
 * construction. In answering mode each row's two choice boxes act as a single selection, stored on
 * the question's choice objects. In reviewed mode the boxes are disabled and marked against the
 * matching answer sheet. onBindViewHolder fills the question text, looks up the answer sheet by
 * question id, shows the correct answer, score and a collapsible analysis, then calls addChildView
 * to build the boxes. Row clicks go through the adapter's own onClick to the registered
 * onItemClickListener, along with the bound position.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

import java.util.List;

public class ExerciseJudgeAdapter  extends SwipeMenuAdapter<ExerciseJudgeAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Questions in display order; row n binds element n, and in answering mode the selection is
     * written onto these questions' choice objects.
     */
    List<ExerciseQuestions> listQuestions;
    /**
     * Answer sheets searched by question id in reviewed mode; must not be null, since the
     * constructor calls size() on it.
     */
    List<ExerciseAnswerSheet> listAnswer;
    Context context;
    /**
     * True selects reviewed mode (boxes disabled, answers marked); false selects answering mode.
     */
    boolean isPost;

    /**
     * isPost becomes true when listAnswer has at least one entry or when isInfo is true. An empty
     * list with isInfo false gives answering mode; any non-empty list gives reviewed mode whatever
     * isInfo is. The mode is not changed afterwards.
     */
    public ExerciseJudgeAdapter(Context context,List<ExerciseQuestions> listQuestions,List<ExerciseAnswerSheet> listAnswer,boolean isInfo){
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
     * Receives row clicks; while it is null, onClick does nothing.
     */
    private onItemClickListener onItemClickListener;


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.exercise_judge_item_layout, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // One listener per holder is enough because onClick reads the position from the itemView
        // tag, which each bind overwrites.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored so onClick can report this row's current position.
        holder.itemView.setTag(position);
        final ExerciseQuestions questions = listQuestions.get(position);
        // Shown one-based, so position 0 displays 1.
        holder.tvPosition.setText(position + 1 + "");
        holder.tvContent.setRichText(StringUtils.newRemoveN(questions.getQuestion().getContent()));
        // Hidden by default; only the posted measurement below can show it again.
        holder.tvParseOpen.setVisibility(View.GONE);
        ExerciseAnswerSheet answer = null;
        // In posted mode the answer is the entry in listAnswer with the same question id; if
        // none matches, answer stays null and the row shows no answer details.
        if (isPost) {
            for (int i = 0; i < listAnswer.size(); i++) {
                if (listAnswer.get(i).getQuestion().getId().equals(questions.getQuestion().getId()))
                    answer = listAnswer.get(i);
            }
        }
        if (answer != null) {
            // The correct answer is compared with the string "true": that value shows 正确
            // (correct), and any other value shows 错误 (wrong).
            if (answer.getQuestion().getAnswer().equals("true")) {
                holder.tvAnswer.setText("正确");
            } else {
                holder.tvAnswer.setText("错误");
            }
            holder.tvScore.setText(answer.getScore() + "");

            // The analysis is HTML; it is converted to plain text and trimmed before display.
            holder.tvParse.setText(Html.fromHtml(answer.getQuestion().getAnalysis()).toString().trim());
            // Posted so the measurement runs after layout, when getWidth() is known. The toggle
            // appears when the text's single-line width exceeds three times the inner width. With
            // a 300px view, 20px padding on each side and text measuring 800px, 800 > 3 × 260 =
            // 780, so the toggle shows.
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
                    // The analysis's current maxLines picks the direction. At three or fewer it
                    // expands to 30 lines with a 收起 (collapse) label and an up arrow; otherwise it
                    // returns to 3 lines with a 详细 (details) label and a down arrow.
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
                    // setCompoundDrawables uses the drawable's own bounds, which is why each
                    // branch first sets them to the intrinsic size.
                    holder.tvParseOpen.setCompoundDrawables(null, null, drawable, null);
                    // Rebinds every row. The chosen maxLines stays on this TextView, and the
                    // rebind re-runs the measurement that decides whether the toggle shows.
                    notifyDataSetChanged();
                }
            });
        }
        // Runs after the answer lookup because the marks on the boxes depend on the matched answer
        // sheet.
        addChildView(questions,holder.llRoot,answer);
        // The answer area appears only in reviewed mode and only when an answer sheet matched this
        // question.
        holder.rlBottom.setVisibility(isPost&&answer!=null?View.VISIBLE:View.GONE);
    }


    /**
     * Rebuilds the choice boxes from scratch: removeAllViews comes first, so repeated binds and
     * re-selections never stack duplicate boxes. A choice whose getPosition() is 0 is labelled 正确,
     * and any other position 错误.
     */
    private void addChildView(final ExerciseQuestions questions, final LinearLayout groupView, final ExerciseAnswerSheet answer){
        groupView.removeAllViews();
        for (int i = 0; i < questions.getQuestion().getChoices().size(); i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.exercise_check_child_item_layout, null);
            CheckBox cb = (CheckBox) childView.findViewById(R.id.cb);
            // The index is read back by the change listener to find which choice was toggled.
            cb.setTag(i);
            if(questions.getQuestion().getChoices().get(i).getPosition()==0){
                cb.setText("正确");
            }else{
                cb.setText("错误");
            }
            if(isPost){
                cb.setEnabled(false);
                int iDrawAble=R.drawable.ra_null_bg;
                // A respondence of "true" marks box 0 and "false" marks box 1, using ra_yes_bg if
                // that choice isAnswer and ra_no_bg otherwise. With respondence "false" and choice
                // 1 not the answer, box 0 gets ra_null_bg and box 1 gets ra_no_bg. A null or other
                // respondence leaves both boxes with ra_null_bg.
                if(answer!=null&&answer.getRespondence()!=null&&answer.getRespondence().equals("true")&&i==0){
                    if(questions.getQuestion().getChoices().get(i).isAnswer())
                        iDrawAble=R.drawable.ra_yes_bg;
                    else
                        iDrawAble=R.drawable.ra_no_bg;
                }else if(answer!=null&&answer.getRespondence()!=null&&answer.getRespondence().equals("false")&&i==1){
                    if(questions.getQuestion().getChoices().get(i).isAnswer())
                        iDrawAble=R.drawable.ra_yes_bg;
                    else
                        iDrawAble=R.drawable.ra_no_bg;
                }
                Drawable drawable = context.getResources().getDrawable(iDrawAble);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                cb.setCompoundDrawables(drawable, null, null, null);
            }else{
                // Checked state and icon follow the choice's isClick flag. setChecked runs before
                // the listener below is attached, so restoring the state does not trigger it.
                cb.setChecked(questions.getQuestion().getChoices().get(i).isClick());
                if(questions.getQuestion().getChoices().get(i).isClick()){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ra_yes_bg);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    cb.setCompoundDrawables(drawable, null, null, null);
                }else{
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ra_null_bg);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    cb.setCompoundDrawables(drawable, null, null, null);
                }
            }
            // In answering mode a toggle clears every choice's flag, sets only the tapped one to
            // the new state and rebuilds the boxes to redraw their icons. This gives single
            // selection: tapping box 1 while box 0 is set leaves only box 1 set. In reviewed mode
            // the boxes are disabled and the listener changes nothing.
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
        // A null list is treated as empty.
        return listQuestions!=null?listQuestions.size():0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the position stored by onBindViewHolder.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    /**
     * Finds the row's views once per inflated layout, so binding does not search for them again.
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
