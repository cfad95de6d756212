/*
 * Connects ExerciseInfoActivity to its layout. The constructor looks up every required view by id,
 * assigns it to the matching target field with the expected type, and wires four text views to
 * onClickView. unbind reverses all of that: it nulls the fields, detaches the click listeners and
 * clears target, so a second unbind fails.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.MyScrollView;

public class ExerciseInfoActivity_ViewBinding<T extends ExerciseInfoActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View viewRadio;

  private View viewCheck;

  private View viewJudge;

  private View viewSubjective;

  public ExerciseInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails immediately if the id is missing from the source or the view is
    // not of the given class. The quoted text names the field in that error.
    target.rlInfo = finder.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", LinearLayout.class);
    target.llRadio = finder.findRequiredViewAsType(source, R.id.ll_radio, "field 'llRadio'", LinearLayout.class);
    target.llCheck = finder.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    target.llJudge = finder.findRequiredViewAsType(source, R.id.ll_judge, "field 'llJudge'", LinearLayout.class);
    target.llSubjective = finder.findRequiredViewAsType(source, R.id.ll_subjective, "field 'llSubjective'", LinearLayout.class);
    target.tvTagRadio = finder.findRequiredViewAsType(source, R.id.tv_radio_tag, "field 'tvTagRadio'", TextView.class);
    target.tvTagCheck = finder.findRequiredViewAsType(source, R.id.tv_check_tag, "field 'tvTagCheck'", TextView.class);
    target.tvTagJudge = finder.findRequiredViewAsType(source, R.id.tv_judge_tag, "field 'tvTagJudge'", TextView.class);
    target.tvTagSubjective = finder.findRequiredViewAsType(source, R.id.tv_subjective_tag, "field 'tvTagSubjective'", TextView.class);
    target.tvTotal = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_1, "field 'scrollView'", MyScrollView.class);
    target.recyclerRadio = finder.findRequiredViewAsType(source, R.id.recyclerview_radio, "field 'recyclerRadio'", RecyclerView.class);
    target.recyclerCheck = finder.findRequiredViewAsType(source, R.id.recyclerview_check, "field 'recyclerCheck'", RecyclerView.class);
    target.recyclerJudge = finder.findRequiredViewAsType(source, R.id.recyclerview_judge, "field 'recyclerJudge'", RecyclerView.class);
    target.recyclerSubjective = finder.findRequiredViewAsType(source, R.id.recyclerview_subjective, "field 'recyclerSubjective'", RecyclerView.class);
    View view;
    // The four clickable views share one handler, and target.onClickView tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.tv_radio, "method 'onClickView'");
    viewRadio = view;
    // DebouncingOnClickListener drops a second click arriving before the first has been handled,
    // so a quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check, "method 'onClickView'");
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_judge, "method 'onClickView'");
    viewJudge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_subjective, "method 'onClickView'");
    viewSubjective = view;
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
    // The target is nulled as the last step below, so calling unbind twice throws instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer holds references to these views after
    // unbinding.
    target.rlInfo = null;
    target.llRadio = null;
    target.llCheck = null;
    target.llJudge = null;
    target.llSubjective = null;
    target.tvTagRadio = null;
    target.tvTagCheck = null;
    target.tvTagJudge = null;
    target.tvTagSubjective = null;
    target.tvTotal = null;
    target.tvScore = null;
    target.tvName = null;
    target.scrollView = null;
    target.recyclerRadio = null;
    target.recyclerCheck = null;
    target.recyclerJudge = null;
    target.recyclerSubjective = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewRadio.setOnClickListener(null);
    viewRadio = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewJudge.setOnClickListener(null);
    viewJudge = null;
    viewSubjective.setOnClickListener(null);
    viewSubjective = null;

    this.target = null;
  }
}
