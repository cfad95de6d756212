/*
 * Wires KnsActivity's views and click handling through Butter Knife. The constructor looks up each
 * required view in the source, stores it in the activity's fields and attaches debounced click
 * listeners, and unbind reverses all of this. Both clickable views call the same onViewClicked,
 * which has to tell them apart by the view it receives. The binding keeps its own references to
 * the clicked views, so unbind can still detach their listeners after the activity's fields are
 * nulled.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.aicfe.ksnlib.KnsView;
import cn.edu.pellazo.lcell.R;

public class KnsActivity_ViewBinding<T extends KnsActivity> implements Unbinder {
  protected T target;

  private View mBtnExchangeView;

  private View mTvScreenView;

  public KnsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTlKns = finder.findRequiredViewAsType(source, R.id.tl_kns, "field 'mTlKns'", TabLayout.class);
    target.mRlIndicator = finder.findRequiredViewAsType(source, R.id.rl_indicator, "field 'mRlIndicator'", RelativeLayout.class);
    target.mKnsView = finder.findRequiredViewAsType(source, R.id.kns_view, "field 'mKnsView'", KnsView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_exchange, "field 'mBtnExchange' and method 'onViewClicked'");
    target.mBtnExchange = finder.castView(view, R.id.btn_exchange, "field 'mBtnExchange'", LinearLayout.class);
    mBtnExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_screen gets a listener but no field on the activity, so this reference is the only handle
    // unbind has on it.
    view = finder.findRequiredView(source, R.id.tv_screen, "method 'onViewClicked'");
    mTvScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTlKns = null;
    target.mRlIndicator = null;
    target.mKnsView = null;
    target.mBtnExchange = null;

    mBtnExchangeView.setOnClickListener(null);
    mBtnExchangeView = null;
    mTvScreenView.setOnClickListener(null);
    mTvScreenView = null;

    this.target = null;
  }
}
