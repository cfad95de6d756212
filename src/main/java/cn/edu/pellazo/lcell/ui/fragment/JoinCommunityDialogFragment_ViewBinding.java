/*
 * Assigns each required view to the matching dialog field and routes clicks on tv_apply_join to
 * onViewClicked. unbind clears all of this and can succeed only once.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

// Generated code from Butter Knife. Do not modify!
public class JoinCommunityDialogFragment_ViewBinding<T extends JoinCommunityDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view2131755692;

  public JoinCommunityDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mIvImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMemberNum = finder.findRequiredViewAsType(source, R.id.tv_memberNum, "field 'mTvMemberNum'", TextView.class);
    target.mTvNoteNum = finder.findRequiredViewAsType(source, R.id.tv_noteNum, "field 'mTvNoteNum'", TextView.class);
    target.mTvCreator = finder.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mTvCreateTime = finder.findRequiredViewAsType(source, R.id.tv_createTime, "field 'mTvCreateTime'", TextView.class);
    target.mTvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    View view = finder.findRequiredView(source, R.id.tv_apply_join, "method 'onViewClicked'");
    view2131755692 = view;
    // A DebouncingOnClickListener ignores a click that comes right after another, so a quick
    // double tap does not start two join requests.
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
    // The target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvImg = null;
    target.mTvType = null;
    target.mTvTitle = null;
    target.mTvMemberNum = null;
    target.mTvNoteNum = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvDescription = null;

    // Clearing the listener drops its reference to the fragment, so the view no longer keeps the
    // fragment alive.
    view2131755692.setOnClickListener(null);
    view2131755692 = null;

    this.target = null;
  }
}
