/*
 * Wires TalkActivity's annotated fields to views looked up from source, and routes clicks on
 * tv_reply to onClickView. The constructor does every lookup at once and unbind reverses them, so
 * the target's view fields are non-null only between the two calls.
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

public class TalkActivity_ViewBinding<T extends TalkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener even after target.tvReply has been nulled.
   */
  private View tvReplyView;

  public TalkActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, so a layout change fails at bind time; the string names the field in that
    // error.
    target.ivTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleTouxiang = finder.findRequiredViewAsType(source, R.id.iv_title_touxiang, "field 'ivTitleTouxiang'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvActivityType = finder.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'tvActivityType'", TextView.class);
    target.tvActivityInfo = finder.findRequiredViewAsType(source, R.id.tv_activity_info, "field 'tvActivityInfo'", TextView.class);
    target.tvCommentSize = finder.findRequiredViewAsType(source, R.id.tv_comment_size, "field 'tvCommentSize'", TextView.class);
    target.mListview = finder.findRequiredViewAsType(source, R.id.talk_listview, "field 'mListview'", MyListview.class);
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'onClickView'");
    target.tvReply = finder.castView(view, R.id.tv_reply, "field 'tvReply'", TextView.class);
    tvReplyView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-arms on the main
    // thread, so a quick double tap is less likely to open TalkEditActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.iconTagSize = finder.findRequiredViewAsType(source, R.id.icon_tag_size, "field 'iconTagSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently repeating, because target is cleared at the end
    // of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitle = null;
    target.tvTitle = null;
    target.ivTitleTouxiang = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvActivityType = null;
    target.tvActivityInfo = null;
    target.tvCommentSize = null;
    target.mListview = null;
    target.tvReply = null;
    target.iconTagSize = null;

    tvReplyView.setOnClickListener(null);
    tvReplyView = null;

    this.target = null;
  }
}
