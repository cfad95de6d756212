/*
 * Confirmation dialog fragment that shows a text message with OK and cancel views and reports the
 * choice through two single-method callback interfaces. The static show helper builds the fragment
 * through newInstance, which puts the message into the arguments bundle under "content", sets both
 * listeners as plain fields and adds the fragment under the tag "alert". onCreateView later reads
 * that argument back into the message view, and onResume sizes the window once it exists.
 */
package cn.edu.pellazo.lcell.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;

public class AlertDialogFragment extends DialogFragment {

  private OnPositiveClickListener mListener;
  private OnNegativeClickListener mNegativeClickListener;
  private TextView mCancelTv;
  private TextView mOkTv;
  private Context mContext;
  private TextView mTvContent;


  public AlertDialogFragment() {
  }

  /**
   * Either listener may be null. Only the content goes into the arguments bundle; the listeners
   * are kept in fields.
   */
  public static void show (FragmentManager fm, OnPositiveClickListener positiveClickListener, OnNegativeClickListener negativeClickListener, String content){
    AlertDialogFragment dialog = AlertDialogFragment.newInstance(content);
    dialog.setListener(positiveClickListener);
    dialog.setNegativeClickListener(negativeClickListener);
    dialog.show(fm,"alert");
  }
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for onResume, which needs a context to convert the fixed width to pixels.
    this.mContext = context;

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
    }
  }

  public static AlertDialogFragment newInstance(String content) {
    Bundle args = new Bundle();
    args.putString("content",content);
    AlertDialogFragment fragment = new AlertDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Removes the title bar before any content is shown, then inflates pop_dialog_layout. A click
   * on the OK view dismisses only when a positive listener is set. A click on the cancel view
   * always dismisses, after calling the negative listener if one is set.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.pop_dialog_layout, container, false);
    mOkTv = (TextView) view.findViewById(R.id.tv_ok);
    mCancelTv = (TextView) view.findViewById(R.id.tv_cancel);
    mTvContent = (TextView) view.findViewById(R.id.tv_tag);
    mOkTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null){
          mListener.onClick();
          dismiss();
        }
      }
    });
    mCancelTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mNegativeClickListener != null){
          mNegativeClickListener.onClick();
          dismiss();
        }
        dismiss();
      }
    });
    // Bundle.getString with a default returns the default for a missing key or a null value, so a
    // null content shows as an empty message.
    String content = getArguments().getString("content","");
    mTvContent.setText(content);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs once the dialog window exists, so there is a window to size. The width is 250 passed
    // through DensityUtil.dp2px with the attached context, and the height wraps the content.
    getDialog().getWindow().setLayout(DensityUtil.dp2px(mContext,250), ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onDetach() {
    super.onDetach();

  }

  public void setListener(OnPositiveClickListener listener) {
    mListener = listener;
  }



  /**
   * Callback for the OK view, called before the fragment dismisses.
   */
  public interface OnPositiveClickListener{
    void onClick();
  }
  /**
   * Callback for the cancel view, called before dismissal; the dialog also dismisses when no
   * listener is set.
   */
  public interface OnNegativeClickListener{
    void onClick();
  }

  public OnNegativeClickListener getNegativeClickListener() {
    return mNegativeClickListener;
  }

  public void setNegativeClickListener(OnNegativeClickListener negativeClickListener) {
    mNegativeClickListener = negativeClickListener;
  }
}
