package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Butter Knife binding for SocialDynamicFragment: the constructor assigns its bound view fields
 * and routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class SocialDynamicFragment_ViewBinding<T extends SocialDynamicFragment> implements Unbinder {
  protected T target;

  private View view2131755219;

  public SocialDynamicFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_community_dynamic, "field 'mRecyclerView'", RecyclerView.class);
    // The @OnClick names this id by number, as written; res/values/public.xml pins it.
    view = finder.findRequiredView(source, 2131755219, "method 'onViewClicked'");
    view2131755219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    view2131755219.setOnClickListener(null);
    view2131755219 = null;

    this.target = null;
  }
}
