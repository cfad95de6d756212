/*
 * Butter Knife calls bind() with the fragment and its root view, and receives the binding that the
 * fragment later unbinds.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding off to MsgVerificationFragment_ViewBinding.
 */
public final class MsgVerificationFragment_ViewBinder implements ViewBinder<MsgVerificationFragment> {
  @Override
  public Unbinder bind(Finder finder, MsgVerificationFragment target, Object source) {
    // Each call builds a new binding, which assigns both recycler fields at once.
    return new MsgVerificationFragment_ViewBinding<>(target, finder, source);
  }
}
