/*
 * Wires BaseLcellActivity's views. The constructor looks up each required id in source through
 * finder and assigns it to the activity's field. For seven ids it also keeps the view locally and
 * attaches a click listener that forwards to target.onViewClicked. unbind reverses all of this: it
 * nulls the activity's fields, removes the seven listeners and drops target, so a second unbind
 * fails. Every lookup is required, so construction must happen after the activity's layout is set,
 * or the first missing id throws.
 */
package cn.edu.pellazo.lcell.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.FluidTagLayout;
import cn.edu.pellazo.lcell.view.IconButton;

/**
 * Butter Knife binding for BaseLcellActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class BaseLcellActivity_ViewBinding<T extends BaseLcellActivity> implements Unbinder {
  /**
   * This is the activity being bound. unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * These seven fields hold the clickable views so unbind can remove their listeners after the
   * activity's fields are cleared. For ll_like, btn_reject_import and btn_ok_import they are the
   * only references, because the activity has no field for those views.
   */
  private View viewLlMoreComment;
  private View viewBtnJoin;
  private View viewTabRow;
  private View viewBtnComment;
  private View viewLlLike;
  private View viewBtnRejectImport;
  private View viewBtnOkImport;

  public BaseLcellActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // This variable is reused for each clickable id: the view is found untyped, cast into the
    // activity's field, kept locally, and given its listener.
    View view;
    // The quoted description is used only in the exception message when the id is missing or the
    // view has another type.
    target.mFlContainer = finder.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCreator = finder.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mTvCreateTime = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvFavCount = finder.findRequiredViewAsType(source, R.id.tv_fav_count, "field 'mTvFavCount'", TextView.class);
    target.mTvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_more_comment, "field 'mLlMoreComment' and method 'onViewClicked'");
    // castView checks that the found view really is a LinearLayout, and a layout with another view
    // type under this id fails here.
    target.mLlMoreComment = finder.castView(view, R.id.ll_more_comment, "field 'mLlMoreComment'", LinearLayout.class);
    viewLlMoreComment = view;
    // The listener is debounced so a fast double tap is delivered once. All seven listeners
    // forward to the same onViewClicked, which gets the clicked view as p0 and must tell the
    // sources apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvJoinCount = finder.findRequiredViewAsType(source, R.id.tv_join_count, "field 'mTvJoinCount'", TextView.class);
    target.mTvMoreComment = finder.findRequiredViewAsType(source, R.id.tv_more_comment, "field 'mTvMoreComment'", TextView.class);
    target.mIvPortrait = finder.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mIvPortrait'", ImageView.class);
    target.mLlCommentContainer = finder.findRequiredViewAsType(source, R.id.ll_comment_container, "field 'mLlCommentContainer'", LinearLayout.class);
    target.mIvLike = finder.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    target.mTagLayout = finder.findRequiredViewAsType(source, R.id.fluid_layout, "field 'mTagLayout'", FluidTagLayout.class);
    view = finder.findRequiredView(source, R.id.btn_join, "field 'mJoinBtn' and method 'onViewClicked'");
    target.mJoinBtn = finder.castView(view, R.id.btn_join, "field 'mJoinBtn'", Button.class);
    viewBtnJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlKoImport = finder.findRequiredViewAsType(source, R.id.ll_ko_import, "field 'mLlKoImport'", LinearLayout.class);
    target.mllComment = finder.findRequiredViewAsType(source, R.id.ll_comment, "field 'mllComment'", LinearLayout.class);
    // The id is tab_row while the field is mTagRow. The description names the field, not the id.
    view = finder.findRequiredView(source, R.id.tab_row, "field 'mTagRow' and method 'onViewClicked'");
    target.mTagRow = finder.castView(view, R.id.tab_row, "field 'mTagRow'", ImageView.class);
    viewTabRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'onViewClicked'");
    target.mBtnComment = finder.castView(view, R.id.btn_comment, "field 'mBtnComment'", IconButton.class);
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDetail = finder.findRequiredViewAsType(source, R.id.img_detail, "field 'mDetail'", ImageView.class);
    // Only a click is bound for ll_like, and the activity holds no field for this view.
    view = finder.findRequiredView(source, R.id.ll_like, "method 'onViewClicked'");
    viewLlLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reject_import, "method 'onViewClicked'");
    viewBtnRejectImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok_import, "method 'onViewClicked'");
    viewBtnOkImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call stops here and does not
    // dereference the already-nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields drops the activity's references to its views.
    target.mFlContainer = null;
    target.mTvTitle = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvFavCount = null;
    target.mTvScore = null;
    target.mLlMoreComment = null;
    target.mTvJoinCount = null;
    target.mTvMoreComment = null;
    target.mIvPortrait = null;
    target.mLlCommentContainer = null;
    target.mIvLike = null;
    target.mTagLayout = null;
    target.mJoinBtn = null;
    target.mLlKoImport = null;
    target.mllComment = null;
    target.mTagRow = null;
    target.mBtnComment = null;
    target.mDetail = null;

    // Listeners are removed through the locally kept views because the activity's fields were
    // nulled just above, and three of these views never had an activity field.
    viewLlMoreComment.setOnClickListener(null);
    viewLlMoreComment = null;
    viewBtnJoin.setOnClickListener(null);
    viewBtnJoin = null;
    viewTabRow.setOnClickListener(null);
    viewTabRow = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
    viewLlLike.setOnClickListener(null);
    viewLlLike = null;
    viewBtnRejectImport.setOnClickListener(null);
    viewBtnRejectImport = null;
    viewBtnOkImport.setOnClickListener(null);
    viewBtnOkImport = null;

    // This is done last, so the check at the top catches any later unbind.
    this.target = null;
  }
}
