/*
 * Butter Knife factory that creates a MsgSystemDetailActivity_ViewBinding for a target and view
 * source, binding its views as the object is created.
 */
package cn.edu.pellazo.lcell.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MsgSystemDetailActivity_ViewBinder implements ViewBinder<MsgSystemDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MsgSystemDetailActivity target, Object source) {
    return new MsgSystemDetailActivity_ViewBinding<>(target, finder, source);
  }
}
