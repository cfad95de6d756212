/*
 * Fills WorkActivity's annotated view fields and click handlers, and later clears them. The
 * constructor looks up each view by id through the Finder, casts it to the field's type, and wires
 * the my-work title and delete views to onClickView. unbind undoes all of this. The instance holds
 * the target and the two clickable views until unbind, which may run only once.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.MyListview;

public class WorkActivity_ViewBinding<T extends WorkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View tvMyWorkNameView;

  private View tvMyWorkDeleteView;

  public WorkActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // source, so the layout must contain every id bound here.
    target.ivTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleTouxiang = finder.findRequiredViewAsType(source, R.id.iv_title_touxiang, "field 'ivTitleTouxiang'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvActivityType = finder.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'tvActivityType'", TextView.class);
    target.tvActivityInfo = finder.findRequiredViewAsType(source, R.id.tv_activity_info, "field 'tvActivityInfo'", TextView.class);
    target.mListview = finder.findRequiredViewAsType(source, R.id.work_listview, "field 'mListview'", MyListview.class);
    target.myWorkIv = finder.findRequiredViewAsType(source, R.id.my_work_iv, "field 'myWorkIv'", ImageView.class);
    target.tvMyName = finder.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    // This view both fills a field and triggers onClickView, so it is found once and then cast;
    // the same local is reused below for the delete view.
    View view = finder.findRequiredView(source, R.id.tv_my_work_name, "field 'tvMyWorkName' and method 'onClickView'");
    target.tvMyWorkName = finder.castView(view, R.id.tv_my_work_name, "field 'tvMyWorkName'", TextView.class);
    tvMyWorkNameView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before its posted reset runs,
    // so a quick double tap does not open two screens or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvMyWorkTime = finder.findRequiredViewAsType(source, R.id.tv_my_work_time, "field 'tvMyWorkTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_my_work_delete, "field 'tvMyWorkDelete' and method 'onClickView'");
    target.tvMyWorkDelete = finder.castView(view, R.id.tv_my_work_delete, "field 'tvMyWorkDelete'", TextView.class);
    tvMyWorkDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvTagSize = finder.findRequiredViewAsType(source, R.id.icon_tag_size, "field 'tvTagSize'", TextView.class);
    target.rlNullWork = finder.findRequiredViewAsType(source, R.id.rl5, "field 'rlNullWork'", RelativeLayout.class);
    target.rlMyWork = finder.findRequiredViewAsType(source, R.id.rl6, "field 'rlMyWork'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.ivTitle = null;
    target.tvTitle = null;
    target.ivTitleTouxiang = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvActivityType = null;
    target.tvActivityInfo = null;
    target.mListview = null;
    target.myWorkIv = null;
    target.tvMyName = null;
    target.tvMyWorkName = null;
    target.tvMyWorkTime = null;
    target.tvMyWorkDelete = null;
    target.tvTagSize = null;
    target.rlNullWork = null;
    target.rlMyWork = null;

    // Removing the listeners detaches the anonymous classes, which hold target, from the views.
    tvMyWorkNameView.setOnClickListener(null);
    tvMyWorkNameView = null;
    tvMyWorkDeleteView.setOnClickListener(null);
    tvMyWorkDeleteView = null;

    this.target = null;
  }
}
