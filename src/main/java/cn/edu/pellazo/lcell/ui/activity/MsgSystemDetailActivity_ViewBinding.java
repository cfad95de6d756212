/*
 * Butter Knife binding that fills three TextView fields of MsgSystemDetailActivity from their ids
 * when constructed and clears them again on unbind.
 */
package cn.edu.pellazo.lcell.ui.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

// Generated code from Butter Knife. Do not modify!
public class MsgSystemDetailActivity_ViewBinding<T extends MsgSystemDetailActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  public MsgSystemDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has another type, and the quoted
    // field name appears in that error.
    target.msgSystemDetailTitle = finder.findRequiredViewAsType(source, R.id.msg_system_detail_title, "field 'msgSystemDetailTitle'", TextView.class);
    target.msgSystemDetailTime = finder.findRequiredViewAsType(source, R.id.msg_system_detail_time, "field 'msgSystemDetailTime'", TextView.class);
    target.msgSystemDetailContent = finder.findRequiredViewAsType(source, R.id.msg_system_detail_content, "field 'msgSystemDetailContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgSystemDetailTitle = null;
    target.msgSystemDetailTime = null;
    target.msgSystemDetailContent = null;

    this.target = null;
  }
}
