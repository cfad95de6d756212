/*
 * Assigns Message2Activity's three view fields in the constructor and nulls them in unbind. An
 * instance can be used once: unbind clears target, and a second call throws.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Binds the title, the tab strip and the pager of Message2Activity; unbind clears them.
 */
public class Message2Activity_ViewBinding<T extends Message2Activity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or the view has a different type. The
   * quoted text names the field in that error, and any fields set before the failing lookup stay
   * set.
   */
  public Message2Activity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.messageTab = finder.findRequiredViewAsType(source, R.id.message_tab, "field 'messageTab'", TabLayout.class);
    target.messageViewpager = finder.findRequiredViewAsType(source, R.id.message_viewpager, "field 'messageViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.messageTab = null;
    target.messageViewpager = null;

    this.target = null;
  }
}
