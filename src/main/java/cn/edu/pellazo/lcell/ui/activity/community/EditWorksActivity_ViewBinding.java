/*
 * Attaches an EditWorksActivity to its views: three plain lookups fill the text fields, and the
 * two buttons are both stored on the target and wired to its onViewClicked. unbind() clears
 * exactly the fields set here and detaches both listeners, so the target holds no views
 * afterwards. Calling unbind() a second time throws.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for EditWorksActivity: the constructor assigns its bound view fields and
 * routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class EditWorksActivity_ViewBinding<T extends EditWorksActivity> implements Unbinder {
  protected T target;

  /**
   * Raw View handles of the two buttons, kept so unbind() can detach listeners even after the
   * target's own button fields have been cleared.
   */
  private View viewBtnCancel;
  private View viewBtnOk;

  public EditWorksActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtDescription = finder.findRequiredViewAsType(source, R.id.et_description, "field 'mEtDescription'", EditText.class);
    target.mTvSurplusWords = finder.findRequiredViewAsType(source, R.id.tv_surplus_words, "field 'mTvSurplusWords'", TextView.class);
    // The button is looked up once as a plain View for its listener, then cast to Button for the
    // field; castView fails if the layout puts another widget type under this id.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    // Cancel and ok both route to the same onViewClicked(View), which has to branch on the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    viewBtnOk = view;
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
    // A cleared binding throws rather than unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mEtDescription = null;
    target.mTvSurplusWords = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;

    this.target = null;
  }
}
