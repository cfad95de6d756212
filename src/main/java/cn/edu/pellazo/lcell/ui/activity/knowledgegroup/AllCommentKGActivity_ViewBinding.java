/*
 * Binds an AllCommentKGActivity's comment list screen: the list, refresh layout, reply input,
 * reply container, comment button and empty view become target fields. The comment button, the
 * reply icon and the mask view all report clicks to onViewClicked(View), which must branch on the
 * view id. unbind() clears the six fields and the three listeners, and can run once.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Butter Knife binding for AllCommentKGActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class AllCommentKGActivity_ViewBinding<T extends AllCommentKGActivity> implements Unbinder {
  protected T target;

  /**
   * Handles for the three click sources; the reply icon and mask have no target field, so these
   * are the only references unbind() can use for them.
   */
  private View viewBtnComment;
  private View viewIvReply;
  private View viewViewMask;

  public AllCommentKGActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each typed lookup fails construction if the id is absent or holds another class.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_all_comment, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEtReply = finder.findRequiredViewAsType(source, R.id.et_reply, "field 'mEtReply'", EditText.class);
    target.mRlReplyContainer = finder.findRequiredViewAsType(source, R.id.rl_reply_container, "field 'mRlReplyContainer'", RelativeLayout.class);
    // The comment button is both stored and clickable, so it is found as a View and then cast; the
    // other fields use findRequiredViewAsType directly.
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'onViewClicked'");
    target.mBtnComment = finder.castView(view, R.id.btn_comment, "field 'mBtnComment'", Button.class);
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", CustomEmptyView.class);
    // The reply icon is found only for its listener and is never assigned to the target.
    view = finder.findRequiredView(source, R.id.iv_reply, "method 'onViewClicked'");
    viewIvReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The mask is clickable too, so all three click sources reach the same handler.
    view = finder.findRequiredView(source, R.id.view_mask, "method 'onViewClicked'");
    viewViewMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding throws rather than unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mEtReply = null;
    target.mRlReplyContainer = null;
    target.mBtnComment = null;
    target.mEmpty = null;

    // Listeners are removed through the saved handles, since mBtnComment on the target is already
    // null.
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
    viewIvReply.setOnClickListener(null);
    viewIvReply = null;
    viewViewMask.setOnClickListener(null);
    viewViewMask = null;

    this.target = null;
  }
}
