/*
 * Creates the binding object for a CheckWorkInfoActivity from the finder and source; that
 * binding's constructor does the lookups and its unbind undoes them.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CheckWorkInfoActivity_ViewBinder implements ViewBinder<CheckWorkInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, CheckWorkInfoActivity target, Object source) {
    return new CheckWorkInfoActivity_ViewBinding<>(target, finder, source);
  }
}
