/*
 * Binds an AnswerActivity's detail view: ten display views, among them a MyListview and two
 * ImageViews, plus the reply TextView become target fields. Only the reply view is clickable, and
 * its clicks go to onClickView(View) rather than onViewClicked. unbind() nulls all eleven fields,
 * detaches that single listener and may run only once.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.MyListview;

/**
 * Butter Knife binding for AnswerActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onClickView(); unbind() clears the fields and listeners again.
 */
public class AnswerActivity_ViewBinding<T extends AnswerActivity> implements Unbinder {
  protected T target;

  /**
   * The one saved handle, kept so unbind() can remove the reply listener after tvReply is cleared.
   */
  private View viewTvReply;

  public AnswerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Every display view is a required typed lookup; any id missing from the layout aborts
    // construction partway.
    target.tvActivityInfo = finder.findRequiredViewAsType(source, R.id.tv_activity_info, "field 'tvActivityInfo'", TextView.class);
    target.ivTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvActivityType = finder.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'tvActivityType'", TextView.class);
    target.tvCommentSize = finder.findRequiredViewAsType(source, R.id.tv_comment_size, "field 'tvCommentSize'", TextView.class);
    // The list is typed as MyListview, so the layout must use that class under this id or
    // construction fails.
    target.mListview = finder.findRequiredViewAsType(source, R.id.talk_listview, "field 'mListview'", MyListview.class);
    target.tvTagSize = finder.findRequiredViewAsType(source, R.id.icon_tag_size, "field 'tvTagSize'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivTitleTouxiang = finder.findRequiredViewAsType(source, R.id.iv_title_touxiang, "field 'ivTitleTouxiang'", ImageView.class);
    // The reply view is both a field and a click source: found once as a View, cast to TextView
    // for tvReply, then given the listener.
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'onClickView'");
    target.tvReply = finder.castView(view, R.id.tv_reply, "field 'tvReply'", TextView.class);
    viewTvReply = view;
    // Repeated quick taps are filtered before onClickView runs; a rename of that target method
    // breaks this call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvActivityInfo = null;
    target.ivTitle = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvActivityType = null;
    target.tvCommentSize = null;
    target.mListview = null;
    target.tvTagSize = null;
    target.tvName = null;
    target.ivTitleTouxiang = null;
    target.tvReply = null;

    // Detached through the saved handle, since tvReply on the target was nulled just above.
    viewTvReply.setOnClickListener(null);
    viewTvReply = null;

    this.target = null;
  }
}
