/*
 * Finds each view MeActivity declares by resource id and assigns it to the matching field, failing
 * when a required view is missing or has the wrong type. Three views also get debounced click
 * listeners that forward to onHeadClick, onViewClicked and onSweepClicked. Those three views are
 * kept in fields so unbind can detach their listeners. unbind clears every field and listener and
 * then the target, so a second call throws.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeActivity_ViewBinding<T extends MeActivity> implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect an already-cleared binding.
   */
  protected T target;

  /**
   * This and the next two fields hold the views that have click listeners, kept only so unbind can
   * remove those listeners.
   */
  private View headView;

  private View friendView;

  private View sweepView;

  /**
   * Views are bound in field order. A missing required id makes the finder throw during
   * construction, before later views are bound or given listeners.
   */
  public MeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivSetting = finder.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.flDivider1 = finder.findRequiredViewAsType(source, R.id.fl_divider1, "field 'flDivider1'", FrameLayout.class);
    target.ivHeader = finder.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivSexMan = finder.findRequiredViewAsType(source, R.id.iv_sex_man, "field 'ivSexMan'", ImageView.class);
    target.ivSexWoman = finder.findRequiredViewAsType(source, R.id.iv_sex_woman, "field 'ivSexWoman'", ImageView.class);
    target.rlUser = finder.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.tvProvince = finder.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvArea = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.llAddress = finder.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvIntroduction = finder.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvIntroductionDetail = finder.findRequiredViewAsType(source, R.id.tv_introduction_detail, "field 'tvIntroductionDetail'", TextView.class);
    target.llAddress2 = finder.findRequiredViewAsType(source, R.id.ll_address2, "field 'llAddress2'", LinearLayout.class);
    // rl_head_view is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and reused for the listener.
    view = finder.findRequiredView(source, R.id.rl_head_view, "field 'rlHeadView' and method 'onHeadClick'");
    target.rlHeadView = finder.castView(view, R.id.rl_head_view, "field 'rlHeadView'", RelativeLayout.class);
    headView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one quick double tap does not
    // call onHeadClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.flDivider = finder.findRequiredViewAsType(source, R.id.fl_divider, "field 'flDivider'", FrameLayout.class);
    target.tvPersonalHomepage = finder.findRequiredViewAsType(source, R.id.tv_personal_homepage, "field 'tvPersonalHomepage'", TextView.class);
    target.rlItem = finder.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.ivMessage = finder.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.rlMessage = finder.findRequiredViewAsType(source, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvNewMessage = finder.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tvNewMessage'", TextView.class);
    // rl_friend and rl_sweep have no fields in MeActivity, so they only get click listeners.
    view = finder.findRequiredView(source, R.id.rl_friend, "method 'onViewClicked'");
    friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sweep, "method 'onSweepClicked'");
    sweepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSweepClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer holds its views after teardown.
    target.title = null;
    target.ivSetting = null;
    target.rlTitle = null;
    target.flDivider1 = null;
    target.ivHeader = null;
    target.tvUserName = null;
    target.ivSexMan = null;
    target.ivSexWoman = null;
    target.rlUser = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;
    target.llAddress = null;
    target.tvIntroduction = null;
    target.tvIntroductionDetail = null;
    target.llAddress2 = null;
    target.rlHeadView = null;
    target.flDivider = null;
    target.tvPersonalHomepage = null;
    target.rlItem = null;
    target.tvMessage = null;
    target.ivMessage = null;
    target.rlMessage = null;
    target.ivBack = null;
    target.tvNewMessage = null;

    // Removing the listeners means the views no longer hold the target through them.
    headView.setOnClickListener(null);
    headView = null;
    friendView.setOnClickListener(null);
    friendView = null;
    sweepView.setOnClickListener(null);
    sweepView = null;

    this.target = null;
  }
}
