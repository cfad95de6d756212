/*
 * Binds SocialResourceFragment's fields: it looks up each bound view in the source, assigns it to
 * the fragment and routes import-button clicks to onViewClicked. Each findRequired call throws if
 * the id is missing or the view has the wrong type. unbind reverses everything by nulling the
 * fields and removing the click listener.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SocialResourceFragment_ViewBinding<T extends SocialResourceFragment> implements Unbinder {
  protected T target;

  private View btnImportResourceView;

  public SocialResourceFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.spinner = finder.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.fl = finder.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.mSwipeMenuRecyclerView = finder.findRequiredViewAsType(source, R.id.sls_resource, "field 'mSwipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_import_resource, "field 'btnImportResource' and method 'onViewClicked'");
    target.btnImportResource = finder.castView(view, R.id.btn_import_resource, "field 'btnImportResource'", Button.class);
    // The raw button view is kept here so unbind can detach its listener without relying on the
    // target's field.
    btnImportResourceView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not open the search
    // screen twice.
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.spinner = null;
    target.fl = null;
    target.mSwipeMenuRecyclerView = null;
    target.btnImportResource = null;

    btnImportResourceView.setOnClickListener(null);
    btnImportResourceView = null;

    this.target = null;
  }
}
