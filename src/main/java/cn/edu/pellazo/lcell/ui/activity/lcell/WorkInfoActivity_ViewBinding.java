/*
 * Looks up each required view in source by its R.id and assigns it to the matching
 * WorkInfoActivity field. The field name is passed to the finder for its error message when a view
 * is missing or has the wrong type. unbind clears those fields and the stored target, so it may
 * run only once; a second call throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class WorkInfoActivity_ViewBinding<T extends WorkInfoActivity> implements Unbinder {
  protected T target;

  public WorkInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleTouxiang = finder.findRequiredViewAsType(source, R.id.iv_title_touxiang, "field 'ivTitleTouxiang'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.linearLayout = finder.findRequiredViewAsType(source, R.id.ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitle = null;
    target.tvTitle = null;
    target.ivTitleTouxiang = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvCount = null;
    target.linearLayout = null;

    this.target = null;
  }
}
