/*
 * Fills ReflectActivity's annotated view fields from the given source through Finder, and wires
 * the three clickable views to onClickView. Every lookup is required, so a layout missing any id
 * fails during construction rather than later. The clickable views are kept in their own fields so
 * unbind can detach their listeners. unbind nulls every field it set and clears target last, so a
 * second call is rejected.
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
import cn.edu.pellazo.lcell.view.CircleImageView;
import cn.edu.pellazo.lcell.view.MyListview;
import cn.edu.pellazo.lcell.view.MyRichText;

public class ReflectActivity_ViewBinding<T extends ReflectActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the matching target field is nulled
   * separately.
   */
  private View updateReflectView;

  private View tvMyReflectDeleteView;

  private View tvMyReflectUpdateView;

  public ReflectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both locates and casts. The string names the field in the error
    // raised when the view is missing or of the wrong type.
    target.ivTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleTouxiang = finder.findRequiredViewAsType(source, R.id.iv_title_touxiang, "field 'ivTitleTouxiang'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvActivityType = finder.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'tvActivityType'", TextView.class);
    target.tvActivityInfo = finder.findRequiredViewAsType(source, R.id.tv_activity_info, "field 'tvActivityInfo'", TextView.class);
    target.mListview = finder.findRequiredViewAsType(source, R.id.reflect_listview, "field 'mListview'", MyListview.class);
    // For clickable views the lookup and cast are split, so one View instance gets the field, the
    // saved reference and the listener.
    view = finder.findRequiredView(source, R.id.update_reflect, "field 'updateReflect' and method 'onClickView'");
    target.updateReflect = finder.castView(view, R.id.update_reflect, "field 'updateReflect'", TextView.class);
    updateReflectView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap does not open two dialogs or activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The id of p0 lets the switch in onClickView tell the three views apart.
        target.onClickView(p0);
      }
    });
    target.myReflectIv = finder.findRequiredViewAsType(source, R.id.my_reflect_iv, "field 'myReflectIv'", CircleImageView.class);
    target.tvMyName = finder.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    target.tvMyReflect = finder.findRequiredViewAsType(source, R.id.wb_my_reflect, "field 'tvMyReflect'", MyRichText.class);
    target.tvMyReflectTime = finder.findRequiredViewAsType(source, R.id.tv_my_reflect_time, "field 'tvMyReflectTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_my_reflect_delete, "field 'tvMyReflectDelete' and method 'onClickView'");
    target.tvMyReflectDelete = finder.castView(view, R.id.tv_my_reflect_delete, "field 'tvMyReflectDelete'", TextView.class);
    tvMyReflectDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_reflect_update, "field 'tvMyReflectUpdate' and method 'onClickView'");
    target.tvMyReflectUpdate = finder.castView(view, R.id.tv_my_reflect_update, "field 'tvMyReflectUpdate'", TextView.class);
    tvMyReflectUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvTagSize = finder.findRequiredViewAsType(source, R.id.icon_tag_size, "field 'tvTagSize'", TextView.class);
    target.rlNullReflect = finder.findRequiredViewAsType(source, R.id.rl5, "field 'rlNullReflect'", RelativeLayout.class);
    target.rlMyReflect = finder.findRequiredViewAsType(source, R.id.rl6, "field 'rlMyReflect'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitle = null;
    target.tvTitle = null;
    target.ivTitleTouxiang = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvActivityType = null;
    target.tvActivityInfo = null;
    target.mListview = null;
    target.updateReflect = null;
    target.myReflectIv = null;
    target.tvMyName = null;
    target.tvMyReflect = null;
    target.tvMyReflectTime = null;
    target.tvMyReflectDelete = null;
    target.tvMyReflectUpdate = null;
    target.tvTagSize = null;
    target.rlNullReflect = null;
    target.rlMyReflect = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable.
    updateReflectView.setOnClickListener(null);
    updateReflectView = null;
    tvMyReflectDeleteView.setOnClickListener(null);
    tvMyReflectDeleteView = null;
    tvMyReflectUpdateView.setOnClickListener(null);
    tvMyReflectUpdateView = null;

    // Cleared last so the guard above rejects any later unbind call.
    this.target = null;
  }
}
