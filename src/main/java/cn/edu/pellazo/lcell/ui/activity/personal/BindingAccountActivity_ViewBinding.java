package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for BindingAccountActivity: the constructor assigns its bound view fields
 * and routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class BindingAccountActivity_ViewBinding<T extends BindingAccountActivity> implements Unbinder {
  protected T target;

  private View viewButtonEnsure;

  public BindingAccountActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textSubTitle = finder.findRequiredViewAsType(source, R.id.text_sub_title, "field 'textSubTitle'", TextView.class);
    target.textEntry1 = finder.findRequiredViewAsType(source, R.id.text_entry_1, "field 'textEntry1'", TextView.class);
    target.textEntry2 = finder.findRequiredViewAsType(source, R.id.text_entry_2, "field 'textEntry2'", TextView.class);
    view = finder.findRequiredView(source, R.id.button_ensure, "method 'onViewClicked'");
    viewButtonEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.textSubTitle = null;
    target.textEntry1 = null;
    target.textEntry2 = null;

    viewButtonEnsure.setOnClickListener(null);
    viewButtonEnsure = null;

    this.target = null;
  }
}
