/*
 * Fills a MessageAdapter.ViewHolder's view fields by looking up each id in source, and undoes that
 * on unbind. The binding keeps the holder as its target until unbind clears it, so one binding can
 * be released only once.
 */
package cn.edu.pellazo.lcell.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageAdapter$ViewHolder_ViewBinding<T extends MessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MessageAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the inflated row or has another view
    // type, and the quoted field name goes into that error text.
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.tvUsername = finder.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvEvent = finder.findRequiredViewAsType(source, R.id.tv_event, "field 'tvEvent'", TextView.class);
    target.rbRatinebar = finder.findRequiredViewAsType(source, R.id.rb_ratinebar, "field 'rbRatinebar'", RatingBar.class);
    target.tvEventDetail = finder.findRequiredViewAsType(source, R.id.tv_event_detail, "field 'tvEventDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvUsername = null;
    target.tvTime = null;
    target.tvEvent = null;
    target.rbRatinebar = null;
    target.tvEventDetail = null;

    this.target = null;
  }
}
