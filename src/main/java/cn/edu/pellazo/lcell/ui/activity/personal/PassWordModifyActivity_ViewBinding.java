/*
 * Connects the views of `PassWordModifyActivity` to its annotated fields and sends clicks on the
 * three visibility icons and the confirm button to `onViewClicked`. The constructor looks up every
 * view through the `Finder` and casts it to the field type. Each clickable view is stored in a
 * `view...` field so that `unbind` can later detach its listener. `unbind` may run once per
 * binding.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class PassWordModifyActivity_ViewBinding<T extends PassWordModifyActivity> implements Unbinder {
  protected T target;

  /**
   * The four `view...` fields hold the views that were given click listeners. Views with no
   * listener, such as the `EditText`s, are not stored here.
   */
  private View view2131755241;

  private View view2131755555;

  private View view2131755557;

  private View view2131755245;

  public PassWordModifyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time if the layout lacks the id or the view has the wrong
    // type, rather than leaving a null field.
    target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onViewClicked'");
    target.ivPassword = finder.castView(view, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    view2131755241 = view;
    // `DebouncingOnClickListener` drops rapid repeat clicks before passing the click to
    // `target.onViewClicked`, so a double tap on confirm does not normally send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNewPassword = finder.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_new_password, "field 'ivNewPassword' and method 'onViewClicked'");
    target.ivNewPassword = finder.castView(view, R.id.iv_new_password, "field 'ivNewPassword'", ImageView.class);
    view2131755555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPasswordAgain = finder.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_password_again, "field 'ivPasswordAgain' and method 'onViewClicked'");
    target.ivPasswordAgain = finder.castView(view, R.id.iv_password_again, "field 'ivPasswordAgain'", ImageView.class);
    view2131755557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131755245 = view;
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
    // A second call finds `target` already null and throws, so each binding is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPassword = null;
    target.ivPassword = null;
    target.etNewPassword = null;
    target.ivNewPassword = null;
    target.etPasswordAgain = null;
    target.ivPasswordAgain = null;
    target.btnConfirm = null;

    // Removing the listeners matters because each anonymous listener holds the target activity;
    // without this the views would keep the activity reachable after unbinding.
    view2131755241.setOnClickListener(null);
    view2131755241 = null;
    view2131755555.setOnClickListener(null);
    view2131755555 = null;
    view2131755557.setOnClickListener(null);
    view2131755557 = null;
    view2131755245.setOnClickListener(null);
    view2131755245 = null;

    this.target = null;
  }
}
