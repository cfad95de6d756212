/*
 * Returns a new SocialActivity_ViewBinding that ties SocialActivity's fields to views in source
 * and can later be undone through the returned Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SocialActivity_ViewBinder implements ViewBinder<SocialActivity> {
  @Override public Unbinder bind(Finder finder, SocialActivity target, Object source) {
    return new SocialActivity_ViewBinding<>(target, finder, source);
  }
}
