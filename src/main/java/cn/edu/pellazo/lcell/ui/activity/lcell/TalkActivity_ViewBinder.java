/*
 * Gives ButterKnife a factory for TalkActivity: bind wraps the target and view source in a new
 * TalkActivity_ViewBinding, which performs the lookups.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TalkActivity_ViewBinder implements ViewBinder<TalkActivity> {
  @Override public Unbinder bind(Finder finder, TalkActivity target, Object source) {
    return new TalkActivity_ViewBinding<>(target, finder, source);
  }
}
