/*
 * Gives ButterKnife a factory for TalkEditActivity: bind returns a new
 * TalkEditActivity_ViewBinding that performs the lookups.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TalkEditActivity_ViewBinder implements ViewBinder<TalkEditActivity> {
  @Override public Unbinder bind(Finder finder, TalkEditActivity target, Object source) {
    return new TalkEditActivity_ViewBinding<>(target, finder, source);
  }
}
