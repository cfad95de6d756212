/*
 * Entry point that ButterKnife calls for PhotoViewPageActivity; every bind call returns a new
 * PhotoViewPageActivity_ViewBinding as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoViewPageActivity_ViewBinder implements ViewBinder<PhotoViewPageActivity> {
  @Override
  public Unbinder bind(Finder finder, PhotoViewPageActivity target, Object source) {
    return new PhotoViewPageActivity_ViewBinding<>(target, finder, source);
  }
}
