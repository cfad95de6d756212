/*
 * Creates the ButterKnife view binding for ResourceFragment by passing the finder, the fragment
 * and the source to ResourceFragment_ViewBinding.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 该类由ButterKnife自动创建
 */
public final class ResourceFragment_ViewBinder implements ViewBinder<ResourceFragment> {
    @Override
    public Unbinder bind(Finder finder, ResourceFragment target, Object source) {
        return new ResourceFragment_ViewBinding<>(target, finder, source);
    }

}
