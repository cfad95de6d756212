/*
 * Binds the single pager view of PhotoViewPageActivity. The constructor looks it up by id and
 * stores it in activityPhotoPageViewpager, throwing if it is missing or of another type. unbind
 * clears both the field and target, so a repeated unbind throws.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.PhotoViewPager;

public class PhotoViewPageActivity_ViewBinding<T extends PhotoViewPageActivity> implements Unbinder {
  protected T target;

  public PhotoViewPageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.activityPhotoPageViewpager = finder.findRequiredViewAsType(source, R.id.activity_photo_page_viewpager, "field 'activityPhotoPageViewpager'", PhotoViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityPhotoPageViewpager = null;

    this.target = null;
  }
}
