/*
 * Gives ButterKnife a binder for MarkingDetailsActivity: each bind call returns a new
 * MarkingDetailsActivity_ViewBinding that fills the activity's view fields from the source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarkingDetailsActivity_ViewBinder implements ViewBinder<MarkingDetailsActivity> {
  @Override public Unbinder bind(Finder finder, MarkingDetailsActivity target, Object source) {
    return new MarkingDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
