/*
 * Hands ButterKnife a SecurityActivity_ViewBinding for the target; the returned Unbinder later
 * releases the bound views.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SecurityActivity_ViewBinder implements ViewBinder<SecurityActivity> {
  @Override public Unbinder bind(Finder finder, SecurityActivity target, Object source) {
    return new SecurityActivity_ViewBinding<>(target, finder, source);
  }
}
