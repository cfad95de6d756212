/*
 * Gives ButterKnife a factory that builds a ModifyInfoActivity_ViewBinding for a given activity
 * target and view source.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyInfoActivity_ViewBinder
    implements ViewBinder<ModifyInfoActivity> {
  @Override public Unbinder bind(Finder finder, ModifyInfoActivity target, Object source) {
    return new ModifyInfoActivity_ViewBinding<>(target, finder, source);
  }
}
