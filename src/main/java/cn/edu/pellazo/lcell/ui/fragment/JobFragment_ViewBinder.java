package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class JobFragment_ViewBinder implements ViewBinder<JobFragment> {
  /**
   * Builds the binding that assigns the fragment's views.
   */
  @Override
  public Unbinder bind(Finder finder, JobFragment target, Object source) {
    return new JobFragment_ViewBinding<>(target, finder, source);
  }
}
