/*
 * Called by ButterKnife to bind a Register2Activity; bind passes target, finder and source to a
 * new Register2Activity_ViewBinding.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Register2Activity_ViewBinder implements ViewBinder<Register2Activity> {
  @Override public Unbinder bind(Finder finder, Register2Activity target, Object source) {
    return new Register2Activity_ViewBinding<>(target, finder, source);
  }
}
