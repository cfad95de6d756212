/*
 * Creates an InstallationReminderActivity_ViewBinding for the given target and view source and
 * returns it as the Unbinder that later releases it.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InstallationReminderActivity_ViewBinder implements ViewBinder<InstallationReminderActivity> {
  @Override
  public Unbinder bind(Finder finder, InstallationReminderActivity target, Object source) {
    return new InstallationReminderActivity_ViewBinding<>(target, finder, source);
  }
}
