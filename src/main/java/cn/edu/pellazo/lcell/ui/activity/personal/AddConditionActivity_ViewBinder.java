/*
 * Hands the finder, target activity and source to AddConditionActivity_ViewBinding, whose Unbinder
 * later releases the bound views and click listeners.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddConditionActivity_ViewBinder implements ViewBinder<AddConditionActivity> {
  @Override
  public Unbinder bind(Finder finder, AddConditionActivity target, Object source) {
    return new AddConditionActivity_ViewBinding<>(target, finder, source);
  }
}
