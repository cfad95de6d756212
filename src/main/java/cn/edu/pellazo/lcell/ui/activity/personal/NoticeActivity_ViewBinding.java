/*
 * Looks up NoticeActivity's title, toolbar, pull-to-refresh frame and notice list by id and stores
 * them on the activity. unbind nulls the same four fields and then drops the target.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Butter Knife binding for NoticeActivity: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class NoticeActivity_ViewBinding<T extends NoticeActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run in the order title, toolbar, srlHome, lvAllNotice. A missing or mistyped view
   * throws at that step, and the error names the field from its quoted description.
   */
  public NoticeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.srlHome = finder.findRequiredViewAsType(source, R.id.srl_home, "field 'srlHome'", PtrClassicFrameLayout.class);
    target.lvAllNotice = finder.findRequiredViewAsType(source, R.id.lv_all_notice, "field 'lvAllNotice'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toolbar = null;
    target.srlHome = null;
    target.lvAllNotice = null;

    this.target = null;
  }
}
