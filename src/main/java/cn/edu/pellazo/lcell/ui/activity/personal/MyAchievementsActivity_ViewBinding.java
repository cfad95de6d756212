/*
 * Wires the views of MyAchievementsActivity's layout into its fields and clears them again. The
 * constructor looks up each view by resource id, casts it to the field's type and stores it on the
 * activity. unbind nulls every field so the activity stops holding the views, and it may run only
 * once.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyAchievementsActivity_ViewBinding<T extends MyAchievementsActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as spent.
   */
  protected T target;

  public MyAchievementsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_ach, "field 'mRecyclerView'", RecyclerView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTvTextview1 = finder.findRequiredViewAsType(source, R.id.tv_textview1, "field 'mTvTextview1'", TextView.class);
    target.mTvTextview2 = finder.findRequiredViewAsType(source, R.id.tv_textview2, "field 'mTvTextview2'", TextView.class);
    target.tvChange = finder.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.linearLayout = finder.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.mTvTextview1 = null;
    target.mTvTextview2 = null;
    target.tvChange = null;
    target.linearLayout = null;

    this.target = null;
  }
}
