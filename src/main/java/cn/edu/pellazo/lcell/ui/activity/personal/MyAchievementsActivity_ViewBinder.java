/*
 * Gives ButterKnife a factory that builds a MyAchievementsActivity_ViewBinding from a
 * MyAchievementsActivity target and a view source.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAchievementsActivity_ViewBinder
    implements ViewBinder<MyAchievementsActivity> {
  @Override public Unbinder bind(Finder finder, MyAchievementsActivity target, Object source) {
    return new MyAchievementsActivity_ViewBinding<>(target, finder, source);
  }
}
