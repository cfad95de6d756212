/*
 * Wires a TopicDetailActivity to its topic view: the author portrait, creator, date, title,
 * content, comment count, comment container and comment input controls become target fields. Three
 * views send clicks to the target: the more-comments row and the comment button go to
 * onViewClicked(View), while the commit view calls a no-argument onViewClicked(). unbind() nulls
 * the ten fields, detaches the three listeners and can run once.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Butter Knife binding for TopicDetailActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Handles for the three clickable views; only mLlMoreComment is also a target field, so the
   * other two are reachable only through these.
   */
  private View viewLlMoreComment;
  private View viewBtnComment;
  private View viewCommit;

  public TopicDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The portrait must be a CircleImageView in the layout, or this typed lookup fails.
    target.mIvPortrait = finder.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mIvPortrait'", CircleImageView.class);
    target.mTvCreator = finder.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mTvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvComments = finder.findRequiredViewAsType(source, R.id.tv_comments, "field 'mTvComments'", TextView.class);
    target.mLlCommentContainer = finder.findRequiredViewAsType(source, R.id.ll_comment_container, "field 'mLlCommentContainer'", LinearLayout.class);
    // This row is both a field and a click source, so it is found once as a View, cast to
    // LinearLayout for the field and then given the listener.
    view = finder.findRequiredView(source, R.id.ll_more_comment, "field 'mLlMoreComment' and method 'onViewClicked'");
    target.mLlMoreComment = finder.castView(view, R.id.ll_more_comment, "field 'mLlMoreComment'", LinearLayout.class);
    viewLlMoreComment = view;
    // The more-comments row and the comment button share onViewClicked(View), which must branch on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtComment = finder.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mRlComment = finder.findRequiredViewAsType(source, R.id.rl_comment, "field 'mRlComment'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_comment, "method 'onViewClicked'");
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other two listeners, this one passes no View: the target needs an onViewClicked()
    // overload without parameters, and renaming or removing it breaks this call.
    view = finder.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
    viewCommit = view;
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
    // A second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPortrait = null;
    target.mTvCreator = null;
    target.mTvDate = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvComments = null;
    target.mLlCommentContainer = null;
    target.mLlMoreComment = null;
    target.mEtComment = null;
    target.mRlComment = null;

    // Detached through the saved handles; mLlMoreComment was nulled above, but viewLlMoreComment
    // still refers to the same view.
    viewLlMoreComment.setOnClickListener(null);
    viewLlMoreComment = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;

    this.target = null;
  }
}
