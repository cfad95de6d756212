/*
 * Connects ExerciseActivity's annotated fields and its click handler to views found in the source,
 * and undoes this on unbind. The constructor looks up each required view by id and casts it to the
 * field's type, then wires the post button's click. unbind clears the same four fields and the
 * listener, and it can run only once.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class ExerciseActivity_ViewBinding<T extends ExerciseActivity> implements Unbinder {
  protected T target;

  private View btnPostView;

  public ExerciseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_post, "field 'btnPost' and method 'onClickView'");
    target.btnPost = finder.castView(view, R.id.btn_post, "field 'btnPost'", TextView.class);
    // The post button's view is kept so that unbind can remove its listener.
    btnPostView = view;
    // A debounced listener forwards clicks to onClickView, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rlNullBg = finder.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlNullBg'", RelativeLayout.class);
    target.tvTag = finder.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivTag = finder.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnPost = null;
    target.rlNullBg = null;
    target.tvTag = null;
    target.ivTag = null;

    btnPostView.setOnClickListener(null);
    btnPostView = null;

    this.target = null;
  }
}
