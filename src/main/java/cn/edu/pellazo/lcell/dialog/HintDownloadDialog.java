/*
 * Hint dialog for download messages that shows text on a translucent dark window and can close
 * itself 2000 ms after creation. Each showDialog overload creates an instance, sets the
 * auto-dismiss flag, shows it and then sets the hint. show() runs onCreate, which inflates the
 * text view and starts the timer. The timer is kept in a field so dismiss can cancel it whether
 * the timer or the user closes the dialog.
 */
package cn.edu.pellazo.lcell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Window;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;

import java.util.Timer;
import java.util.TimerTask;

public class HintDownloadDialog extends Dialog {
  private static final String TAG = "HintDialog";
  private TextView mTvHint;
  private boolean autoDismiss = false;
  private Timer mTimer;

  public HintDownloadDialog(@NonNull Context context) {
    super(context);
  }

  public static void showDialog(Context context,String hint , boolean autoDismiss){
    HintDownloadDialog hintAlertDialog = new HintDownloadDialog(context);
    hintAlertDialog.setAutoDismiss(autoDismiss);
    hintAlertDialog.show();
    hintAlertDialog.setHint(hint);
  }
  public static void showDialog(Context context,@StringRes int hint, boolean autoDismiss){
    HintDownloadDialog hintAlertDialog = new HintDownloadDialog(context);
    hintAlertDialog.setAutoDismiss(autoDismiss);
    hintAlertDialog.show();
    hintAlertDialog.setHint(hint);
  }
  public static void showDialog(Context context, String hint) {
    HintDownloadDialog hintAlertDialog = new HintDownloadDialog(context);
    hintAlertDialog.show();
    hintAlertDialog.setHint(hint);
  }

  public static void showDialog(Context context, @StringRes int hint){
    HintDownloadDialog hintAlertDialog = new HintDownloadDialog(context);
    hintAlertDialog.show();
    hintAlertDialog.setHint(hint);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Color.parseColor reads an eight-digit hex as ARGB, so this is black with partial alpha.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4c000000")));
    setContentView(R.layout.dialog_download_hint_alert);
    mTvHint = (TextView) findViewById(R.id.tv_hint);
    if (autoDismiss){
      autoDismiss();
    }
  }

  private void autoDismiss(){
    mTimer = new Timer();
    mTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        dismiss();
      }
    },2000);
  }

  @Override
  public void dismiss() {
    // Takes the field and clears it before cancelling, so a second dismiss finds null and skips
    // the cancel. If the user closes the dialog first, cancelling drops the pending task.
    Timer timer = mTimer;
    mTimer = null;
    if (timer != null) {
      timer.cancel();
    }
    super.dismiss();
  }

  public void setHint(String hint) {
    if (hint != null){
      mTvHint.setText(hint);
    }
  }

  public void setHint(int hint){
      mTvHint.setText(hint);
  }

  public void setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
  }
}
