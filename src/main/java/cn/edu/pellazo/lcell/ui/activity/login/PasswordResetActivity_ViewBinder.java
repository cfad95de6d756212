/*
 * Lets ButterKnife bind a PasswordResetActivity by creating a PasswordResetActivity_ViewBinding
 * for it, which is returned as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordResetActivity_ViewBinder implements ViewBinder<PasswordResetActivity> {
    @Override
    public Unbinder bind(Finder finder, PasswordResetActivity target, Object source) {
        return new PasswordResetActivity_ViewBinding<>(target, finder, source);
    }
}
