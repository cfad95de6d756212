/*
 * Connects the activity's eight @BindView fields to views found by id in a source object, and
 * later clears them. The constructor must run before the activity uses those fields. unbind may be
 * called only once for each binding.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

public class LearnerMarkedDetailsActivity_ViewBinding<T extends LearnerMarkedDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when no view has the id or the view is not of the given type, and
   * the quoted field name appears in that error.
   */
  public LearnerMarkedDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.activityLearnerMarkedDetailsItemNum = finder.findRequiredViewAsType(source, R.id.activity_learner_marked_details_item_num, "field 'activityLearnerMarkedDetailsItemNum'", TextView.class);
    target.activityLearnerMarkedDetailsWorkName = finder.findRequiredViewAsType(source, R.id.activity_learner_marked_details_work_name, "field 'activityLearnerMarkedDetailsWorkName'", TextView.class);
    target.activityLearnerMarkedDetailsContain = finder.findRequiredViewAsType(source, R.id.activity_learner_marked_details_contain, "field 'activityLearnerMarkedDetailsContain'", FrameLayout.class);
    target.activityLearnerMarkedDetailsCount = finder.findRequiredViewAsType(source, R.id.activity_learner_marked_details_count, "field 'activityLearnerMarkedDetailsCount'", TextView.class);
    target.activityLearnerMarkedDetailsScore = finder.findRequiredViewAsType(source, R.id.activity_learner_marked_details_score, "field 'activityLearnerMarkedDetailsScore'", TextView.class);
    target.activityLearnerMarkedDetailsItemRecycler = finder.findRequiredViewAsType(source, R.id.activity_learner_marked_details_item_recycler, "field 'activityLearnerMarkedDetailsItemRecycler'", RecyclerView.class);
    target.activityLearnerMarkedDetailsScroll = finder.findRequiredViewAsType(source, R.id.activity_learner_marked_details_scroll, "field 'activityLearnerMarkedDetailsScroll'", ScrollView.class);
    target.activityLearnerMarkedDetailsEmpty = finder.findRequiredViewAsType(source, R.id.activity_learner_marked_details_empty, "field 'activityLearnerMarkedDetailsEmpty'", CustomEmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means an earlier unbind already ran, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null drops the activity's references to its views.
    target.activityLearnerMarkedDetailsItemNum = null;
    target.activityLearnerMarkedDetailsWorkName = null;
    target.activityLearnerMarkedDetailsContain = null;
    target.activityLearnerMarkedDetailsCount = null;
    target.activityLearnerMarkedDetailsScore = null;
    target.activityLearnerMarkedDetailsItemRecycler = null;
    target.activityLearnerMarkedDetailsScroll = null;
    target.activityLearnerMarkedDetailsEmpty = null;

    // Clearing target after the fields is what makes any later unbind call throw.
    this.target = null;
  }
}
