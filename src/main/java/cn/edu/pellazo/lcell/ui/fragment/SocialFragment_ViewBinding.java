/*
 * Fills SocialFragment's view fields by looking up six ids in the source after the base binding
 * runs, then on unbind calls the base unbind before setting those same fields to null. The target
 * is read into a local before super.unbind, so the fields can still be cleared afterwards.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SocialFragment_ViewBinding<T extends SocialFragment> extends BaseMainFragment_ViewBinding<T> {
  public SocialFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup requires the id to exist with a view of the given class; the quoted field name
    // identifies the field in the failure message.
    target.ivSearch = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.rlFilter = finder.findRequiredViewAsType(source, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
    target.xrvSocial = finder.findRequiredViewAsType(source, R.id.xrv_social, "field 'xrvSocial'", XRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);
  }

  @Override public void unbind() {
    T target = this.target;

    super.unbind();

    target.ivSearch = null;
    target.toolbar = null;
    target.tvType = null;
    target.rlFilter = null;
    target.xrvSocial = null;
    target.mEmptyView = null;
  }
}
