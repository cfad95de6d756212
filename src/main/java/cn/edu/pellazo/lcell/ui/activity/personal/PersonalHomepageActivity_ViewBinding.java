/*
 * Fills every @BindView field of PersonalHomepageActivity by looking up its id in the given
 * source, and clears the fields again on unbind. No listeners are attached here, because the
 * activity sets its own in initEvent. The target reference records whether the bindings are still
 * live.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalHomepageActivity_ViewBinding<T extends PersonalHomepageActivity> implements Unbinder {
  /**
   * The bound activity. It is nulled at the end of unbind, which makes a second call throw.
   */
  protected T target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the requested type,
   * and the quoted field name appears in the message. The order of the lookups carries no meaning.
   */
  public PersonalHomepageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rgTab = finder.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    target.civHeadImage = finder.findRequiredViewAsType(source, R.id.civ_head_image, "field 'civHeadImage'", CircleImageView.class);
    target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivSexMan = finder.findRequiredViewAsType(source, R.id.iv_sex_man, "field 'ivSexMan'", ImageView.class);
    target.ivSexWoman = finder.findRequiredViewAsType(source, R.id.iv_sex_woman, "field 'ivSexWoman'", ImageView.class);
    target.tvProvince = finder.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvArea = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.llAddress = finder.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvIntroduction = finder.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvIntroductionDetail = finder.findRequiredViewAsType(source, R.id.tv_introduction_detail, "field 'tvIntroductionDetail'", TextView.class);
    target.llAddress2 = finder.findRequiredViewAsType(source, R.id.ll_address2, "field 'llAddress2'", LinearLayout.class);
    target.rbAchievements = finder.findRequiredViewAsType(source, R.id.rb_achievements, "field 'rbAchievements'", RadioButton.class);
    target.rbDynamic = finder.findRequiredViewAsType(source, R.id.rb_dynamic, "field 'rbDynamic'", RadioButton.class);
    target.fl = finder.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.flAchievementsDetail = finder.findRequiredViewAsType(source, R.id.fl_achievements_detail, "field 'flAchievementsDetail'", FrameLayout.class);
    target.llMain = finder.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", RelativeLayout.class);
    target.ivEdit = finder.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one ended by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views, and any later use of them
    // in the activity fails with a NullPointerException.
    target.rgTab = null;
    target.civHeadImage = null;
    target.tvUserName = null;
    target.ivSexMan = null;
    target.ivSexWoman = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;
    target.llAddress = null;
    target.tvIntroduction = null;
    target.tvIntroductionDetail = null;
    target.llAddress2 = null;
    target.rbAchievements = null;
    target.rbDynamic = null;
    target.fl = null;
    target.flAchievementsDetail = null;
    target.llMain = null;
    target.ivEdit = null;

    // Marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
