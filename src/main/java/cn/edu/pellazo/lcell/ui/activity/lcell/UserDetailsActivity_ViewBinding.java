package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for UserDetailsActivity: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class UserDetailsActivity_ViewBinding<T extends UserDetailsActivity> implements Unbinder {
  protected T target;

  public UserDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.activityUserDetailsRecycler = finder.findRequiredViewAsType(source, R.id.activity_user_details_recycler, "field 'activityUserDetailsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityUserDetailsRecycler = null;

    this.target = null;
  }
}
