/*
 * Connects AddConditionActivity's annotated fields to the views with matching ids and sends clicks
 * on the back button, menu icon and push button to onViewClicked. The constructor fills the fields
 * and keeps each clickable view so that unbind can detach its listener. unbind nulls the fields,
 * clears those listeners and drops the target, and it may run only once.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class AddConditionActivity_ViewBinding<T extends AddConditionActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  private View view2131755208;

  private View view2131755213;

  private View view2131755214;

  public AddConditionActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView checks that the view has the field's type.
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = finder.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view2131755208 = view;
    // A debouncing listener drops a rapid repeat tap before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addConditionEdit = finder.findRequiredViewAsType(source, R.id.add_condition_edit, "field 'addConditionEdit'", EditText.class);
    target.addConditionGrid = finder.findRequiredViewAsType(source, R.id.add_condition_grid, "field 'addConditionGrid'", RecyclerView.class);
    target.addConditionPermission = finder.findRequiredViewAsType(source, R.id.add_condition_permission, "field 'addConditionPermission'", TextView.class);
    view = finder.findRequiredView(source, R.id.add_condition_show_menu, "field 'addConditionShowMenu' and method 'onViewClicked'");
    target.addConditionShowMenu = finder.castView(view, R.id.add_condition_show_menu, "field 'addConditionShowMenu'", ImageView.class);
    view2131755213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addConditionEditCount = finder.findRequiredViewAsType(source, R.id.add_condition_edit_count, "field 'addConditionEditCount'", TextView.class);
    // The push button has no field, only a click listener, so its view is kept just so unbind can
    // clear it.
    view = finder.findRequiredView(source, R.id.add_condition_push, "method 'onViewClicked'");
    view2131755214 = view;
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.addConditionEdit = null;
    target.addConditionGrid = null;
    target.addConditionPermission = null;
    target.addConditionShowMenu = null;
    target.addConditionEditCount = null;

    // Listeners are removed so the views no longer reach the activity through these anonymous
    // listeners.
    view2131755208.setOnClickListener(null);
    view2131755208 = null;
    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755214.setOnClickListener(null);
    view2131755214 = null;

    this.target = null;
  }
}
