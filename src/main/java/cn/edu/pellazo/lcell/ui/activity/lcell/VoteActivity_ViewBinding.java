/*
 * Looks up each view that VoteActivity uses by its id and stores it in the matching field. The
 * Finder's required lookups throw if a view is missing or has the wrong type. The submit view is
 * also kept here, so its click listener can be removed later, and its taps pass through a
 * debouncing listener to onclickView. unbind clears every field and the listener, and it may be
 * called only once.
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

public class VoteActivity_ViewBinding<T extends VoteActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View submitVoteView;

  public VoteActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleTouxiang = finder.findRequiredViewAsType(source, R.id.iv_title_touxiang, "field 'ivTitleTouxiang'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvVoting = finder.findRequiredViewAsType(source, R.id.tv_voting, "field 'tvVoting'", TextView.class);
    target.tvVoteMode = finder.findRequiredViewAsType(source, R.id.tv_vote_mode, "field 'tvVoteMode'", TextView.class);
    target.tvVoteTime = finder.findRequiredViewAsType(source, R.id.tv_vote_time, "field 'tvVoteTime'", TextView.class);
    target.mListview = finder.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", MyListview.class);
    target.totalVote = finder.findRequiredViewAsType(source, R.id.total_vote, "field 'totalVote'", TextView.class);
    // Found first as a plain View because it is both cast into the field and given the click
    // listener.
    View view = finder.findRequiredView(source, R.id.submit_vote, "field 'submitVote' and method 'onclickView'");
    target.submitVote = finder.castView(view, R.id.submit_vote, "field 'submitVote'", TextView.class);
    submitVoteView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap on submit reaches onclickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickView(p0);
      }
    });
    target.iv1 = finder.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", CircleImageView.class);
    target.iv2 = finder.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", CircleImageView.class);
    target.iv3 = finder.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", CircleImageView.class);
    target.iv4 = finder.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", CircleImageView.class);
    target.iv5 = finder.findRequiredViewAsType(source, R.id.iv5, "field 'iv5'", CircleImageView.class);
    target.iv6 = finder.findRequiredViewAsType(source, R.id.iv6, "field 'iv6'", CircleImageView.class);
    target.rl3 = finder.findRequiredViewAsType(source, R.id.rl3, "field 'rl3'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitle = null;
    target.tvTitle = null;
    target.ivTitleTouxiang = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvVoting = null;
    target.tvVoteMode = null;
    target.tvVoteTime = null;
    target.mListview = null;
    target.totalVote = null;
    target.submitVote = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.iv6 = null;
    target.rl3 = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the activity.
    submitVoteView.setOnClickListener(null);
    submitVoteView = null;

    this.target = null;
  }
}
