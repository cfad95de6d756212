/*
 * Shows the sections of a teaching design as collapsible rows. Tapping a section header toggles
 * its container, and expanding fills the container with one view per step. Each step view lists
 * only the step's non-empty teacher support, student activity, resource and remark. Expanded state
 * is kept per position in isExpended, which initExpended must create before any header is tapped.
 * Each bind collapses the row, so a rebound row always starts closed.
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
import cn.edu.pellazo.lcell.entity.tbk.SectionStep;
import cn.edu.pellazo.lcell.entity.tbk.TeachingDesign;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.List;

public class BkSectionAdapter extends CommonAdapter<TeachingDesign.TeachingDesignSection> {

	/**
	 * Both arrays are indexed by adapter position and are sized one larger than the data when
	 * created.
	 */
	private boolean[] isExpended;
	private boolean[] isInflate;

	public BkSectionAdapter(Context context, int layoutId, List<TeachingDesign.TeachingDesignSection> datas) {
		super(context, layoutId, datas);
	}
	
	
	/**
	 * Call this after the data is set and before the first header tap, because the click handler
	 * indexes both arrays without a null check. Calling it again resets every flag.
	 */
	public void initExpended(){
		isExpended = new boolean[mDatas.size() + 1];
		isInflate = new boolean[mDatas.size() + 1];
	}

	@Override
	protected void convert(final ViewHolder holder, final TeachingDesign.TeachingDesignSection section, final int position) {
		// An unnamed section is labelled from its 1-based position. For example, position 0 gives
		// 环节 followed by Utils.num2Upper(1).
		if (section.getName() == null) {
			holder.setText(R.id.tv_section_name, "环节" + Utils.num2Upper(position + 1));
		} else {
			holder.setText(R.id.tv_section_name, section.getName());
		}
		final LinearLayout mLlContainer = (LinearLayout) holder.getView(R.id.ll_container);
		// Every bind collapses the row and clears its expand flag and arrow, so they match the view.
		mLlContainer.setVisibility(View.GONE);
		holder.setImageResource(R.id.iv_arrow, R.drawable.ic_arrow_right);
		// This guard lets rows bind before initExpended has run, and for positions past the
		// arrays' end.
		if (isExpended != null && position < isExpended.length) {
			isExpended[position] = false;
		}
		holder.getView(R.id.ll_section).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is flipped after the views change, so it records the state just shown.
				if (isExpended[position]) {
					holder.setImageResource(R.id.iv_arrow, R.drawable.ic_arrow_right);
					mLlContainer.setVisibility(View.GONE);
				} else {
					holder.setImageResource(R.id.iv_arrow, R.drawable.ic_arrow_down);
					mLlContainer.setVisibility(View.VISIBLE);
					// Steps are built only when isInflate[position] is false.
					if (!isInflate[position]) {
						inflateSection(section, mLlContainer);
					}
				}
				isExpended[position] = !isExpended[position];
			}
		});
	}

	private void inflateSection(TeachingDesign.TeachingDesignSection section, LinearLayout container) {
		if (section.getSteps() != null) {
			// Clearing first means a repeated expand replaces the step views instead of adding a
			// second copy.
			container.removeAllViews();
			for (int i = 0; i < section.getSteps().size(); i++) {
				SectionStep step = section.getSteps().get(i);
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_tk_section_record, container, false);
				TextView tvStep = (TextView) view.findViewById(R.id.tv_step_name);
				LinearLayout llActvityContainer = (LinearLayout) view.findViewById(R.id.ll_container);
				// Steps use the same fallback as sections, based on the 1-based step index.
				if (TextUtils.isEmpty(step.getName())) {
					tvStep.setText("步骤" + Utils.num2Upper(i + 1));
				} else {
					tvStep.setText(step.getName());
				}
				// The four activity rows are added in this fixed order, and each only when its
				// text is non-empty.
				if (!TextUtils.isEmpty(step.getTeacherSupport())) {
					inflateStepActivity("教师支持:", step.getTeacherSupport(), llActvityContainer);
				}
				if (!TextUtils.isEmpty(step.getStudentActivity())) {
					inflateStepActivity("学生活动:", step.getStudentActivity(), llActvityContainer);
				}
				if (!TextUtils.isEmpty(step.getActivityResource())) {
					inflateStepActivity("活动资源:", step.getActivityResource(), llActvityContainer);
				}

				if (!TextUtils.isEmpty(step.getActivityRemark())) {
					inflateStepActivity("活动备注:", step.getActivityRemark(), llActvityContainer);
				}

				container.addView(view);
			}
		}
	}

	/**
	 * Adds one label-and-text row to the step's own container, inflated against that container so
	 * its layout parameters apply.
	 */
	private void inflateStepActivity(String title, String content, LinearLayout llActvityContainer) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_tk_step_activity, llActvityContainer, false);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		tvName.setText(title);
		tvContent.setText(content);
		llActvityContainer.addView(view);
	}

}
