/*
 * Connects PasswordResetActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each view by id and assigns it, and unbind undoes this.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class PasswordResetActivity_ViewBinding<T extends PasswordResetActivity> implements Unbinder {
    protected T target;

    private View view2131755560;

    public PasswordResetActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etPasswordAgain = finder.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
        View view;
        view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
        view2131755560 = view;
        // DebouncingOnClickListener drops clicks that follow too quickly and forwards the rest to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etPassword = null;
        target.etPasswordAgain = null;
        target.btnRegister = null;

        // The listener is removed from the button kept in view2131755560, so the view no longer
        // references the activity.
        view2131755560.setOnClickListener(null);
        view2131755560 = null;

        this.target = null;
    }
}
