/*
 * Gives ButterKnife a binder for a work-list row holder: each bind call creates a new binding that
 * fills the holder's views from the given source.
 */
package cn.edu.pellazo.lcell.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkListAdapter$SimpleViewHolder_ViewBinder implements ViewBinder<WorkListAdapter.SimpleViewHolder> {
  @Override
  public Unbinder bind(Finder finder, WorkListAdapter.SimpleViewHolder target, Object source) {
    return new WorkListAdapter$SimpleViewHolder_ViewBinding<>(target, finder, source);
  }
}
