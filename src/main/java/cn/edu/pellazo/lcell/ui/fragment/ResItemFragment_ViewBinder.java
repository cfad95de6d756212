/*
 * Creates the ButterKnife view binding for ResItemFragment by passing the finder, the fragment and
 * the source to ResItemFragment_ViewBinding.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 该类由ButterKnife自动创建
 */

public final class ResItemFragment_ViewBinder implements ViewBinder<ResItemFragment> {
    @Override
    public Unbinder bind(Finder finder, ResItemFragment target, Object source) {
        return new ResItemFragment_ViewBinding<>(target, finder, source);
    }

}
