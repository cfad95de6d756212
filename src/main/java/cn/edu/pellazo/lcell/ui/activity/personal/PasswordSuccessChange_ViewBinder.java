/*
 * Creates the ButterKnife binding for `PasswordSuccessChange` from the given finder, target and
 * source.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordSuccessChange_ViewBinder implements ViewBinder<PasswordSuccessChange> {
  @Override
  public Unbinder bind(Finder finder, PasswordSuccessChange target, Object source) {
    return new PasswordSuccessChange_ViewBinding<>(target, finder, source);
  }
}
