/*
 * Fills the seven view fields of a CheckWorkListAdapter.ViewHolder from a source view and clears
 * them again on unbind.
 */
package cn.edu.pellazo.lcell.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class CheckWorkListAdapter$ViewHolder_ViewBinding<T extends CheckWorkListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: findRequiredViewAsType fails if the id is missing or the view isn't
   * of the given type, and the quoted field name goes into that error.
   */
  public CheckWorkListAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.downloadCountTv = finder.findRequiredViewAsType(source, R.id.tv_download, "field 'downloadCountTv'", TextView.class);
    target.viewCountTv = finder.findRequiredViewAsType(source, R.id.tv_view, "field 'viewCountTv'", TextView.class);
    target.titleTv = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.fileIconIv = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'fileIconIv'", ImageView.class);
    target.usernameTv = finder.findRequiredViewAsType(source, R.id.tv_username, "field 'usernameTv'", TextView.class);
    target.dateTv = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.typeTv = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
  }

  /**
   * This can run only once. It nulls every field and drops target, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
