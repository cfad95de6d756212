/*
 * Supplies ButterKnife with the binder for MessageAdapter.ViewHolder, where each bind call builds
 * a fresh binding object that fills the holder's view fields from source.
 */
package cn.edu.pellazo.lcell.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageAdapter$ViewHolder_ViewBinder implements ViewBinder<cn.edu.pellazo.lcell.adapter.MessageAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, cn.edu.pellazo.lcell.adapter.MessageAdapter.ViewHolder target,
      Object source) {
    return new MessageAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
