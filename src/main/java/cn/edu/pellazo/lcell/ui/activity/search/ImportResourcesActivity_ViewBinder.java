/*
 * Binds an ImportResourcesActivity by creating an ImportResourcesActivity_ViewBinding for it,
 * which is also the Unbinder returned.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImportResourcesActivity_ViewBinder implements ViewBinder<ImportResourcesActivity> {
  @Override
  public Unbinder bind(Finder finder, ImportResourcesActivity target, Object source) {
    return new ImportResourcesActivity_ViewBinding<>(target, finder, source);
  }
}
