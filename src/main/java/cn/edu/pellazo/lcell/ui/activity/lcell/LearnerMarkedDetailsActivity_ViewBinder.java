/*
 * Gives ButterKnife the bindings for LearnerMarkedDetailsActivity by creating a
 * LearnerMarkedDetailsActivity_ViewBinding from the given finder and source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LearnerMarkedDetailsActivity_ViewBinder
        implements ViewBinder<LearnerMarkedDetailsActivity> {
    @Override
    public Unbinder bind(Finder finder, LearnerMarkedDetailsActivity target, Object source) {
        return new LearnerMarkedDetailsActivity_ViewBinding<>(target, finder, source);
    }
}
