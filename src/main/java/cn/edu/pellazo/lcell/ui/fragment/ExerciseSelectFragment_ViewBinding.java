/*
 * Wires the views of an exercise-selection layout into fields of the fragment, and later clears
 * them. The constructor looks up each required view by its resource id through the Finder, casts
 * it to the field's type and stores it on the target. unbind nulls every one of those fields and
 * then drops the target. Because of that, unbind can succeed only once per binding, and a second
 * call throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.MyScrollView;

/**
 * The bound fragment is kept here until unbind, and a null value doubles as the marker that
 * unbinding has already happened.
 */
public class ExerciseSelectFragment_ViewBinding<T extends ExerciseSelectFragment> implements Unbinder {
  protected T target;

  /**
   * The source is the root the Finder searches. Each quoted description names the field in the
   * error raised when a view is missing or has the wrong type.
   */
  public ExerciseSelectFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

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
    // The element with this id must be a MyScrollView or a subclass, otherwise the cast fails.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_1, "field 'scrollView'", MyScrollView.class);
    target.recyclerRadio = finder.findRequiredViewAsType(source, R.id.recyclerview_radio, "field 'recyclerRadio'", RecyclerView.class);
    target.recyclerCheck = finder.findRequiredViewAsType(source, R.id.recyclerview_check, "field 'recyclerCheck'", RecyclerView.class);
    target.recyclerJudge = finder.findRequiredViewAsType(source, R.id.recyclerview_judge, "field 'recyclerJudge'", RecyclerView.class);
    target.recyclerSubjective = finder.findRequiredViewAsType(source, R.id.recyclerview_subjective, "field 'recyclerSubjective'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were cleared before, so repeated calls fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the fragment no longer holds these views after its layout is gone.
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

    // This is cleared last so that the check above trips on any later call.
    this.target = null;
  }
}
