/*
 * Binds ExerciseCreaterFragment's views. The constructor finds both tab TextViews and the top
 * LinearLayout in the source, stores them in the target's fields, and routes taps on either tab to
 * onClickView through debounced listeners. The two clickable views are kept so that unbind can
 * detach their listeners before clearing the target's fields and its own reference.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class ExerciseCreaterFragment_ViewBinding<T extends ExerciseCreaterFragment> implements Unbinder {
  protected T target;

  private View viewTvExercise;

  private View viewTvAnserSelect;

  public ExerciseCreaterFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description text if the id is absent, so the layout must
    // contain every bound view.
    view = finder.findRequiredView(source, R.id.tv_exercise, "field 'tvExercise' and method 'onClickView'");
    target.tvExercise = finder.castView(view, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    viewTvExercise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_anser_select, "field 'tvAnserSelect' and method 'onClickView'");
    target.tvAnserSelect = finder.castView(view, R.id.tv_anser_select, "field 'tvAnserSelect'", TextView.class);
    viewTvAnserSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.llTop = finder.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvExercise = null;
    target.tvAnserSelect = null;
    target.llTop = null;

    // Listeners are removed because they hold the target, which would otherwise stay reachable
    // through the views.
    viewTvExercise.setOnClickListener(null);
    viewTvExercise = null;
    viewTvAnserSelect.setOnClickListener(null);
    viewTvAnserSelect = null;

    this.target = null;
  }
}
