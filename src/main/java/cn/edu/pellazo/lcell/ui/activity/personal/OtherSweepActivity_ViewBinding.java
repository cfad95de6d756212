/*
 * Sets OtherSweepActivity.tvSweepContent from the view tree and clears it again in unbind.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Binds OtherSweepActivity's content text as a required view; unbind clears it.
 */
public class OtherSweepActivity_ViewBinding<T extends OtherSweepActivity> implements Unbinder {
  protected T target;

  /**
   * Throws if R.id.tv_sweep_content is absent from source or is not a TextView.
   */
  public OtherSweepActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvSweepContent = finder.findRequiredViewAsType(source, R.id.tv_sweep_content, "field 'tvSweepContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a null target marks a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSweepContent = null;

    this.target = null;
  }
}
