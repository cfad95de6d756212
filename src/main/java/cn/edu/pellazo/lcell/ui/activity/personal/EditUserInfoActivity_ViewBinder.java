/*
 * Gives ButterKnife a ViewBinder for EditUserInfoActivity; bind hands target, finder and source to
 * a new EditUserInfoActivity_ViewBinding, which finds the views and attaches the click listener.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditUserInfoActivity_ViewBinder implements ViewBinder<cn.edu.pellazo.lcell.ui.activity.personal.EditUserInfoActivity> {
  @Override
  public Unbinder bind(final Finder finder, final cn.edu.pellazo.lcell.ui.activity.personal.EditUserInfoActivity target,
      Object source) {
    return new cn.edu.pellazo.lcell.ui.activity.personal.EditUserInfoActivity_ViewBinding<>(target, finder, source);
  }
}
