package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for SmanticAttributeActivity: the constructor assigns its bound view fields
 * and routes the bound clicks to onViewClick(); unbind() clears the fields and listeners again.
 */
public class SmanticAttributeActivity_ViewBinding<T extends SmanticAttributeActivity> implements Unbinder {
  protected T target;

  private View viewRlSequence;

  public SmanticAttributeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRlIndicator = finder.findRequiredViewAsType(source, R.id.rl_tab_layout, "field 'mRlIndicator'", RelativeLayout.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.rl_sequence, "method 'onViewClick'");
    viewRlSequence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlIndicator = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    viewRlSequence.setOnClickListener(null);
    viewRlSequence = null;

    this.target = null;
  }
}
