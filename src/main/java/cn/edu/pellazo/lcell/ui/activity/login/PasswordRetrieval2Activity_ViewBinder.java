/*
 * Lets ButterKnife bind a PasswordRetrieval2Activity by building a
 * PasswordRetrieval2Activity_ViewBinding, which is returned as the Unbinder for later cleanup.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordRetrieval2Activity_ViewBinder implements ViewBinder<PasswordRetrieval2Activity> {
    @Override
    public Unbinder bind(Finder finder, PasswordRetrieval2Activity target, Object source) {
        return new PasswordRetrieval2Activity_ViewBinding<>(target, finder, source);
    }
}
