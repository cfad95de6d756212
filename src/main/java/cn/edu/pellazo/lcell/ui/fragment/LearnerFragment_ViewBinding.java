/*
 * Binds the views of a LearnerFragment's layout to its fields, wires four clickable text views to
 * its onClickView handler, and undoes all of it in unbind. The constructor finds each required
 * view in source through the Finder and assigns it straight to the target's fields, so those
 * fields must be reachable from this class. The four clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners. unbind may run once; a second
 * call throws, because the first one clears target at its end.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.MyScrollView;

/**
 * T may be LearnerFragment or a subclass of it, so a subclass instance can be bound with these
 * same fields.
 */
public class LearnerFragment_ViewBinding<T extends LearnerFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects a
   * repeated call.
   */
  protected T target;

  /**
   * Keeps the tv_radio view so unbind can remove its click listener; the next three fields do the
   * same for tv_check, tv_judge and tv_subjective.
   */
  private View view2131755809;

  private View view2131755811;

  private View view2131755813;

  private View view2131755815;

  public LearnerFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if tv_radio is absent from source; the description names the field
    // and method that need it, for the error message.
    view = finder.findRequiredView(source, R.id.tv_radio, "field 'tvRadio' and method 'onClickView'");
    target.tvRadio = finder.castView(view, R.id.tv_radio, "field 'tvRadio'", TextView.class);
    view2131755809 = view;
    // The debouncing listener filters out repeated clicks that come in quick succession and only
    // then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share this one handler, which gets the clicked view so the fragment can
        // tell which of them was tapped.
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check, "field 'tvCheck' and method 'onClickView'");
    target.tvCheck = finder.castView(view, R.id.tv_check, "field 'tvCheck'", TextView.class);
    view2131755811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_judge, "field 'tvJudge' and method 'onClickView'");
    target.tvJudge = finder.castView(view, R.id.tv_judge, "field 'tvJudge'", TextView.class);
    view2131755813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_subjective, "field 'tvSubjective' and method 'onClickView'");
    target.tvSubjective = finder.castView(view, R.id.tv_subjective, "field 'tvSubjective'", TextView.class);
    view2131755815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // These views get no listener; findRequiredViewAsType checks both that the view exists and
    // that it has the given class, and throws if either check fails.
    target.rlRadio = finder.findRequiredViewAsType(source, R.id.rl_1, "field 'rlRadio'", RelativeLayout.class);
    target.rlCheck = finder.findRequiredViewAsType(source, R.id.rl_2, "field 'rlCheck'", RelativeLayout.class);
    target.rlJudge = finder.findRequiredViewAsType(source, R.id.rl_3, "field 'rlJudge'", RelativeLayout.class);
    target.rlSubjective = finder.findRequiredViewAsType(source, R.id.rl_4, "field 'rlSubjective'", RelativeLayout.class);
    target.rlInfo = finder.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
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
    target.tvTag = finder.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    // The view with id scroll_1 must be a MyScrollView in the layout, or the cast check throws.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_1, "field 'scrollView'", MyScrollView.class);
    target.recyclerRadio = finder.findRequiredViewAsType(source, R.id.recyclerview_radio, "field 'recyclerRadio'", RecyclerView.class);
    target.recyclerCheck = finder.findRequiredViewAsType(source, R.id.recyclerview_check, "field 'recyclerCheck'", RecyclerView.class);
    target.recyclerJudge = finder.findRequiredViewAsType(source, R.id.recyclerview_judge, "field 'recyclerJudge'", RecyclerView.class);
    target.recyclerSubjective = finder.findRequiredViewAsType(source, R.id.recyclerview_subjective, "field 'recyclerSubjective'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so a repeated call stops here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field drops the fragment's references to the views of a layout that is
    // being destroyed.
    target.tvRadio = null;
    target.tvCheck = null;
    target.tvJudge = null;
    target.tvSubjective = null;
    target.rlRadio = null;
    target.rlCheck = null;
    target.rlJudge = null;
    target.rlSubjective = null;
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
    target.tvTag = null;
    target.scrollView = null;
    target.recyclerRadio = null;
    target.recyclerCheck = null;
    target.recyclerJudge = null;
    target.recyclerSubjective = null;

    // Listeners are removed before the references are dropped, so the old views no longer hold
    // anonymous listeners that capture target.
    view2131755809.setOnClickListener(null);
    view2131755809 = null;
    view2131755811.setOnClickListener(null);
    view2131755811 = null;
    view2131755813.setOnClickListener(null);
    view2131755813 = null;
    view2131755815.setOnClickListener(null);
    view2131755815 = null;

    this.target = null;
  }
}
