/*
 * Binds SweepInfoActivity's submit button, tv_ok text, list and two panels to its fields, and
 * routes clicks on submit and tv_ok to onClickView through debouncing listeners. The two clickable
 * views are also kept privately so unbind can remove their listeners after clearing the target's
 * fields. A second unbind throws because target is null by then.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class SweepInfoActivity_ViewBinding<T extends SweepInfoActivity> implements Unbinder {
  protected T target;

  private View view2131755694;

  private View view2131755297;

  public SweepInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Found once as a plain View because it needs both a cast for the field and a listener.
    view = finder.findRequiredView(source, R.id.submit_sweep, "field 'submitSweep' and method 'onClickView'");
    target.submitSweep = finder.castView(view, R.id.submit_sweep, "field 'submitSweep'", TextView.class);
    view2131755694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Shares onClickView with submit, which tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvTag' and method 'onClickView'");
    target.tvTag = finder.castView(view, R.id.tv_ok, "field 'tvTag'", TextView.class);
    view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.my_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rlListview = finder.findRequiredViewAsType(source, R.id.rl1, "field 'rlListview'", RelativeLayout.class);
    target.rlTag = finder.findRequiredViewAsType(source, R.id.rl2, "field 'rlTag'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.submitSweep = null;
    target.tvTag = null;
    target.mRecyclerView = null;
    target.rlListview = null;
    target.rlTag = null;

    // Removed through the private references, since the target's fields were cleared just above.
    view2131755694.setOnClickListener(null);
    view2131755694 = null;
    view2131755297.setOnClickListener(null);
    view2131755297 = null;

    this.target = null;
  }
}
