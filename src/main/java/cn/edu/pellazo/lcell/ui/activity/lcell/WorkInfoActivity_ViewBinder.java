/*
 * Hands ButterKnife a factory that binds a WorkInfoActivity's views by creating a
 * WorkInfoActivity_ViewBinding for the given target and source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkInfoActivity_ViewBinder implements ViewBinder<WorkInfoActivity> {
    @Override public Unbinder bind(Finder finder, WorkInfoActivity target, Object source) {
        return new WorkInfoActivity_ViewBinding<>(target, finder, source);
    }
}
