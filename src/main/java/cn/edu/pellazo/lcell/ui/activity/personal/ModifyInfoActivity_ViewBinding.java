/*
 * Wires ModifyInfoActivity to its layout: the constructor looks up each required view, stores it
 * in the activity's bound fields and attaches debounced click listeners that call the matching
 * handlers. It keeps its own reference to every clickable view so that unbind can later remove the
 * listeners, clear the fields and drop the activity. The constructor must run after the activity's
 * content view is set, and unbind can only run once.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ModifyInfoActivity_ViewBinding<T extends ModifyInfoActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind clears it, and is also the marker that unbind was
   * already called.
   */
  protected T target;

  /**
   * These eight fields keep the clickable views found in the constructor, because unbind needs
   * them to remove their listeners.
   */
  private View view2131755477;

  private View view2131755512;

  private View view2131755437;

  private View view2131755515;

  private View view2131755519;

  private View view2131755522;

  private View view2131755525;

  private View view2131755529;

  public ModifyInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or has the wrong type, and the quoted
    // field name is used in that error message.
    target.civHeadImage = finder.findRequiredViewAsType(source, R.id.civ_head_image, "field 'civHeadImage'", CircleImageView.class);
    target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvIntroduction = finder.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvEmail = finder.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvSexName = finder.findRequiredViewAsType(source, R.id.tv_sex_name, "field 'tvSexName'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvProvince = finder.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvArea = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.llAddress = finder.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.mUserNameIv = finder.findRequiredViewAsType(source, R.id.iv_username, "field 'mUserNameIv'", ImageView.class);
    target.mSexIv = finder.findRequiredViewAsType(source, R.id.iv_sex, "field 'mSexIv'", ImageView.class);
    target.mAddressIv = finder.findRequiredViewAsType(source, R.id.iv_address, "field 'mAddressIv'", ImageView.class);
    target.mIntroducIv = finder.findRequiredViewAsType(source, R.id.iv_introduction, "field 'mIntroducIv'", ImageView.class);
    target.mPhoneIv = finder.findRequiredViewAsType(source, R.id.iv_phone, "field 'mPhoneIv'", ImageView.class);
    target.mEmailIv = finder.findRequiredViewAsType(source, R.id.iv_email, "field 'mEmailIv'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    view2131755477 = view;
    // DebouncingOnClickListener drops clicks that come in rapid succession, so one tap cannot
    // trigger a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_head, "method 'onHeadImageClick'");
    view2131755512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadImageClick();
      }
    });
    // All six edit rows share onViewClicked, and the clicked view p0 is passed through so the
    // handler can switch on its id.
    view = finder.findRequiredView(source, R.id.rl_username, "method 'onViewClicked'");
    view2131755437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'onViewClicked'");
    view2131755515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_address, "method 'onViewClicked'");
    view2131755519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_introduction, "method 'onViewClicked'");
    view2131755522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'onViewClicked'");
    view2131755525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_email, "method 'onViewClicked'");
    view2131755529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor: clears every bound field, detaches each click listener and finally
   * forgets the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civHeadImage = null;
    target.tvUserName = null;
    target.tvIntroduction = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvSexName = null;
    target.tvTitle = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;
    target.llAddress = null;
    target.mUserNameIv = null;
    target.mSexIv = null;
    target.mAddressIv = null;
    target.mIntroducIv = null;
    target.mPhoneIv = null;
    target.mEmailIv = null;

    // The listeners are removed as well as the fields cleared, so the views no longer keep the
    // activity reachable.
    view2131755477.setOnClickListener(null);
    view2131755477 = null;
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
    view2131755437.setOnClickListener(null);
    view2131755437 = null;
    view2131755515.setOnClickListener(null);
    view2131755515 = null;
    view2131755519.setOnClickListener(null);
    view2131755519 = null;
    view2131755522.setOnClickListener(null);
    view2131755522 = null;
    view2131755525.setOnClickListener(null);
    view2131755525 = null;
    view2131755529.setOnClickListener(null);
    view2131755529 = null;

    this.target = null;
  }
}
