/*
 * Binds a BasicsFragment's three row containers and clears them again. The constructor looks up
 * grade_ll, subject_ll and publish_ll in the source through the finder, which fails if any is
 * missing or not a WarpLinearLayout. unbind nulls those fields and the target, so a second unbind
 * throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.WarpLinearLayout;

public class BasicsFragment_ViewBinding<T extends BasicsFragment> implements Unbinder {
  protected T target;

  public BasicsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mGradeLinearLayout = finder.findRequiredViewAsType(source, R.id.grade_ll, "field 'mGradeLinearLayout'", WarpLinearLayout.class);
    target.mSubjectLinearLayout = finder.findRequiredViewAsType(source, R.id.subject_ll, "field 'mSubjectLinearLayout'", WarpLinearLayout.class);
    target.mPublishLinearLayout = finder.findRequiredViewAsType(source, R.id.publish_ll, "field 'mPublishLinearLayout'", WarpLinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGradeLinearLayout = null;
    target.mSubjectLinearLayout = null;
    target.mPublishLinearLayout = null;

    this.target = null;
  }
}
