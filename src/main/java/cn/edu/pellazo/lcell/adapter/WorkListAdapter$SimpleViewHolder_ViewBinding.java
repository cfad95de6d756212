/*
 * Fills the row holder's view fields from views in an inflated work-list row, and clears them
 * again on unbind. The constructor looks up each view by id and casts it to the field's type.
 * Unbind nulls every field and then the stored target, so each binding can be cleared once.
 */
package cn.edu.pellazo.lcell.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import com.daimajia.swipe.SwipeLayout;

public class WorkListAdapter$SimpleViewHolder_ViewBinding<T extends WorkListAdapter.SimpleViewHolder> implements Unbinder {
  protected T target;

  public WorkListAdapter$SimpleViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes the finder throw, and
    // the quoted field name in the message says which field failed.
    target.swipeLayout = finder.findRequiredViewAsType(source, R.id.swp_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.deleteLl = finder.findRequiredViewAsType(source, R.id.ll_delete, "field 'deleteLl'", LinearLayout.class);
    target.downloadCountTv = finder.findRequiredViewAsType(source, R.id.tv_download, "field 'downloadCountTv'", TextView.class);
    target.viewCountTv = finder.findRequiredViewAsType(source, R.id.tv_view, "field 'viewCountTv'", TextView.class);
    target.titleTv = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.fileIconIv = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'fileIconIv'", ImageView.class);
    target.usernameTv = finder.findRequiredViewAsType(source, R.id.tv_username, "field 'usernameTv'", TextView.class);
    target.dateTv = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.typeTv = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled below and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.deleteLl = null;
    target.downloadCountTv = null;
    target.viewCountTv = null;
    target.titleTv = null;
    target.fileIconIv = null;
    target.usernameTv = null;
    target.dateTv = null;
    target.typeTv = null;

    this.target = null;
  }
}
