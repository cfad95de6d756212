/*
 * Binds a VoteActivity by passing the target, finder and source to a new VoteActivity_ViewBinding,
 * which does the binding and is returned as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoteActivity_ViewBinder implements ViewBinder<VoteActivity> {
  @Override public Unbinder bind(Finder finder, VoteActivity target, Object source) {
    return new VoteActivity_ViewBinding<>(target, finder, source);
  }
}
