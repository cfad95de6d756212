/*
 * Butter Knife calls bind() with the fragment and its root view, and the returned binding is what
 * the fragment later unbinds.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding off to MsgSystemFragment_ViewBinding.
 */
public final class MsgSystemFragment_ViewBinder implements ViewBinder<MsgSystemFragment> {
  @Override
  public Unbinder bind(Finder finder, MsgSystemFragment target, Object source) {
    // Each call creates a fresh binding that assigns the fields at once.
    return new MsgSystemFragment_ViewBinding<>(target, finder, source);
  }
}
