/*
 * Transient hint dialog that shows a message and an icon on a transparent window and can close
 * itself after a delay. Each showDialog overload builds a new instance and sets the auto-dismiss
 * flag and delay first. It then calls show() and only after that sets the text and image. The
 * order matters because show() runs onCreate, which inflates the views and starts the timer when
 * the flag is set.
 */
package cn.edu.pellazo.lcell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;

import java.util.Timer;
import java.util.TimerTask;

public class HintAlertDialog extends Dialog {
  private static final String TAG = "HintDialog";
  private TextView mTvHint;
  private ImageView mIvHint;
  /**
   * Read only in onCreate, so it must be set before show() to take effect.
   */
  private boolean autoDismiss = false;
  /**
   * Auto-dismiss delay in milliseconds. Like the flag, it is read when the timer starts in
   * onCreate, so changes after show() have no effect.
   */
  private int defaultDelay = 2000;
  private int defaultImageRes = R.drawable.icon_alert;

  public HintAlertDialog(@NonNull Context context) {
    super(context);
  }



  public static void showDialog(Context context,String hint , boolean autoDismiss){
    HintAlertDialog hintAlertDialog = new HintAlertDialog(context);
    hintAlertDialog.setAutoDismiss(autoDismiss);
    hintAlertDialog.show();
    hintAlertDialog.setHint(hint);
  }
  public static void showDialog(Context context,@StringRes int hint, boolean autoDismiss){
    // Adds the icon_alert image and a 2000 ms delay, the same value as the default delay field.
    showDialog(context,context.getString(hint),R.drawable.icon_alert,autoDismiss,2000);
  }

  public static void showDialog(Context context,String hint ,@DrawableRes int imageRes, boolean autoDismiss, int defaultDelay){
    HintAlertDialog hintAlertDialog = new HintAlertDialog(context);
    hintAlertDialog.setAutoDismiss(autoDismiss);
    hintAlertDialog.setDefaultDelay(defaultDelay);
    hintAlertDialog.show();
    hintAlertDialog.setHint(hint);
    hintAlertDialog.setImage(imageRes);
  }

  public static void showDialog(Context context, String hint) {
    HintAlertDialog hintAlertDialog = new HintAlertDialog(context);
    hintAlertDialog.show();
    hintAlertDialog.setHint(hint);
  }

  public static void showDialog(Context context, @StringRes int hint){
    HintAlertDialog hintAlertDialog = new HintAlertDialog(context);
    hintAlertDialog.show();
    hintAlertDialog.setHint(hint);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.dialog_hint_alert);
    mTvHint = (TextView) findViewById(R.id.tv_hint);
    mIvHint = (ImageView) findViewById(R.id.iv_hint);
    if (autoDismiss){
      autoDismiss();
    }
  }

  /**
   * Creates a new Timer for each call. The task cancels its own timer before dismissing, so the
   * timer runs no further tasks.
   */
  private void autoDismiss(){
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        dismiss();
      }
    },defaultDelay);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  /**
   * A null hint is ignored, and whatever text is already shown stays.
   */
  public void setHint(String hint) {
    if (hint != null){
      mTvHint.setText(hint);
    }
  }

  /**
   * TextView.setText(int) treats the value as a string resource id.
   */
  public void setHint(int hint){
      mTvHint.setText(hint);
  }

  public void setImage(@DrawableRes int res){

    mIvHint.setImageResource(res);

  }

  public int getDefaultDelay() {
    return defaultDelay;
  }

  public void setDefaultDelay(int defaultDelay) {
    this.defaultDelay = defaultDelay;
  }

  public void setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
  }
}
