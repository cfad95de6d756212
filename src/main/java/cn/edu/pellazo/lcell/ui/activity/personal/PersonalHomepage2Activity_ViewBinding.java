/*
 * Finds the views of a PersonalHomepage2Activity layout in the given source, stores them in the
 * activity's fields, and routes clicks on the edit icon to the activity's onViewClicked. The
 * constructor does all of the binding at once. unbind undoes it: it nulls the same fields, removes
 * the click listener and clears target, so a second unbind call throws instead of doing nothing.
 * The target reference is the only state the two methods share.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.CircleImageView;

import com.flyco.tablayout.CommonTabLayout;

public class PersonalHomepage2Activity_ViewBinding<T extends PersonalHomepage2Activity> implements Unbinder {
  /**
   * Activity whose fields get filled. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Holds the edit view separately so that unbind can remove the click listener the constructor
   * attached.
   */
  private View view2131755587;

  /**
   * Each findRequired call throws if the id is missing from source or the view has a different
   * type, and the quoted description appears in the message, so every listed view must exist in
   * the layout.
   */
  public PersonalHomepage2Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.activityPersonalHomepageCollapsing = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_collapsing, "field 'activityPersonalHomepageCollapsing'", CollapsingToolbarLayout.class);
    target.activityPersonalHomepageName = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_name, "field 'activityPersonalHomepageName'", TextView.class);
    target.activityPersonalHomepageSex = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_sex, "field 'activityPersonalHomepageSex'", ImageView.class);
    target.activityPersonalHomepageAddress = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_address, "field 'activityPersonalHomepageAddress'", TextView.class);
    target.activityPersonalHomepageIntroduce = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_introduce, "field 'activityPersonalHomepageIntroduce'", TextView.class);
    // The edit view is fetched once as a plain View so the same instance can be cast into the
    // field and also given a listener; its description names both uses.
    View view = finder.findRequiredView(source, R.id.activity_personal_homepage_edit, "field 'activityPersonalHomepageEdit' and method 'onViewClicked'");
    target.activityPersonalHomepageEdit = finder.castView(view, R.id.activity_personal_homepage_edit, "field 'activityPersonalHomepageEdit'", ImageView.class);
    view2131755587 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a burst
    // of taps runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.activityPersonalHomepageAppbar = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_appbar, "field 'activityPersonalHomepageAppbar'", AppBarLayout.class);
    target.activityPersonalHomepageViewpager = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_viewpager, "field 'activityPersonalHomepageViewpager'", ViewPager.class);
    target.activityPersonalHomepageCoordinator = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_coordinator, "field 'activityPersonalHomepageCoordinator'", CoordinatorLayout.class);
    target.activityPersonalHomepagePortrait = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_portrait, "field 'activityPersonalHomepagePortrait'", CircleImageView.class);
    target.activityPersonalHomepageHeadContainer = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_head_container, "field 'activityPersonalHomepageHeadContainer'", LinearLayout.class);
    target.activityPersonalHomepageTab = finder.findRequiredViewAsType(source, R.id.activity_personal_homepage_tab, "field 'activityPersonalHomepageTab'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityPersonalHomepageCollapsing = null;
    target.activityPersonalHomepageName = null;
    target.activityPersonalHomepageSex = null;
    target.activityPersonalHomepageAddress = null;
    target.activityPersonalHomepageIntroduce = null;
    target.activityPersonalHomepageEdit = null;
    target.toolbar = null;
    target.activityPersonalHomepageAppbar = null;
    target.activityPersonalHomepageViewpager = null;
    target.activityPersonalHomepageCoordinator = null;
    target.activityPersonalHomepagePortrait = null;
    target.activityPersonalHomepageHeadContainer = null;
    target.activityPersonalHomepageTab = null;

    // Removing the listener stops the anonymous class, which holds target, from reaching the
    // activity after unbinding.
    view2131755587.setOnClickListener(null);
    view2131755587 = null;

    this.target = null;
  }
}
