/*
 * Gives ButterKnife a MeActivity_ViewBinding for a MeActivity target; that binding does every view
 * lookup and all click wiring.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MeActivity_ViewBinder implements ViewBinder<MeActivity> {
  @Override
  public Unbinder bind(Finder finder, MeActivity target, Object source) {
    return new MeActivity_ViewBinding<>(target, finder, source);
  }
}
