/*
 * Connects PhoneActivity to its layout: tvPhoneNumber is assigned, and the change-number button
 * gets a click listener that calls onViewClicked. unbind undoes both.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Binds PhoneActivity's number text and routes the change button to onViewClicked; unbind clears
 * the field and the listener again.
 */
public class PhoneActivity_ViewBinding<T extends PhoneActivity> implements Unbinder {
  protected T target;

  /**
   * The button has no field on the target, so this reference is the only way unbind can remove its
   * listener.
   */
  private View viewBtnChangePhone;

  public PhoneActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvPhoneNumber = finder.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_change_phone, "method 'onViewClicked'");
    viewBtnChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped because onViewClicked takes no argument. The debouncing
        // base ignores a click that arrives before the previous click's re-enable post has run.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPhoneNumber = null;

    viewBtnChangePhone.setOnClickListener(null);
    viewBtnChangePhone = null;

    this.target = null;
  }
}
