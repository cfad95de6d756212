/*
 * Binds KgFragment's header and tab pager. The title, sequence label, indicator row, tab strip and
 * pager become fields, and the sequence label, portrait and search icon call onViewClicked with
 * the clicked view. Lookups run in the order shown, so a missing view stops binding with the
 * earlier fields and listeners already set.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for KgFragment: the constructor assigns its bound view fields and routes
 * the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class KgFragment_ViewBinding<T extends KgFragment> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can detach all three listeners; two of these views have no field on the
   * target.
   */
  private View viewTvSequence;
  private View viewCivPortrait;
  private View viewIvSearch;

  public KgFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The sequence label is found once and cast for the field, and the same View then carries the
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_sequence, "field 'mTvSequence' and method 'onViewClicked'");
    target.mTvSequence = finder.castView(view, R.id.tv_sequence, "field 'mTvSequence'", TextView.class);
    viewTvSequence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlIndicator = finder.findRequiredViewAsType(source, R.id.rl_indicator, "field 'mRlIndicator'", RelativeLayout.class);
    target.mTablayout = finder.findRequiredViewAsType(source, R.id.tl_kg, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_kg, "field 'mViewPager'", ViewPager.class);
    // Portrait and search are required only for their clicks, which is why the not-found error
    // uses a method-only description.
    view = finder.findRequiredView(source, R.id.civ_portrait, "method 'onViewClicked'");
    viewCivPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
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
    // Throws on a second unbind, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvSequence = null;
    target.mRlIndicator = null;
    target.mTablayout = null;
    target.mViewPager = null;

    viewTvSequence.setOnClickListener(null);
    viewTvSequence = null;
    viewCivPortrait.setOnClickListener(null);
    viewCivPortrait = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;

    this.target = null;
  }
}
