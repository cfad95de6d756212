/*
 * Wires SecurityActivity's two sub-account rows and its password-change row. Each row is looked up
 * once, stored in a typed field on the target and kept here as a plain View. All three send clicks
 * to onViewClicked with the clicked view, so the activity tells them apart by that view. unbind
 * nulls the fields, then detaches each listener through the kept View.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.SubAccountView;

/**
 * Butter Knife binding for SecurityActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class SecurityActivity_ViewBinding<T extends SecurityActivity> implements Unbinder {
  protected T target;

  /**
   * Untyped copies of the three rows, held so unbind can still reach them after the target's
   * fields are nulled.
   */
  private View viewRlAccountSub1;
  private View viewRlAccountSub2;
  private View viewRlPasswordChange;

  public SecurityActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Finding the view first and then casting it lets one View serve as both field and click
    // source. castView throws if the row is not a SubAccountView.
    view = finder.findRequiredView(source, R.id.rl_account_sub1, "field 'rlAccountSub1' and method 'onViewClicked'");
    target.rlAccountSub1 = finder.castView(view, R.id.rl_account_sub1, "field 'rlAccountSub1'", SubAccountView.class);
    viewRlAccountSub1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_account_sub2, "field 'rlAccountSub2' and method 'onViewClicked'");
    target.rlAccountSub2 = finder.castView(view, R.id.rl_account_sub2, "field 'rlAccountSub2'", SubAccountView.class);
    viewRlAccountSub2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_password_change, "field 'rlPasswordChange' and method 'onViewClicked'");
    target.rlPasswordChange = finder.castView(view, R.id.rl_password_change, "field 'rlPasswordChange'", RelativeLayout.class);
    viewRlPasswordChange = view;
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

    target.rlAccountSub1 = null;
    target.rlAccountSub2 = null;
    target.rlPasswordChange = null;

    // These copies, not the target fields that were just nulled, are what still reach the rows.
    viewRlAccountSub1.setOnClickListener(null);
    viewRlAccountSub1 = null;
    viewRlAccountSub2.setOnClickListener(null);
    viewRlAccountSub2 = null;
    viewRlPasswordChange.setOnClickListener(null);
    viewRlPasswordChange = null;

    this.target = null;
  }
}
