/*
 * Binds SearchMoreActivity's annotated views by id from a source through Finder, wires the import
 * button to onViewClicked, and undoes all of this in unbind. Each required lookup fails if its id
 * is missing, and the failure message names the field.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchMoreActivity_ViewBinding<T extends SearchMoreActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View btnImportView;

  public SearchMoreActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rl_members, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.empty = finder.findRequiredViewAsType(source, R.id.empty, "field 'empty'", CustomEmptyView.class);
    // The button is looked up once and used both for the field and for the click handler.
    view = finder.findRequiredView(source, R.id.btn_import_resource, "field 'mBtnImport' and method 'onViewClicked'");
    target.mBtnImport = finder.castView(view, R.id.btn_import_resource, "field 'mBtnImport'", Button.class);
    btnImportView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts at most one
    // import.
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
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.empty = null;
    target.mBtnImport = null;

    // Removing the listener stops the view from keeping a reference to the activity through
    // onViewClicked.
    btnImportView.setOnClickListener(null);
    btnImportView = null;

    this.target = null;
  }
}
