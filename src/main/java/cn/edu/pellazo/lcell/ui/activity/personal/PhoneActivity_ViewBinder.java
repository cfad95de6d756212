/*
 * Entry point that ButterKnife calls for PhoneActivity; every bind call returns a new
 * PhoneActivity_ViewBinding as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhoneActivity_ViewBinder implements ViewBinder<PhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, PhoneActivity target, Object source) {
    return new PhoneActivity_ViewBinding<>(target, finder, source);
  }
}
