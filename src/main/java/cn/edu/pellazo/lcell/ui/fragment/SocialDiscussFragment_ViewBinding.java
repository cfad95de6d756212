/*
 * Connects SocialDiscussFragment's view fields to the views in its layout and wires its post
 * button. The constructor looks up each required view by id, casts it to the field's type and
 * attaches a debouncing click listener that calls onPostClick. unbind then nulls every field and
 * detaches that listener, and it can succeed only once.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class SocialDiscussFragment_ViewBinding<T extends SocialDiscussFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from the post button.
   */
  private View btnPostView;

  public SocialDiscussFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRbDiscuss = finder.findRequiredViewAsType(source, R.id.rb_discuss, "field 'mRbDiscuss'", RadioButton.class);
    target.mRbTask = finder.findRequiredViewAsType(source, R.id.rb_task, "field 'mRbTask'", RadioButton.class);
    target.mRbActivity = finder.findRequiredViewAsType(source, R.id.rb_activity, "field 'mRbActivity'", RadioButton.class);
    target.mRbWorks = finder.findRequiredViewAsType(source, R.id.rb_works, "field 'mRbWorks'", RadioButton.class);
    target.mRgType = finder.findRequiredViewAsType(source, R.id.rg_type, "field 'mRgType'", RadioGroup.class);
    target.mLvType = finder.findRequiredViewAsType(source, R.id.lv_type, "field 'mLvType'", ListView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // The post button is looked up once and serves both the mBtnPost field and the click listener,
    // so the description string names both uses.
    view = finder.findRequiredView(source, R.id.btn_post, "field 'mBtnPost' and method 'onPostClick'");
    target.mBtnPost = finder.castView(view, R.id.btn_post, "field 'mBtnPost'", Button.class);
    btnPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRbDiscuss = null;
    target.mRbTask = null;
    target.mRbActivity = null;
    target.mRbWorks = null;
    target.mRgType = null;
    target.mLvType = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mBtnPost = null;

   btnPostView.setOnClickListener(null);
   btnPostView = null;

    this.target = null;
  }
}
