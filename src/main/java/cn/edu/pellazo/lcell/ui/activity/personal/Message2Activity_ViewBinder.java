/*
 * Binds a Message2Activity by creating its Message2Activity_ViewBinding.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Factory through which Butter Knife's ViewBinder path creates the binding for a Message2Activity.
 */
public final class Message2Activity_ViewBinder implements ViewBinder<Message2Activity> {
  @Override
  public Unbinder bind(Finder finder, Message2Activity target, Object source) {
    // The binding assigns every view in its constructor, so the Unbinder returned here is already
    // bound.
    return new Message2Activity_ViewBinding<>(target, finder, source);
  }
}
