/*
 * Binds FriendSpaceActivity's annotated view fields by looking up each id in the source. It wires
 * the add image to onViewClicked, and unbind clears every field and the click listener. The target
 * is held until unbind and can be unbound only once.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class FriendSpaceActivity_ViewBinding<T extends FriendSpaceActivity> implements Unbinder {
  protected T target;

  private View friendSpaceAddView;

  public FriendSpaceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the id is missing or the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.friend_space_add, "field 'friendSpaceAdd' and method 'onViewClicked'");
    target.friendSpaceAdd = finder.castView(view, R.id.friend_space_add, "field 'friendSpaceAdd'", ImageView.class);
    // Kept so unbind can remove the listener after the target's field has been set to null.
    friendSpaceAddView = view;
    // Debouncing drops repeated clicks that arrive close together, so a double tap opens
    // AddConditionActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.friendSpaceRecycler = finder.findRequiredViewAsType(source, R.id.friend_space_recycler, "field 'friendSpaceRecycler'", RecyclerView.class);
    target.friendSpaceRefresh = finder.findRequiredViewAsType(source, R.id.friend_space_refresh, "field 'friendSpaceRefresh'", SwipeRefreshLayout.class);
    target.friendSpaceRecyclerCommentContainerEdit = finder.findRequiredViewAsType(source, R.id.friend_space_recycler_comment_container_edit, "field 'friendSpaceRecyclerCommentContainerEdit'", EditText.class);
    target.friendSpaceRecyclerCommentContainerPublish = finder.findRequiredViewAsType(source, R.id.friend_space_recycler_comment_container_publish, "field 'friendSpaceRecyclerCommentContainerPublish'", Button.class);
    target.friendSpaceRecyclerCommentContainer = finder.findRequiredViewAsType(source, R.id.friend_space_recycler_comment_container, "field 'friendSpaceRecyclerCommentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendSpaceAdd = null;
    target.friendSpaceRecycler = null;
    target.friendSpaceRefresh = null;
    target.friendSpaceRecyclerCommentContainerEdit = null;
    target.friendSpaceRecyclerCommentContainerPublish = null;
    target.friendSpaceRecyclerCommentContainer = null;

    // Removing the listener stops a late click from calling onViewClicked on a destroyed activity.
    friendSpaceAddView.setOnClickListener(null);
    friendSpaceAddView = null;

    this.target = null;
  }
}
