/*
 * Binds TalkEditActivity's edit box, counter and post button from source, and forwards post clicks
 * to onClickView through a debouncing listener, so a fast double tap is less likely to send the
 * same post twice. unbind nulls those fields and detaches the listener; calling it a second time
 * throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class TalkEditActivity_ViewBinding<T extends TalkEditActivity> implements Unbinder {
  protected T target;

  private View postView;

  public TalkEditActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.edit = finder.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.fontTotal = finder.findRequiredViewAsType(source, R.id.font_total, "field 'fontTotal'", TextView.class);
    view = finder.findRequiredView(source, R.id.post, "field 'post' and method 'onClickView'");
    target.post = finder.castView(view, R.id.post, "field 'post'", TextView.class);
    // Held so unbind can remove the listener after target.post has been cleared.
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit = null;
    target.fontTotal = null;
    target.post = null;

    postView.setOnClickListener(null);
    postView = null;

    this.target = null;
  }
}
