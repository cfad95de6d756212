/*
 * Two-button dialog. The static showDialog and showConfirmDialog helpers write the title and type
 * before they create and show an instance. onCreate then runs init, which reads those values,
 * connects both buttons to this class's onClick and sizes the window. A click reports which button
 * was pressed to the listener, if one is set, and always dismisses.
 */
package cn.edu.pellazo.lcell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;

/**
 * Two-button dialog. Title and type are static, so the most recent call applies to every
 * instance.
 */
public class SimpleDialog extends Dialog implements View.OnClickListener{
  private Context context;
  private TextView mPositive;
  private TextView mNegative;
  private TextView mTitleView;
  /**
   * Values for mType: TYPE_DELETE keeps the layout's positive text, and TYPE_CONFIRM replaces it.
   */
  public static final int TYPE_DELETE = 0;
  public static final int TYPE_CONFIRM = 1;


  private static String mTitle;
  private static int mType;
  private OnClickListener mListener;
  /**
   * Passed as the which argument of OnClickListener.onClick: 0 for the positive view and 1 for the
   * negative view.
   */
  public static final int POSITIIVE = 0;
  public static final int NEGATIVE = 1;
  /**
   * Passes theme 0, so Dialog falls back to its default dialog theme.
   */
  public SimpleDialog(@NonNull Context context) {
    this(context,0);
    this.context = context;
  }

  public SimpleDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    this.context = context;
  }

  public static SimpleDialog showDialog(Context context,String s){
    mTitle = s;
    mType = 0;
    SimpleDialog simpleDialog = new SimpleDialog(context,R.style.SimpleDialog);
    simpleDialog.setCanceledOnTouchOutside(true);
    simpleDialog.show();
    return simpleDialog;
  }

  public static SimpleDialog showConfirmDialog(Context context,String s){
    mTitle = s;
    mType = 1;
    SimpleDialog simpleDialog = new SimpleDialog(context,R.style.SimpleDialog);
    simpleDialog.setCanceledOnTouchOutside(true);
    simpleDialog.show();
    return simpleDialog;
  }

  public void setOnClickListener(OnClickListener listener) {
    // Stores the listener for this SimpleDialog instance only.
    this.mListener = listener;
  }

  public interface OnClickListener{
    void onClick(View view,int which);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requested before setContentView, because window features must be set before content is
    // added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_simple);
    init();
  }
  private void init(){
    mPositive = (TextView) findViewById(R.id.dialog_simple_pos);
    mNegative = (TextView) findViewById(R.id.dialog_simple_nega);
    mTitleView = (TextView) findViewById(R.id.dialog_simple_title);
    mPositive.setOnClickListener(this);
    mNegative.setOnClickListener(this);
    mTitleView.setText(mTitle);
    // Only TYPE_CONFIRM changes the positive view, giving it a confirm label in gray. Any other
    // type, including TYPE_DELETE, keeps the layout's text and color.
    switch (mType){
      case TYPE_CONFIRM:
        mPositive.setText("确认");
        mPositive.setTextColor(Color.parseColor("#666666"));
        break;
    }
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    DisplayMetrics d = context.getResources().getDisplayMetrics();
    // The width is 70 percent of the screen width in pixels, truncated. On a screen 1080 pixels
    // wide, lp.width becomes 756.
    lp.width = (int) (d.widthPixels * 0.7);
    dialogWindow.setAttributes(lp);
  }



  @Override
  public void onClick(View v) {
    // The listener is optional, and both branches dismiss whether or not one is set.
    switch (v.getId()){
      case R.id.dialog_simple_nega:
        if (mListener != null){
          mListener.onClick(v,NEGATIVE);
        }
        dismiss();
        break;
      case R.id.dialog_simple_pos:
        if (mListener != null){
          mListener.onClick(v,POSITIIVE);
        }
        dismiss();
        break;
    }
  }


  @Override
  public void dismiss() {
    super.dismiss();
  }
}
