package cn.edu.pellazo.lcell.ui.activity;

import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for MainActivity: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mNavGroup = finder.findRequiredViewAsType(source, R.id.rg_bottom_nav, "field 'mNavGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavGroup = null;

    this.target = null;
  }
}
