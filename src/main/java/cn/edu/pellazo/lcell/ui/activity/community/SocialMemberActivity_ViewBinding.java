/*
 * Assigns a SocialMemberActivity's refresh layout, empty view and member list from the source and
 * nulls them on unbind(). With no listeners to manage, it keeps no view handles of its own, only
 * the target.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Butter Knife binding for SocialMemberActivity: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class SocialMemberActivity_ViewBinding<T extends SocialMemberActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup both finds the id and checks its type; a missing view or a different class aborts
   * construction with the field name in the message.
   */
  public SocialMemberActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", CustomEmptyView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rl_members, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind(), since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mEmpty = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
