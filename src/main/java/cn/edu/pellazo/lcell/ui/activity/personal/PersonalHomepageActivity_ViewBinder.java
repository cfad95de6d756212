/*
 * Entry point that ButterKnife calls for PersonalHomepageActivity; every bind call builds a new
 * PersonalHomepageActivity_ViewBinding and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalHomepageActivity_ViewBinder implements ViewBinder<PersonalHomepageActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonalHomepageActivity target, Object source) {
    return new PersonalHomepageActivity_ViewBinding<>(target, finder, source);
  }
}
