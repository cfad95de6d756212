/*
 * Single-button alert dialog that shows a title and reports the button click to a listener. The
 * title goes through a static field that showDialog writes before show(). show() runs onCreate,
 * which reads that field into the title view, so every instance shows the most recent title. The
 * listener is set on the returned dialog after it is already showing; this works because it is
 * read only on click.
 */
package cn.edu.pellazo.lcell.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;

public class BindingAlertDialog extends AlertDialog {

  private Context mContext;
  private static String mTitle;
  private OnClickListener mListener;
  protected BindingAlertDialog(@NonNull Context context) {
    this(context,0);
  }

  protected BindingAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Requested before super.onCreate and setContentView, because window features must be set
    // before content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_binding);
    TextView textView = (TextView) findViewById(R.id.dialog_binding_title);
    textView.setText(mTitle);
    final Button button = (Button) findViewById(R.id.dialog_binging_button);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onclick(button);
        dismiss();
      }
    });
  }

  public static BindingAlertDialog showDialog(Context context,String title){
    BindingAlertDialog dialog = new BindingAlertDialog(context);
    dialog.setCanceledOnTouchOutside(true);
    mTitle = title;
    dialog.show();
    return dialog;
  }

  public void setOnClickListener(OnClickListener listener){
    mListener = listener;
  }

  public interface OnClickListener{
    void onclick(View v);
  }
}
