package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for ExerciseReviewActivity: the constructor assigns its bound view fields
 * and routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class ExerciseReviewActivity_ViewBinding<T extends ExerciseReviewActivity> implements Unbinder {
  protected T target;

  private View viewActivityExerciseReview;
  private View viewActivityExerciseContain;

  public ExerciseReviewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.activityExerciseRecycler = finder.findRequiredViewAsType(source, R.id.activity_exercise_recycler, "field 'activityExerciseRecycler'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.activity_exercise_review, "field 'activityExerciseReview' and method 'onViewClicked'");
    target.activityExerciseReview = finder.castView(view, R.id.activity_exercise_review, "field 'activityExerciseReview'", TextView.class);
    viewActivityExerciseReview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_exercise_contain, "method 'onViewClicked'");
    viewActivityExerciseContain = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityExerciseRecycler = null;
    target.activityExerciseReview = null;

    viewActivityExerciseReview.setOnClickListener(null);
    viewActivityExerciseReview = null;
    viewActivityExerciseContain.setOnClickListener(null);
    viewActivityExerciseContain = null;

    this.target = null;
  }
}
