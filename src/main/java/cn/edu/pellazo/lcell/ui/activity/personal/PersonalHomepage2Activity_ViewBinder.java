/*
 * Entry point that ButterKnife calls for PersonalHomepage2Activity; every bind call builds a new
 * PersonalHomepage2Activity_ViewBinding and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalHomepage2Activity_ViewBinder implements ViewBinder<PersonalHomepage2Activity> {
  @Override
  public Unbinder bind(Finder finder, PersonalHomepage2Activity target, Object source) {
    return new PersonalHomepage2Activity_ViewBinding<>(target, finder, source);
  }
}
