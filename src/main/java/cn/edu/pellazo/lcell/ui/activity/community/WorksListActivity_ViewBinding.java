/*
 * Finds the count text and the swipe list in the source by id, assigns them to the activity's
 * fields, and clears both fields again on unbind.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import com.chy.srlibrary.slistview.SMListView;

public class WorksListActivity_ViewBinding<T extends WorksListActivity> implements Unbinder {
  protected T target;

  public WorksListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvNums = finder.findRequiredViewAsType(source, R.id.tv_nums, "field 'mTvNums'", TextView.class);
    target.mSMListView = finder.findRequiredViewAsType(source, R.id.rv_works_list, "field 'mSMListView'", SMListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNums = null;
    target.mSMListView = null;

    this.target = null;
  }
}
