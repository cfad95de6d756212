package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import com.flyco.tablayout.CommonTabLayout;

/**
 * Butter Knife binding for LCellResActivity: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class LCellResActivity_ViewBinding<T extends LCellResActivity> implements Unbinder {
  protected T target;

  public LCellResActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.activityLcellResTablayout = finder.findRequiredViewAsType(source, R.id.activity_lcell_res_tablayout, "field 'activityLcellResTablayout'", CommonTabLayout.class);
    target.activityLcellResViewpager = finder.findRequiredViewAsType(source, R.id.activity_lcell_res_viewpager, "field 'activityLcellResViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.activityLcellResTablayout = null;
    target.activityLcellResViewpager = null;

    this.target = null;
  }
}
