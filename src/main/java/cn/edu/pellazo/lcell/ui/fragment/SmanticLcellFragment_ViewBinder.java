/*
 * Lets Butter Knife bind SmanticLcellFragment by creating a SmanticLcellFragment_ViewBinding for
 * the given target and view source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SmanticLcellFragment_ViewBinder implements ViewBinder<SmanticLcellFragment> {
    @Override
    public Unbinder bind(Finder finder, SmanticLcellFragment target, Object source) {
        return new SmanticLcellFragment_ViewBinding<>(target, finder, source);
    }
}
