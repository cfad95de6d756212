/*
 * Looks up WebViewActivity's title TextView and bulletin WebView by id and assigns them to the
 * activity. unbind nulls both and marks the binding as cleared.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Binds WebViewActivity's title and WebView as required views; unbind clears them.
 */
public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  /**
   * Throws if either id is absent from source or has the wrong type.
   */
  public WebViewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.wv_bulletin, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.webView = null;

    this.target = null;
  }
}
