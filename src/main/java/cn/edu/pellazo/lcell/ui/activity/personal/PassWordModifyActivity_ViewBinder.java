/*
 * Creates the ButterKnife binding for `PassWordModifyActivity` by passing the target, finder and
 * source to `PassWordModifyActivity_ViewBinding`.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PassWordModifyActivity_ViewBinder implements ViewBinder<PassWordModifyActivity> {
  @Override
  public Unbinder bind(Finder finder, PassWordModifyActivity target, Object source) {
    return new PassWordModifyActivity_ViewBinding<>(target, finder, source);
  }
}
