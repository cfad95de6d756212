/*
 * Fills ImportResourcesActivity's view fields from the layout and clears them again. The
 * constructor looks up each id in source through the Finder with findRequiredViewAsType, which
 * fails when a view is missing or has the wrong type, so every field is set once construction
 * returns. unbind nulls the same fields and then target, so a second unbind throws.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

public class ImportResourcesActivity_ViewBinding<T extends ImportResourcesActivity> implements Unbinder {
  protected T target;

  public ImportResourcesActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field in the error raised when its id is absent or the view cannot
    // be cast.
    target.ivSearch = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivClear = finder.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.rlSearch = finder.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.tvCancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.empty = finder.findRequiredViewAsType(source, R.id.empty, "field 'empty'", CustomEmptyView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_home, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tvFilter = finder.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.btnImportResource = finder.findRequiredViewAsType(source, R.id.btn_import_resource, "field 'btnImportResource'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSearch = null;
    target.etSearch = null;
    target.ivClear = null;
    target.rlSearch = null;
    target.tvCancel = null;
    target.empty = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tvFilter = null;
    target.btnImportResource = null;

    // Clearing target last is what makes the check above fail on any later unbind.
    this.target = null;
  }
}
