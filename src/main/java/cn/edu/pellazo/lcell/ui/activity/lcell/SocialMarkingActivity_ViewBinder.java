/*
 * Serves as ButterKnife's ViewBinder entry point for SocialMarkingActivity, passing finder, target
 * and source to a new SocialMarkingActivity_ViewBinding that the caller keeps as its Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SocialMarkingActivity_ViewBinder implements ViewBinder<SocialMarkingActivity> {
  @Override
  public Unbinder bind(Finder finder, SocialMarkingActivity target, Object source) {
    return new SocialMarkingActivity_ViewBinding<>(target, finder, source);
  }
}
