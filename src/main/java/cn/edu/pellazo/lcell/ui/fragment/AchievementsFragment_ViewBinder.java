/*
 * Factory for the AchievementsFragment binding: it wraps target, finder and source in an
 * AchievementsFragment_ViewBinding, whose constructor does the lookups.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AchievementsFragment_ViewBinder implements ViewBinder<AchievementsFragment> {
  @Override public Unbinder bind(final Finder finder, final AchievementsFragment target, Object source) {
    return new AchievementsFragment_ViewBinding<>(target, finder, source);
  }
}
