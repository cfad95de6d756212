/*
 * Gives the adapter's load-more footer its layout and the ids of three children inside it: the
 * loading, failed and end views. The library shows the one that matches the current load state.
 */
package cn.edu.pellazo.lcell.ui.widget;

import cn.edu.pellazo.lcell.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 列表底部的加载更多：正在加载、加载失败、没有更多数据三种状态，布局为view_custom_load_more
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
