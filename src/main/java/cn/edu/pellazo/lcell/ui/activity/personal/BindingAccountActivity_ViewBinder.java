/*
 * Creates the ButterKnife binding for BindingAccountActivity, returning
 * BindingAccountActivity_ViewBinding as the Unbinder that later clears the activity's bound views.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindingAccountActivity_ViewBinder implements ViewBinder<BindingAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, BindingAccountActivity target, Object source) {
    return new BindingAccountActivity_ViewBinding<>(target, finder, source);
  }
}
