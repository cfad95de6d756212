/*
 * Binds a BaseContentActivity's views by returning a new BaseContentActivity_ViewBinding for the
 * target, finder and source it receives.
 */
package cn.edu.pellazo.lcell.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseContentActivity_ViewBinder implements ViewBinder<BaseContentActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseContentActivity target, Object source) {
    return new BaseContentActivity_ViewBinding<>(target, finder, source);
  }
}
