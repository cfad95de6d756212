/*
 * Connects a CreateWorkActivity to its layout: construction looks up one EditText and two
 * clickable views in the source, and unbind() later undoes every assignment it made. Every lookup
 * is required, so the constructor fails if the layout lacks any of these ids, and unbind() can run
 * only once per binding.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for CreateWorkActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class CreateWorkActivity_ViewBinding<T extends CreateWorkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only here so unbind() can remove the listeners; the target has no field for either view.
   */
  private View viewCreateWorksTvNegative;
  private View viewCreateWorksTvPositive;

  public CreateWorkActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the id and checks the class; the quoted description only
    // appears in the error for a missing or mistyped view.
    target.createWorksEdit = finder.findRequiredViewAsType(source, R.id.create_works_edit, "field 'createWorksEdit'", EditText.class);
    view = finder.findRequiredView(source, R.id.create_works_tv_negative, "method 'onViewClicked'");
    viewCreateWorksTvNegative = view;
    // Both views share one handler, so onViewClicked must tell them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.create_works_tv_positive, "method 'onViewClicked'");
    viewCreateWorksTvPositive = view;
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
    // Nulling target at the end of unbind() makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createWorksEdit = null;

    // Listeners are removed through the saved handles, since the target never held these views.
    viewCreateWorksTvNegative.setOnClickListener(null);
    viewCreateWorksTvNegative = null;
    viewCreateWorksTvPositive.setOnClickListener(null);
    viewCreateWorksTvPositive = null;

    this.target = null;
  }
}
