/*
 * Lets Butter Knife bind SocialDiscussFragment by creating a SocialDiscussFragment_ViewBinding for
 * the given target and view source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SocialDiscussFragment_ViewBinder implements ViewBinder<SocialDiscussFragment> {
    @Override
    public Unbinder bind(Finder finder, SocialDiscussFragment target, Object source) {
        return new SocialDiscussFragment_ViewBinding<>(target, finder, source);
    }
}
