/*
 * Assigns each of the thirteen views that MarkingDetailsActivity declares with @BindView to its
 * field, and clears them again on unbind. The constructor performs every lookup at once through
 * Finder.findRequiredViewAsType, which requires each id to be present and to have the declared
 * type; the quoted field name is used in the error when it is not. unbind sets every field to null
 * and then drops the target, so the binding can be cleared only once.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

public class MarkingDetailsActivity_ViewBinding<T extends MarkingDetailsActivity> implements Unbinder {
  /**
   * Kept until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Looks up all views in source at construction time, so the layout must already be set when the
   * binding is created.
   */
  public MarkingDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.activityMarkingDetailsTabRecycler = finder.findRequiredViewAsType(source, R.id.activity_marking_details_tab_recycler, "field 'activityMarkingDetailsTabRecycler'", RecyclerView.class);
    target.activityMarkingDetailsItemNum = finder.findRequiredViewAsType(source, R.id.activity_marking_details_item_num, "field 'activityMarkingDetailsItemNum'", TextView.class);
    target.activityMarkingDetailsItemWorkName = finder.findRequiredViewAsType(source, R.id.activity_marking_details_item_work_name, "field 'activityMarkingDetailsItemWorkName'", TextView.class);
    target.activityMarkingDetailsItemCreator = finder.findRequiredViewAsType(source, R.id.activity_marking_details_item_creator, "field 'activityMarkingDetailsItemCreator'", TextView.class);
    target.activityMarkingDetailsItemTime = finder.findRequiredViewAsType(source, R.id.activity_marking_details_item_time, "field 'activityMarkingDetailsItemTime'", TextView.class);
    target.activityMarkingDetailsItemNeedMarkingCount = finder.findRequiredViewAsType(source, R.id.activity_marking_details_item_need_marking_count, "field 'activityMarkingDetailsItemNeedMarkingCount'", TextView.class);
    target.activityMarkingDetailsItemHadMarkingCount = finder.findRequiredViewAsType(source, R.id.activity_marking_details_item_had_marking_count, "field 'activityMarkingDetailsItemHadMarkingCount'", TextView.class);
    target.activityMarkingDetailsItemEndScore = finder.findRequiredViewAsType(source, R.id.activity_marking_details_item_end_score, "field 'activityMarkingDetailsItemEndScore'", TextView.class);
    target.activityMarkingDetailsContain = finder.findRequiredViewAsType(source, R.id.activity_marking_details_contain, "field 'activityMarkingDetailsContain'", FrameLayout.class);
    target.activityMarkingDetailsRecycler = finder.findRequiredViewAsType(source, R.id.activity_marking_details_recycler, "field 'activityMarkingDetailsRecycler'", RecyclerView.class);
    target.activityMarkingDetailsScroll = finder.findRequiredViewAsType(source, R.id.activity_marking_details_scroll, "field 'activityMarkingDetailsScroll'", ScrollView.class);
    target.activityMarkingDetailsEmpty = finder.findRequiredViewAsType(source, R.id.activity_marking_details_empty, "field 'activityMarkingDetailsEmpty'", CustomEmptyView.class);
    target.activityMarkingDetailsHeadContain = finder.findRequiredViewAsType(source, R.id.activity_marking_details_head_contain, "field 'activityMarkingDetailsHeadContain'", LinearLayout.class);
  }

  /**
   * Setting the fields to null drops the activity's references to its views; a second call finds
   * no target and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityMarkingDetailsTabRecycler = null;
    target.activityMarkingDetailsItemNum = null;
    target.activityMarkingDetailsItemWorkName = null;
    target.activityMarkingDetailsItemCreator = null;
    target.activityMarkingDetailsItemTime = null;
    target.activityMarkingDetailsItemNeedMarkingCount = null;
    target.activityMarkingDetailsItemHadMarkingCount = null;
    target.activityMarkingDetailsItemEndScore = null;
    target.activityMarkingDetailsContain = null;
    target.activityMarkingDetailsRecycler = null;
    target.activityMarkingDetailsScroll = null;
    target.activityMarkingDetailsEmpty = null;
    target.activityMarkingDetailsHeadContain = null;

    // Cleared last, after every field, so the null check at the top of unbind catches repeated
    // calls.
    this.target = null;
  }
}
