/*
 * Binds a PostTopicActivity: two EditTexts and two counter TextViews become target fields, and the
 * post and cancel views are wired to onViewClicked without being stored on the target. unbind()
 * nulls those four fields, detaches both listeners and marks the binding cleared, so it may be
 * called once.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for PostTopicActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class PostTopicActivity_ViewBinding<T extends PostTopicActivity> implements Unbinder {
  protected T target;

  /**
   * Only this class holds these two views; unbind() needs them to remove the listeners.
   */
  private View viewBtnPost;
  private View viewTvCancel;

  public PostTopicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtTitle = finder.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mTvTitleNum = finder.findRequiredViewAsType(source, R.id.tv_title_num, "field 'mTvTitleNum'", TextView.class);
    target.mTvContentNum = finder.findRequiredViewAsType(source, R.id.tv_content_num, "field 'mTvContentNum'", TextView.class);
    // The description names a method only, so the view is neither cast nor assigned to a target
    // field.
    view = finder.findRequiredView(source, R.id.btn_post, "method 'onViewClicked'");
    viewBtnPost = view;
    // Posting and cancelling share onViewClicked(View), and the handler decides by view id; the
    // debouncing listener filters rapid repeated taps before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel = view;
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
    // Throws if unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtTitle = null;
    target.mEtContent = null;
    target.mTvTitleNum = null;
    target.mTvContentNum = null;

    // Detached through the saved handles, since the target has no fields for these views.
    viewBtnPost.setOnClickListener(null);
    viewBtnPost = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}
