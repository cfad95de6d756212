/*
 * Wires the views of ConceptMapDetailActivity's layout into its fields and sends clicks on the
 * report text and on the yes and no containers to its onClickView method. The constructor does
 * every lookup against source at once. It keeps the three clickable views in its own fields so
 * that unbind can later detach their listeners. unbind then clears all target fields and may run
 * only once per binding.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class ConceptMapDetailActivity_ViewBinding<T extends ConceptMapDetailActivity> implements Unbinder {
  protected T target;

  private View view2131689639;

  private View view2131689642;

  private View view2131689644;

  public ConceptMapDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string only appears in the error raised when the id is missing from source.
    // This one view both fills mReportTv and gets the click listener, so it is found once as a
    // plain View and then cast.
    view = finder.findRequiredView(source, R.id.tv_report, "field 'mReportTv' and method 'onClickView'");
    target.mReportTv = finder.castView(view, R.id.tv_report, "field 'mReportTv'", TextView.class);
    view2131689639 = view;
    // The debouncing listener passes p0, the view actually clicked, to onClickView, so one handler
    // can serve all three clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mWebView = finder.findRequiredViewAsType(source, R.id.wv_webview, "field 'mWebView'", WebView.class);
    target.mYesChocieTv = finder.findRequiredViewAsType(source, R.id.tv_yes_circle, "field 'mYesChocieTv'", TextView.class);
    target.mYesChocieTv2 = finder.findRequiredViewAsType(source, R.id.tv_yes_circle2, "field 'mYesChocieTv2'", TextView.class);
    target.mNoChocieTv = finder.findRequiredViewAsType(source, R.id.tv_no_circle, "field 'mNoChocieTv'", TextView.class);
    target.mNoChocieTv2 = finder.findRequiredViewAsType(source, R.id.tv_no_circle2, "field 'mNoChocieTv2'", TextView.class);
    target.mChocieRl = finder.findRequiredViewAsType(source, R.id.rl_choice, "field 'mChocieRl'", RelativeLayout.class);
    // rl_yes and rl_no are bound only for clicks and never stored on the target, which is why the
    // binding keeps them in its own fields.
    view = finder.findRequiredView(source, R.id.rl_yes, "method 'onClickView'");
    view2131689642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_no, "method 'onClickView'");
    view2131689644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first call target is null, so a second unbind fails here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReportTv = null;
    target.mWebView = null;
    target.mYesChocieTv = null;
    target.mYesChocieTv2 = null;
    target.mNoChocieTv = null;
    target.mNoChocieTv2 = null;
    target.mChocieRl = null;

    // Removing the listeners drops the anonymous classes' hold on target, so a later click can no
    // longer call into the activity.
    view2131689639.setOnClickListener(null);
    view2131689639 = null;
    view2131689642.setOnClickListener(null);
    view2131689642 = null;
    view2131689644.setOnClickListener(null);
    view2131689644 = null;

    this.target = null;
  }
}
