/*
 * Lets ButterKnife bind a PersonalTrendsFragment by building a PersonalTrendsFragment_ViewBinding
 * from the given finder and source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalTrendsFragment_ViewBinder implements ViewBinder<PersonalTrendsFragment> {
  @Override
  public Unbinder bind(Finder finder, PersonalTrendsFragment target, Object source) {
    return new PersonalTrendsFragment_ViewBinding<>(target, finder, source);
  }
}
