/*
 * Fills the activity's list and swipe-layout fields from the source when constructed, then nulls
 * them on unbind. The target is kept only until unbind, so a second unbind throws instead of
 * clearing again.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class LCellUserActivity_ViewBinding<T extends LCellUserActivity> implements Unbinder {
  protected T target;

  public LCellUserActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view has another type; the quoted field
    // name is used in that error.
    target.activityLcellUserList = finder.findRequiredViewAsType(source, R.id.activity_lcell_user_list, "field 'activityLcellUserList'", ExpandableListView.class);
    target.activityLcellUserSwipe = finder.findRequiredViewAsType(source, R.id.activity_lcell_user_swipe, "field 'activityLcellUserSwipe'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityLcellUserList = null;
    target.activityLcellUserSwipe = null;

    this.target = null;
  }
}
