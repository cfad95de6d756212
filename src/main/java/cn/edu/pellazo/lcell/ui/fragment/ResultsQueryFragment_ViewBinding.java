/*
 * Assigns the three required views of a ResultsQueryFragment to its package-visible fields,
 * looking them up by id in the given source, and clears those fields again on unbind. The target
 * is held until unbind, which can succeed only once.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

public class ResultsQueryFragment_ViewBinding<T extends ResultsQueryFragment> implements Unbinder {
  protected T target;

  public ResultsQueryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.fragmentResultQueryRecycler = finder.findRequiredViewAsType(source, R.id.fragment_result_query_recycler, "field 'fragmentResultQueryRecycler'", RecyclerView.class);
    target.fragmentResultQueryTitle = finder.findRequiredViewAsType(source, R.id.fragment_result_query_title, "field 'fragmentResultQueryTitle'", LinearLayout.class);
    target.fragmentResultQueryImg = finder.findRequiredViewAsType(source, R.id.fragment_result_query_img, "field 'fragmentResultQueryImg'", CustomEmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind sets target to null at the end, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentResultQueryRecycler = null;
    target.fragmentResultQueryTitle = null;
    target.fragmentResultQueryImg = null;

    this.target = null;
  }
}
