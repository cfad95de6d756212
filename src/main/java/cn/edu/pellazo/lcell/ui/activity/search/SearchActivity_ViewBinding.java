/*
 * Fills SearchActivity's view fields by id and routes the import button's clicks to the activity's
 * onViewClicked, undoing both on unbind. Unlike the import screen's binding, the refresh view here
 * is a SmartRefreshLayout under the refreshLayout id. The button view is also kept in
 * view2131755622 so that unbind can remove its listener.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the import button view after construction so unbind can detach its click listener even
   * after target's fields are nulled.
   */
  private View view2131755622;

  public SearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivSearch = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivClear = finder.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.rlSearch = finder.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.tvCancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.empty = finder.findRequiredViewAsType(source, R.id.empty, "field 'empty'", CustomEmptyView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_home, "field 'mRecyclerView'", RecyclerView.class);
    // This lookup fails if the view under refreshLayout is not a SmartRefreshLayout.
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvFilter = finder.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    // A single lookup serves both the field and the click method, so its description names both
    // for the error message.
    view = finder.findRequiredView(source, R.id.btn_import_resource, "field 'mBtnImport' and method 'onViewClicked'");
    target.mBtnImport = finder.castView(view, R.id.btn_import_resource, "field 'mBtnImport'", Button.class);
    view2131755622 = view;
    // DebouncingOnClickListener passes on only the first of clicks that arrive in quick
    // succession, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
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
    target.mBtnImport = null;

    // Removing the listener drops the anonymous listener that refers to target; then the stored
    // view and target are cleared, so a second unbind throws.
    view2131755622.setOnClickListener(null);
    view2131755622 = null;

    this.target = null;
  }
}
