/*
 * Binds the two headings and two RecyclerViews of CommunityActiveMemberActivity and sends taps on
 * the warn view to its onViewClicked method. Binding fails at once if an id is missing or holds
 * the wrong view type. unbind clears the four fields, detaches the listener and marks the binding
 * spent, so a second call throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class CommunityActiveMemberActivity_ViewBinding<T extends CommunityActiveMemberActivity> implements Unbinder {
  protected T target;

  private View mWarnView;

  public CommunityActiveMemberActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.activityActiveMemberSuperTitle = finder.findRequiredViewAsType(source, R.id.activity_active_member_super_title, "field 'activityActiveMemberSuperTitle'", TextView.class);
    target.activityActiveMemberSuper = finder.findRequiredViewAsType(source, R.id.activity_active_member_super, "field 'activityActiveMemberSuper'", RecyclerView.class);
    target.activityActiveMemberAllTitle = finder.findRequiredViewAsType(source, R.id.activity_active_member_all_title, "field 'activityActiveMemberAllTitle'", TextView.class);
    target.activityActiveMemberAll = finder.findRequiredViewAsType(source, R.id.activity_active_member_all, "field 'activityActiveMemberAll'", RecyclerView.class);
    // The warn view has no field on the activity, so the binding keeps it in mWarnView. Without
    // that reference unbind could not detach its listener.
    view = finder.findRequiredView(source, R.id.activity_active_member_warn, "method 'onViewClicked'");
    mWarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The tapped view is not passed on, which matches the no-argument onViewClicked.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityActiveMemberSuperTitle = null;
    target.activityActiveMemberSuper = null;
    target.activityActiveMemberAllTitle = null;
    target.activityActiveMemberAll = null;

    mWarnView.setOnClickListener(null);
    mWarnView = null;

    this.target = null;
  }
}
