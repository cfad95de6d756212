/*
 * Links CheckWorkListAdapter.ViewHolder to ButterKnife: bind returns a new
 * CheckWorkListAdapter$ViewHolder_ViewBinding, which finds and assigns the holder's views and is
 * the Unbinder that later clears them.
 */
package cn.edu.pellazo.lcell.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CheckWorkListAdapter$ViewHolder_ViewBinder
    implements ViewBinder<CheckWorkListAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, CheckWorkListAdapter.ViewHolder target,
      Object source) {
    return new CheckWorkListAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
