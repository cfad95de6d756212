package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for UserCompletionActivity: the constructor assigns its bound view fields
 * and unbind() clears them again.
 */
public class UserCompletionActivity_ViewBinding<T extends UserCompletionActivity> implements Unbinder {
  protected T target;

  public UserCompletionActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.activityUserCompletionRecycler = finder.findRequiredViewAsType(source, R.id.activity_user_completion_recycler, "field 'activityUserCompletionRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityUserCompletionRecycler = null;

    this.target = null;
  }
}
