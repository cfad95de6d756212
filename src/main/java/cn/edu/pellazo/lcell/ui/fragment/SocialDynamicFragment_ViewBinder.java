/*
 * Lets Butter Knife bind SocialDynamicFragment by creating a SocialDynamicFragment_ViewBinding for
 * the given target and view source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SocialDynamicFragment_ViewBinder implements ViewBinder<SocialDynamicFragment> {
    @Override
    public Unbinder bind(Finder finder, SocialDynamicFragment target, Object source) {
        return new SocialDynamicFragment_ViewBinding<>(target, finder, source);
    }
}
