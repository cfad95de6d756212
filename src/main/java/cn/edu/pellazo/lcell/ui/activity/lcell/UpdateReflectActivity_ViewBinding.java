/*
 * Finds the three views of UpdateReflectActivity by resource id and assigns them to the activity's
 * fields. It attaches a click listener to the post view that forwards to onClickView. That view is
 * kept in a field so unbind can remove its listener. unbind clears every reference and works only
 * once.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class UpdateReflectActivity_ViewBinding<T extends UpdateReflectActivity> implements Unbinder {
  protected T target;

  private View view2131756356;

  public UpdateReflectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is absent from the
    // layout or has a different view type.
    target.editReflect = finder.findRequiredViewAsType(source, R.id.edit, "field 'editReflect'", EditText.class);
    target.fontTotal = finder.findRequiredViewAsType(source, R.id.font_total, "field 'fontTotal'", TextView.class);
    view = finder.findRequiredView(source, R.id.post_reflect, "field 'postReflect' and method 'onClickView'");
    target.postReflect = finder.castView(view, R.id.post_reflect, "field 'postReflect'", TextView.class);
    view2131756356 = view;
    // DebouncingOnClickListener ignores repeat clicks arriving in quick succession, so a rapid
    // double tap yields one onClickView call.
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
    // target is set to null at the end of unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editReflect = null;
    target.fontTotal = null;
    target.postReflect = null;

    view2131756356.setOnClickListener(null);
    view2131756356 = null;

    this.target = null;
  }
}
