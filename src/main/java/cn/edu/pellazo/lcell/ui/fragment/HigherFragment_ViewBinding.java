/*
 * Looks up the three WarpLinearLayout views of a HigherFragment by id and stores them in its
 * fields, then clears them again on unbind. The constructor does every lookup at once, and
 * findRequiredViewAsType fails if a view is missing or has another type. unbind can run only once,
 * because it nulls the stored target and a second call throws.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.WarpLinearLayout;

public class HigherFragment_ViewBinding<T extends HigherFragment> implements Unbinder {
  protected T target;

  public HigherFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mClassinearLayout = finder.findRequiredViewAsType(source, R.id.class_ll, "field 'mClassinearLayout'", WarpLinearLayout.class);
    target.mSubjectNo1LinearLayout = finder.findRequiredViewAsType(source, R.id.subject_no1_ll, "field 'mSubjectNo1LinearLayout'", WarpLinearLayout.class);
    target.mSubjectNo2LinearLayout = finder.findRequiredViewAsType(source, R.id.subject_no2_ll, "field 'mSubjectNo2LinearLayout'", WarpLinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClassinearLayout = null;
    target.mSubjectNo1LinearLayout = null;
    target.mSubjectNo2LinearLayout = null;

    this.target = null;
  }
}
