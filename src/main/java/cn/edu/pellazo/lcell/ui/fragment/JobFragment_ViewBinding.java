/*
 * Assigns the required job_ll view to mJobLinearLayout; unbind nulls that field and the target, so
 * a second unbind throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.WarpLinearLayout;

// Generated code from Butter Knife. Do not modify!
public class JobFragment_ViewBinding<T extends JobFragment> implements Unbinder {
  protected T target;

  public JobFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mJobLinearLayout = finder.findRequiredViewAsType(source, R.id.job_ll, "field 'mJobLinearLayout'", WarpLinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mJobLinearLayout = null;

    this.target = null;
  }
}
