/*
 * Binds the header shared by BaseMainFragment. mTvTitle is assigned, while the search icon and
 * portrait get listeners only. Both call onViewClicked with the clicked view, so the fragment can
 * branch on its id. unbind reverses all of this.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for BaseMainFragment: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class BaseMainFragment_ViewBinding<T extends BaseMainFragment> implements Unbinder {
  protected T target;

  /**
   * The search icon and portrait have no field on the target, so these are the only references
   * unbind has for detaching their listeners.
   */
  private View viewIvSearch;
  private View viewCivPortrait;

  public BaseMainFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The description names only the method because this view is required just so the click can be
    // attached.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.civ_portrait, "method 'onViewClicked'");
    viewCivPortrait = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;

    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewCivPortrait.setOnClickListener(null);
    viewCivPortrait = null;

    this.target = null;
  }
}
