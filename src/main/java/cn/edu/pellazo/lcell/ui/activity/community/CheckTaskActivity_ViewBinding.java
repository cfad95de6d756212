/*
 * Binds the CheckTaskActivity's view fields to views found in the source by id, and clears them
 * again on unbind. Unlike the active-activity binding it attaches no listeners, because the
 * activity sets its own click handlers in onCreate.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CheckTaskActivity_ViewBinding<T extends CheckTaskActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an error naming the quoted field if the id is missing or the view has
   * another type, so every field the activity uses is non-null once this returns.
   */
  public CheckTaskActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTaskTitleTv = finder.findRequiredViewAsType(source, R.id.tv_task_title, "field 'mTaskTitleTv'", TextView.class);
    target.mTaskStateTv = finder.findRequiredViewAsType(source, R.id.tv_task_state, "field 'mTaskStateTv'", TextView.class);
    target.mCivPortrait = finder.findRequiredViewAsType(source, R.id.civ_portrait, "field 'mCivPortrait'", CircleImageView.class);
    target.mUserNameTv = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    target.mBeginTimeTv = finder.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'mBeginTimeTv'", TextView.class);
    target.mCloseIv = finder.findRequiredViewAsType(source, R.id.iv_close, "field 'mCloseIv'", ImageView.class);
    target.mTaskContentTv = finder.findRequiredViewAsType(source, R.id.tv_task_content, "field 'mTaskContentTv'", TextView.class);
    target.mFinishTimeTv = finder.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mFinishTimeTv'", TextView.class);
    target.mAcceptPeopleLl = finder.findRequiredViewAsType(source, R.id.ll_accept_people, "field 'mAcceptPeopleLl'", LinearLayout.class);
    target.mComplishBtn = finder.findRequiredViewAsType(source, R.id.btn_complish, "field 'mComplishBtn'", Button.class);
    target.mEmptyIv = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyIv'", CustomEmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views, so the activity must not
    // touch them after this.
    target.mTaskTitleTv = null;
    target.mTaskStateTv = null;
    target.mCivPortrait = null;
    target.mUserNameTv = null;
    target.mBeginTimeTv = null;
    target.mCloseIv = null;
    target.mTaskContentTv = null;
    target.mFinishTimeTv = null;
    target.mAcceptPeopleLl = null;
    target.mComplishBtn = null;
    target.mEmptyIv = null;

    this.target = null;
  }
}
