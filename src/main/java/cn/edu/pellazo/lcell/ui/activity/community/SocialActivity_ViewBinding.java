/*
 * Wires a SocialActivity's views to its fields and later releases them. The constructor looks up
 * thirteen views by id in the given source and stores each in the matching field of the target.
 * unbind() then sets the same thirteen fields to null and drops the target. Views can be bound and
 * released once per instance, in that order.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class SocialActivity_ViewBinding<T extends SocialActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. It is kept until unbind() so those same fields can be
   * cleared.
   */
  protected T target;

  public SocialActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent from the source or the view is
    // not the stated class. A layout change that drops or retypes one of these views therefore
    // fails at binding time, not later.
    target.mNavGroup = finder.findRequiredViewAsType(source, R.id.rg_nav, "field 'mNavGroup'", RadioGroup.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAvatar = finder.findRequiredViewAsType(source, R.id.tv_avatar, "field 'tvAvatar'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvTheme = finder.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvMemberNumber = finder.findRequiredViewAsType(source, R.id.tv_member_number, "field 'tvMemberNumber'", TextView.class);
    target.llMemember = finder.findRequiredViewAsType(source, R.id.ll_memember, "field 'llMemember'", LinearLayout.class);
    target.rbDynamic = finder.findRequiredViewAsType(source, R.id.rb_dynamic, "field 'rbDynamic'", RadioButton.class);
    target.rbDiscuss = finder.findRequiredViewAsType(source, R.id.rb_discuss, "field 'rbDiscuss'", RadioButton.class);
    target.rbResource = finder.findRequiredViewAsType(source, R.id.rb_resource, "field 'rbResource'", RadioButton.class);
    target.flContainer = finder.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind(), or one after target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavGroup = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.tvAvatar = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvTheme = null;
    target.tvMemberNumber = null;
    target.llMemember = null;
    target.rbDynamic = null;
    target.rbDiscuss = null;
    target.rbResource = null;
    target.flContainer = null;

    // Clearing target is what makes the null check above reject any later call.
    this.target = null;
  }
}
