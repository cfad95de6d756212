/*
 * Looks up each view of JoinCommunityActivity by resource id, stores it in the activity's bound
 * fields and attaches the join button's click handler; unbind reverses all of this. Every lookup
 * is required, so it throws if an id is missing from the layout or the view has another type.
 * unbind may be called only once.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class JoinCommunityActivity_ViewBinding<T extends JoinCommunityActivity> implements Unbinder {
  /**
   * The activity that was filled; unbind sets it to null and uses that to detect a second call.
   */
  protected T target;

  /**
   * Kept apart from the activity's field so unbind can still remove the click listener after
   * nulling the fields.
   */
  private View btnJoinView;

  public JoinCommunityActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvImage = finder.findRequiredViewAsType(source, R.id.tv_image, "field 'mTvImage'", ImageView.class);
    target.mTvCreator = finder.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mTvMemberNum = finder.findRequiredViewAsType(source, R.id.tv_member_num, "field 'mTvMemberNum'", TextView.class);
    target.mTvLabel = finder.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvCommentNum = finder.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
    target.mTvCreateTime = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    View view;
    // The description names both the field and the click method, so a missing button is reported
    // with both.
    view = finder.findRequiredView(source, R.id.btn_join, "field 'mBtnJoin' and method 'onViewClicked'");
    target.mBtnJoin = finder.castView(view, R.id.btn_join, "field 'mBtnJoin'", Button.class);
    btnJoinView = view;
    // The debouncing listener drops a click that arrives before the main thread's next pass, so a
    // fast double tap calls onViewClicked once.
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
    // A second unbind throws instead of quietly clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvImage = null;
    target.mTvCreator = null;
    target.mTvMemberNum = null;
    target.mTvLabel = null;
    target.mTvCommentNum = null;
    target.mTvCreateTime = null;
    target.mTvDescription = null;
    target.mBtnJoin = null;

    btnJoinView.setOnClickListener(null);
    btnJoinView = null;

    this.target = null;
  }
}
