/*
 * Binds each sub-question into a review row that shows the HTML-rendered response and a score box
 * for the reviewer. The response starts cut to ten lines, with links to show it in full and to cut
 * it again. Typed scores are written back into the item, together with a legal flag that is true
 * only for a number from 0 to the item's total score. Each row's EditText keeps its current
 * watcher as a tag. Every bind removes that watcher before it sets the text, so the text set for
 * the new item is not written into it.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ExerciseSubQuestionEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExerciseReviewAdapter extends BaseQuickAdapter<ExerciseSubQuestionEntity, BaseViewHolder> {
    public ExerciseReviewAdapter(@LayoutRes int layoutResId, @Nullable List<ExerciseSubQuestionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExerciseSubQuestionEntity item) {
        final TextView textView = helper.getView(R.id.item_exercise_review_content);
        final TextView expand = helper.getView(R.id.item_exercise_review_expand);
        final TextView up = helper.getView(R.id.item_exercise_review_up);
        EditText remark = helper.getView(R.id.item_exercise_review_remark);
        // The tag, keyed by the remark view's own id, holds the watcher added on the last bind of
        // this recycled row, or null on a fresh view.
        Object oldWatcher = remark.getTag(R.id.item_exercise_review_remark);
        if (oldWatcher instanceof TextWatcher) {
            remark.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // No watcher is attached at this point, so restoring the saved score does not run
        // afterTextChanged or change the item's legal flag.
        if (!TextUtils.isEmpty(item.getReviewScore())) {
            remark.setText(item.getReviewScore());
        } else {
            remark.setText("");
        }

        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding sets the full rendered Spanned without the ten-line cut and swaps the
                // expand link for the collapse link.
                textView.setText(Html.fromHtml(item.getRespondence()));
                up.setVisibility(View.VISIBLE);
                expand.setVisibility(View.GONE);
            }
        });
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing re-runs the measured cut on the plain-text form of the response, so
                // the row looks as it did on first bind.
                setTextExpand(helper, String.valueOf(Html.fromHtml(item.getRespondence())), textView, expand, up);
            }
        });
        // Every bind starts collapsed, because the expanded state is not stored anywhere.
        setTextExpand(helper, String.valueOf(Html.fromHtml(item.getRespondence())), textView, expand, up);


        // The watcher from the previous bind was removed above, so one edit reaches only this item.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    item.setReviewScore(s.toString());
                    try {
                        // The typed text is saved even when it is out of range. With a total score
                        // of 10, "7.5" is legal, while "12" and "-1" are stored but flagged
                        // illegal.
                        if (Double.valueOf(s.toString()) >= 0 && Double.valueOf(s.toString()) <= item.getTotalScore()) {
                            item.setLegal(true);
                        } else {
                            item.setLegal(false);
                        }
                    } catch (NumberFormatException e) {
                        // Partial input such as "." is not a valid score yet
                        item.setLegal(false);
                    }
                } else {
                    // Clearing the box clears the stored score and marks the item illegal.
                    item.setReviewScore("");
                    item.setLegal(false);
                }
            }
        };
        remark.addTextChangedListener(watcher);
        remark.setTag(R.id.item_exercise_review_remark, watcher);

        helper.setText(R.id.item_exercise_review_num, "" + (helper.getAdapterPosition() + 1));
        helper.setText(R.id.item_exercise_title, Html.fromHtml(item.getQuestion().getContent()).toString().trim());
        helper.setText(R.id.item_exercise_review_score, "" + item.getTotalScore());
    }

    private void setTextExpand(BaseViewHolder helper, final String item, final TextView name, final TextView expand, final
    TextView up) {
        // Both links are hidden until the posted measurement decides which one applies.
        final int maxLine = 10;
        final String content = item.trim();
        expand.setVisibility(View.GONE);
        up.setVisibility(View.GONE);
        // This is posted so the view has been laid out. Before layout getWidth() returns 0, and
        // the StaticLayout could not wrap at the real width.
        name.post(new Runnable() {
            @Override
            public void run() {
                TextPaint paint = name.getPaint();
                int contentWidth = name.getWidth();
                // The layout is built from the same trimmed text that the cut below is applied to.
                StaticLayout staticLayout = new StaticLayout(content, paint,
                        contentWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                if (staticLayout.getLineCount() > maxLine) {
                    String str = content;
                    // getLineStart(maxLine) is the offset where the eleventh line begins, so
                    // subtracting 1 gives the end of the tenth line. For example, if the eleventh
                    // line starts at 300, lineEnd is 299 and the text is cut to 293 characters.
                    // Those six characters make room for the six-character "...   " suffix.
                    int lineEnd = staticLayout.getLineStart(maxLine) - 1;
                    String result = "";

                    if (lineEnd - 6 <= content.length()) {
                        result = str.substring(0, lineEnd - 6) + "...   ";
                    }
                    name.setText(result);
                    // Only the expand link is shown here; the collapse link stays hidden from the
                    // start of this method.
                    expand.setVisibility(View.VISIBLE);
                } else {
                    name.setText(content);
                    expand.setVisibility(View.GONE);
                    up.setVisibility(View.GONE);
                }
            }
        });
    }
}
