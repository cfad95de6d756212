/*
 * Binds a list of Section objects into collapsible rows. Each row shows a section title and, when
 * expanded, a container with one sub-row per Record, plus label/content blocks for that record's
 * non-empty fields. Expansion state lives in per-position boolean arrays: initExpended allocates
 * them, convert reads them when a row is bound, and the header click handler flips them. The
 * arrays must be allocated after the data is set and before any header is clicked, because the
 * click handler indexes them without a null check.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.tbk.Record;
import cn.edu.pellazo.lcell.entity.tbk.Section;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.List;

public class TkSectionAdapter extends CommonAdapter<Section> {
    //环节是否已展开,初始阶段全部闭合
    private boolean[] isExpended;
    //环节是否已经填充
    private boolean[] isInflate;

    public TkSectionAdapter(Context context, int layoutId, List<Section> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Sizes both flag arrays one larger than the current data list, with every entry false, so all
     * sections start collapsed; calling it again collapses every section.
     */
    public void initExpended() {
        isExpended = new boolean[mDatas.size() + 1];
        isInflate = new boolean[mDatas.size() + 1];
    }

    @Override
    protected void convert(final ViewHolder holder, final Section section, final int position) {
        // Only a null name falls back to the generated label "环节" plus the 1-based position, so
        // position 0 is labelled with one; an empty-string name is shown as is.
        if (section.getName() == null) {
            holder.setText(R.id.tv_section_name, "环节" + Utils.num2Upper((position + 1)));
        } else {
            holder.setText(R.id.tv_section_name, section.getName());
        }
        final LinearLayout mLlContainer = (LinearLayout) holder.getView(R.id.ll_container);
        // The null and bounds checks let a row bind as collapsed before initExpended has run, or
        // when the list has grown past the arrays.
        boolean expanded = isExpended != null && position < isExpended.length && isExpended[position];
        holder.setImageResource(R.id.iv_arrow, expanded ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right);
        mLlContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Rebuilding on bind matters because a recycled row view can still hold another section's
        // records in its container.
        if (expanded) {
            inflateSection(section, mLlContainer);
        }
        holder.getView(R.id.ll_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; the views are updated first and the flag is
                // flipped last, so this branch tests the state from before the click.
                if (isExpended[position]) {
                    holder.setImageResource(R.id.iv_arrow, R.drawable.ic_arrow_right);
                    mLlContainer.setVisibility(View.GONE);
                } else {
                    holder.setImageResource(R.id.iv_arrow, R.drawable.ic_arrow_down);
                    mLlContainer.setVisibility(View.VISIBLE);
                    if (!isInflate[position]) {
                        inflateSection(section, mLlContainer);
                    }
                }
                isExpended[position] = !isExpended[position];
            }

        });
    }

    /**
     * 为环节填充具体内容
     */
    private void inflateSection(Section section, LinearLayout container) {
        // A section without records leaves the container as it is instead of clearing it.
        if (section.getRecords() == null) {
            return;
        }
        // Clearing first keeps repeated calls on the same container from stacking duplicate record
        // rows.
        container.removeAllViews();
        for (int i = 0; i < section.getRecords().size(); i++) {
            Record record = section.getRecords().get(i);
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tk_section_record, container, false);
            TextView tvStep = (TextView) itemView.findViewById(R.id.tv_step_name);
            LinearLayout llActvityContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            // Unnamed steps are labelled from the 1-based index, e.g. the third record gets "步骤"
            // followed by Utils.num2Upper(3).
            if (TextUtils.isEmpty(record.getName())) {
                tvStep.setText("步骤" + Utils.num2Upper(i + 1));
            } else
                tvStep.setText(record.getName());
            // Each non-empty field adds one block, in fixed order: teacher, student, interaction,
            // reflection, media. A record with all five fields empty shows only its step title.
            if (!TextUtils.isEmpty(record.getTeacherActivity())) {
                inflateStepActivity("教师活动:", record.getTeacherActivity(), llActvityContainer);
            }
            if (!TextUtils.isEmpty(record.getStudentActivity())) {
                inflateStepActivity("学生活动:", record.getStudentActivity(), llActvityContainer);
            }
            if (!TextUtils.isEmpty(record.getInteract())) {
                inflateStepActivity("师生互动活动:", record.getInteract(), llActvityContainer);
            }
            if (!TextUtils.isEmpty(record.getRethink())) {
                inflateStepActivity("反思:", record.getRethink(), llActvityContainer);
            }
            if (!TextUtils.isEmpty(record.getMediaInfo())) {
                inflateStepActivity("媒体信息:", record.getMediaInfo(), llActvityContainer);
            }
            container.addView(itemView);
        }
    }

    /**
     * Inflates with attachToRoot false so the parent's layout params apply, then appends the block
     * explicitly to the end of the step's container.
     */
    private void inflateStepActivity(String title, String content, LinearLayout llActvityContainer) {
        View teacherStppV = LayoutInflater.from(mContext).inflate(R.layout.item_tk_step_activity, llActvityContainer, false);
        TextView tvName = (TextView) teacherStppV.findViewById(R.id.tv_name);
        TextView tvContent = (TextView) teacherStppV.findViewById(R.id.tv_content);
        tvName.setText(title);
        tvContent.setText(content);
        llActvityContainer.addView(teacherStppV);
    }
}
