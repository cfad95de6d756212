/*
 * Creates the MsgReviewFragment_ViewBinding that binds a MsgReviewFragment's views and returns it
 * as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgReviewFragment_ViewBinder implements ViewBinder<MsgReviewFragment> {
  @Override
  public Unbinder bind(Finder finder, MsgReviewFragment target, Object source) {
    return new MsgReviewFragment_ViewBinding<>(target, finder, source);
  }
}
