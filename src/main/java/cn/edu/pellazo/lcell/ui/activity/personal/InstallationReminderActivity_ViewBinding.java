package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for InstallationReminderActivity: the constructor assigns its bound view
 * fields and routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners
 * again.
 */
public class InstallationReminderActivity_ViewBinding<T extends InstallationReminderActivity> implements Unbinder {
  protected T target;

  private View viewPopChangeCancel;
  private View viewPopChangeOk;

  public InstallationReminderActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvReminder = finder.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
    target.tvReminderContent = finder.findRequiredViewAsType(source, R.id.tv_reminder_content, "field 'tvReminderContent'", TextView.class);
    view = finder.findRequiredView(source, R.id.pop_change_cancel, "field 'popChangeCancel' and method 'onViewClicked'");
    target.popChangeCancel = finder.castView(view, R.id.pop_change_cancel, "field 'popChangeCancel'", TextView.class);
    viewPopChangeCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pop_change_ok, "field 'popChangeOk' and method 'onViewClicked'");
    target.popChangeOk = finder.castView(view, R.id.pop_change_ok, "field 'popChangeOk'", TextView.class);
    viewPopChangeOk = view;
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

    target.tvReminder = null;
    target.tvReminderContent = null;
    target.popChangeCancel = null;
    target.popChangeOk = null;

    viewPopChangeCancel.setOnClickListener(null);
    viewPopChangeCancel = null;
    viewPopChangeOk.setOnClickListener(null);
    viewPopChangeOk = null;

    this.target = null;
  }
}
