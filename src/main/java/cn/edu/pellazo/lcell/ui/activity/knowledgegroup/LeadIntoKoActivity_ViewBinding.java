/*
 * Fills the activity's view fields from the layout by id and hooks the import button and the
 * cancel label to onImportClick, then undoes all of it in unbind. The required lookups fail when a
 * view is missing or has the wrong type. Each click goes through a debouncing listener that drops
 * rapid repeat taps. The two clickable views are kept in fields so unbind can remove their
 * listeners, and unbind may run only once.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

public class LeadIntoKoActivity_ViewBinding<T extends LeadIntoKoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the import button's click listener.
   */
  private View view2131755622;

  /**
   * Kept so unbind can remove the cancel label's click listener.
   */
  private View view2131755591;

  public LeadIntoKoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_ko_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);
    // Looked up as a plain view first, because it serves both as the mImportBtn field and as a
    // click target.
    view = finder.findRequiredView(source, R.id.btn_import_resource, "field 'mImportBtn' and method 'onImportClick'");
    target.mImportBtn = finder.castView(view, R.id.btn_import_resource, "field 'mImportBtn'", Button.class);
    view2131755622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportClick(p0);
      }
    });
    target.mSearchEt = finder.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
    // This listener stays only until the activity's text watcher sets its own on mCancelTv.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onImportClick'");
    target.mCancelTv = finder.castView(view, R.id.tv_cancel, "field 'mCancelTv'", TextView.class);
    view2131755591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportClick(p0);
      }
    });
    target.mClearIv = finder.findRequiredViewAsType(source, R.id.iv_clear, "field 'mClearIv'", ImageView.class);
    target.mSearchIv = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearchIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mImportBtn = null;
    target.mSearchEt = null;
    target.mCancelTv = null;
    target.mClearIv = null;
    target.mSearchIv = null;

    // Removing the listeners drops the views' references to the activity.
    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131755591.setOnClickListener(null);
    view2131755591 = null;

    this.target = null;
  }
}
