/*
 * Connects EvaluateResultActivity's annotated fields and click handler to its views, and later
 * undoes that. The constructor looks up each view by id, casts it, stores it in the target and
 * registers onClickView on the two clickable texts; unbind clears all of it and may run only once.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.MyExaListview;

public class EvaluateResultActivity_ViewBinding<T extends EvaluateResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from tv_change; the next field does the same
   * for tv_other.
   */
  private View view2131755371;

  private View view2131755377;

  public EvaluateResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups fail when an id is missing from the layout or has the wrong view type,
    // so the layout must keep these ids.
    target.mListview = finder.findRequiredViewAsType(source, R.id.result_listview, "field 'mListview'", MyExaListview.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEvaluate = finder.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onClickView'");
    target.tvChange = finder.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    view2131755371 = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvEva1 = finder.findRequiredViewAsType(source, R.id.tv_evaluate1, "field 'tvEva1'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onClickView'");
    target.tvOther = finder.castView(view, R.id.tv_other, "field 'tvOther'", TextView.class);
    view2131755377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvEvaTotal = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tvEvaTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListview = null;
    target.tvTitle = null;
    target.tvEvaluate = null;
    target.tvChange = null;
    target.tvEva1 = null;
    target.tvOther = null;
    target.tvEvaTotal = null;

    // Detaching the listeners drops their references to the target, so the activity is not kept
    // alive through its views.
    view2131755371.setOnClickListener(null);
    view2131755371 = null;
    view2131755377.setOnClickListener(null);
    view2131755377 = null;

    this.target = null;
  }
}
