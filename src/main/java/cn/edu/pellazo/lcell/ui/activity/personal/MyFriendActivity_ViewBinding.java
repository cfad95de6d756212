/*
 * Connects MyFriendActivity's layout to its fields and click handler. The constructor finds each
 * view by id and casts it. For the two clickable rows, it installs a listener that forwards to
 * onViewClicked. Those two views are kept so unbind can detach their listeners as well as null the
 * fields, and unbind may run only once.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class MyFriendActivity_ViewBinding<T extends MyFriendActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on the space row.
   */
  private View mySpaceView;

  private View myListExpandView;

  public MyFriendActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Looked up as a plain View first, because the same view both fills a field and receives a
    // listener.
    view = finder.findRequiredView(source, R.id.my_friend_space, "field 'myFriendSpace' and method 'onViewClicked'");
    target.myFriendSpace = finder.castView(view, R.id.my_friend_space, "field 'myFriendSpace'", RelativeLayout.class);
    mySpaceView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap does not open FriendSpaceActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myFriendListExpandImg = finder.findRequiredViewAsType(source, R.id.my_friend_list_expand_img, "field 'myFriendListExpandImg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.my_friend_list_expand, "field 'myFriendListExpand' and method 'onViewClicked'");
    target.myFriendListExpand = finder.castView(view, R.id.my_friend_list_expand, "field 'myFriendListExpand'", RelativeLayout.class);
    myListExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myFriendListView = finder.findRequiredViewAsType(source, R.id.my_friend_expand_listView, "field 'myFriendListView'", ExpandableListView.class);
    target.myFriendSwipe = finder.findRequiredViewAsType(source, R.id.my_friend_swipe, "field 'myFriendSwipe'", LinearLayout.class);
    target.myFriendListSpaceNum = finder.findRequiredViewAsType(source, R.id.my_friend_list_space_num, "field 'myFriendListSpaceNum'", TextView.class);
    target.myFriendListSize = finder.findRequiredViewAsType(source, R.id.my_friend_list_size, "field 'myFriendListSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myFriendSpace = null;
    target.myFriendListExpandImg = null;
    target.myFriendListExpand = null;
    target.myFriendListView = null;
    target.myFriendSwipe = null;
    target.myFriendListSpaceNum = null;
    target.myFriendListSize = null;

    // Listeners are detached because the anonymous classes hold target, and the views would
    // otherwise keep the activity reachable.
    mySpaceView.setOnClickListener(null);
    mySpaceView = null;
    myListExpandView.setOnClickListener(null);
    myListExpandView = null;

    this.target = null;
  }
}
