/*
 * Connects TaskInfoActivity's ten annotated fields to views found in source, and sends tv_post
 * clicks to onClickView. Every lookup happens in the constructor, so a missing or mistyped view
 * fails there rather than on later use. unbind undoes every assignment and detaches the listener;
 * after that the binding refuses a second unbind.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.CircleImageView;

public class TaskInfoActivity_ViewBinding<T extends TaskInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.tvPost so the listener can still be removed after that field is nulled
   * in unbind.
   */
  private View tvPostView;

  public TaskInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTag = finder.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    // The field type is CircleImageView, so the view with id iv_touxiang must be that class or a
    // subclass, or binding fails.
    target.ivTouxiang = finder.findRequiredViewAsType(source, R.id.iv_touxiang, "field 'ivTouxiang'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvIsClose = finder.findRequiredViewAsType(source, R.id.tv_is_close, "field 'tvIsClose'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvOverTime = finder.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tvOverTime'", TextView.class);
    // Unlike the other lookups, this one first takes the plain View because it serves both the
    // field and the click listener; castView then checks that it is a TextView.
    view = finder.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onClickView'");
    target.tvPost = finder.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    tvPostView = view;
    // Repeat taps that arrive before the debouncing listener re-arms on the main thread are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivTag = null;
    target.ivTouxiang = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvIsClose = null;
    target.tvContent = null;
    target.tvOverTime = null;
    target.tvPost = null;
    target.listview = null;

    // Detaching the listener drops its reference to target, so a view kept alive elsewhere no
    // longer holds the activity.
    tvPostView.setOnClickListener(null);
    tvPostView = null;

    this.target = null;
  }
}
