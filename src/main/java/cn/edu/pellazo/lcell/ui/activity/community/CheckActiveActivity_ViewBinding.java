/*
 * Wires a CheckActiveActivity's view fields and click handlers to its layout, and later undoes
 * that wiring. The constructor finds each required view in the source by id, casts it and stores
 * it in the target's field. The three clickable views also get listeners that forward taps to the
 * target's handler methods, and those views are kept in the private fields so unbind can detach
 * them. unbind clears every field, every listener and then the target, so each binding object can
 * be unbound only once.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CheckActiveActivity_ViewBinding<T extends CheckActiveActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the joined button so unbind can remove its click listener; the other three view fields
   * do the same for the commit button, the reply icon and the mask.
   */
  private View view2131755271;

  private View view2131755276;

  private View view2131755224;

  private View view2131755221;

  /**
   * Each lookup fails with an error naming the quoted field or method when the id is absent from
   * the source or the view has another type, so a layout that drops one of these ids breaks
   * binding at once.
   */
  public CheckActiveActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mActiveTitleTv = finder.findRequiredViewAsType(source, R.id.tv_active_title, "field 'mActiveTitleTv'", TextView.class);
    target.mActiveStateTv = finder.findRequiredViewAsType(source, R.id.tv_active_state, "field 'mActiveStateTv'", TextView.class);
    target.mPortraitCiv = finder.findRequiredViewAsType(source, R.id.civ_portrait, "field 'mPortraitCiv'", CircleImageView.class);
    target.mUsernameTv = finder.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
    target.mActiveTimeTv = finder.findRequiredViewAsType(source, R.id.tv_active_time, "field 'mActiveTimeTv'", TextView.class);
    target.mActiveContentTv = finder.findRequiredViewAsType(source, R.id.tv_active_content, "field 'mActiveContentTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_joined, "field 'mJoinedBtn' and method 'onJoinedClick'");
    target.mJoinedBtn = finder.castView(view, R.id.btn_joined, "field 'mJoinedBtn'", Button.class);
    view2131755271 = view;
    // The debouncing listener drops a tap that arrives while another bound click is still being
    // dispatched, so onJoinedClick is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinedClick();
      }
    });
    target.mJoinedLl = finder.findRequiredViewAsType(source, R.id.ll_joined, "field 'mJoinedLl'", LinearLayout.class);
    target.mCommentLl = finder.findRequiredViewAsType(source, R.id.ll_comment, "field 'mCommentLl'", LinearLayout.class);
    target.mActiveCommitEt = finder.findRequiredViewAsType(source, R.id.et_active_commit, "field 'mActiveCommitEt'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_active_commit, "field 'mCommitBtn' and method 'onCommitClick'");
    target.mCommitBtn = finder.castView(view, R.id.btn_active_commit, "field 'mCommitBtn'", Button.class);
    view2131755276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick();
      }
    });
    target.mActiveComment = finder.findRequiredViewAsType(source, R.id.ll_commit, "field 'mActiveComment'", LinearLayout.class);
    target.mActiveReplyRl = finder.findRequiredViewAsType(source, R.id.rl_reply_container, "field 'mActiveReplyRl'", RelativeLayout.class);
    target.mReplyEt = finder.findRequiredViewAsType(source, R.id.et_active_reply, "field 'mReplyEt'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_reply, "field 'mReplyIv' and method 'onReplyClick'");
    target.mReplyIv = finder.castView(view, R.id.iv_reply, "field 'mReplyIv'", ImageView.class);
    view2131755224 = view;
    // The reply icon and the mask below both call onReplyClick and pass the tapped view, so the
    // handler receives which of the two was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplyClick(p0);
      }
    });
    target.mCommentsTv = finder.findRequiredViewAsType(source, R.id.tv_comments, "field 'mCommentsTv'", TextView.class);
    // The mask has no field on the target; it is looked up only to attach the reply listener.
    view = finder.findRequiredView(source, R.id.view_mask, "method 'onReplyClick'");
    view2131755221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the fields were cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActiveTitleTv = null;
    target.mActiveStateTv = null;
    target.mPortraitCiv = null;
    target.mUsernameTv = null;
    target.mActiveTimeTv = null;
    target.mActiveContentTv = null;
    target.mJoinedBtn = null;
    target.mJoinedLl = null;
    target.mCommentLl = null;
    target.mActiveCommitEt = null;
    target.mCommitBtn = null;
    target.mActiveComment = null;
    target.mActiveReplyRl = null;
    target.mReplyEt = null;
    target.mReplyIv = null;
    target.mCommentsTv = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // anonymous listeners that reference the target.
    view2131755271.setOnClickListener(null);
    view2131755271 = null;
    view2131755276.setOnClickListener(null);
    view2131755276 = null;
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755221.setOnClickListener(null);
    view2131755221 = null;

    this.target = null;
  }
}
