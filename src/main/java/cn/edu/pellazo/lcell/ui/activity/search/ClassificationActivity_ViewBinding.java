/*
 * Finds ClassificationActivity's radio group, three radio buttons and two labels in the source,
 * stores them in the activity's fields, and routes clicks on both labels to onViewClicked. unbind
 * reverses this: it nulls the fields, detaches both click listeners and drops the target, and
 * calling it a second time throws.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class ClassificationActivity_ViewBinding<T extends ClassificationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the tv_reset click listener.
   */
  private View view2131755296;

  /**
   * Kept only so that unbind can remove the tv_ok click listener.
   */
  private View view2131755297;

  public ClassificationActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rg = finder.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.rb1 = finder.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = finder.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = finder.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    // findRequiredView fails if tv_reset is absent; the description names the field and method
    // that need it.
    view = finder.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = finder.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    view2131755296 = view;
    // A debouncing listener, so rapid repeat taps do not run onViewClicked several times over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rg = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.tvReset = null;
    target.tvOk = null;

    view2131755296.setOnClickListener(null);
    view2131755296 = null;
    view2131755297.setOnClickListener(null);
    view2131755297 = null;

    this.target = null;
  }
}
