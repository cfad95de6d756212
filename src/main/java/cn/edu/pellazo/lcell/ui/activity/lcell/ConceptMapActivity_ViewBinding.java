/*
 * Connects ConceptMapActivity's annotated fields to the views of the inflated layout and routes
 * taps on the create button to onClickView. The constructor looks up each id in source through the
 * Finder, which fails with the quoted field description when a required view is absent or has the
 * wrong type. unbind reverses this: it nulls every field, detaches the click listener and drops
 * the target, so a second unbind throws.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class ConceptMapActivity_ViewBinding<T extends ConceptMapActivity> implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the binding as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View mCreateMapView;

  public ConceptMapActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_concept_title, "field 'mTitle'", TextView.class);
    target.mCreateInfoTv = finder.findRequiredViewAsType(source, R.id.tv_creator_info, "field 'mCreateInfoTv'", TextView.class);
    target.mActiveTime = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mActiveTime'", TextView.class);
    target.mIntroduceTv = finder.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mIntroduceTv'", TextView.class);
    // The button is looked up once for both the field and the click handler, then cast to Button
    // separately.
    View view = finder.findRequiredView(source, R.id.btn_create_map, "field 'mCreateMap' and method 'onClickView'");
    target.mCreateMap = finder.castView(view, R.id.btn_create_map, "field 'mCreateMap'", Button.class);
    mCreateMapView = view;
    // DebouncingOnClickListener ignores taps arriving too soon after one it already forwarded,
    // then passes the clicked view to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mNoConcept = finder.findRequiredViewAsType(source, R.id.tv_no_concept, "field 'mNoConcept'", TextView.class);
    target.mConceptRl = finder.findRequiredViewAsType(source, R.id.rl_concept2, "field 'mConceptRl'", RelativeLayout.class);
    target.mConceptWv = finder.findRequiredViewAsType(source, R.id.wv_webview, "field 'mConceptWv'", WebView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rcv_concept_map, "field 'mRecyclerView'", RecyclerView.class);
    target.mJoinHintTv = finder.findRequiredViewAsType(source, R.id.tv_join_hint, "field 'mJoinHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mCreateInfoTv = null;
    target.mActiveTime = null;
    target.mIntroduceTv = null;
    target.mCreateMap = null;
    target.mNoConcept = null;
    target.mConceptRl = null;
    target.mConceptWv = null;
    target.mRecyclerView = null;
    target.mJoinHintTv = null;

    mCreateMapView.setOnClickListener(null);
    mCreateMapView = null;

    this.target = null;
  }
}
