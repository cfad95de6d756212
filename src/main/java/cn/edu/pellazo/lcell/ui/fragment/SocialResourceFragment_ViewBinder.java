/*
 * Factory that ButterKnife calls to create a SocialResourceFragment_ViewBinding that binds a
 * fragment's views from a source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SocialResourceFragment_ViewBinder implements ViewBinder<SocialResourceFragment> {
  @Override
  public Unbinder bind(Finder finder, SocialResourceFragment target, Object source) {
    return new SocialResourceFragment_ViewBinding<>(target, finder, source);
  }
}
