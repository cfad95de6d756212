/*
 * Binds an AllCommentActivity: the list, comment button, empty view, refresh layout, reply
 * container and reply input become target fields, and the comment button, mask view and reply icon
 * send clicks to onViewClicked(View). The lookups use the same ids as the knowledge-group comment
 * screen in a different order, and the order does not change what gets bound. unbind() reverses
 * all of it once.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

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
 * Butter Knife binding for AllCommentActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class AllCommentActivity_ViewBinding<T extends AllCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Held for unbind(); the mask and reply icon have no target field, so these handles are the only
   * way to detach them.
   */
  private View viewBtnComment;
  private View viewViewMask;
  private View viewIvReply;

  public AllCommentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each typed lookup aborts construction on a missing id or a different class, leaving the
    // fields assigned before it set.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_all_comment, "field 'mRecyclerView'", RecyclerView.class);
    // Found as a plain View for the listener, then cast to Button for mBtnComment; a non-Button
    // under this id fails here.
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
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRlReplyContainer = finder.findRequiredViewAsType(source, R.id.rl_reply_container, "field 'mRlReplyContainer'", RelativeLayout.class);
    target.mEtReply = finder.findRequiredViewAsType(source, R.id.et_reply, "field 'mEtReply'", EditText.class);
    // All three views share one handler, which must dispatch on the clicked view's id.
    view = finder.findRequiredView(source, R.id.view_mask, "method 'onViewClicked'");
    viewViewMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_reply, "method 'onViewClicked'");
    viewIvReply = view;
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
    // A second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mBtnComment = null;
    target.mEmpty = null;
    target.mRefreshLayout = null;
    target.mRlReplyContainer = null;
    target.mEtReply = null;

    // Uses the saved handles because the target's mBtnComment is already null.
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
    viewViewMask.setOnClickListener(null);
    viewViewMask = null;
    viewIvReply.setOnClickListener(null);
    viewIvReply = null;

    this.target = null;
  }
}
