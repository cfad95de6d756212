/*
 * Update prompt fragment. newInstance stores a parcelable Version under "version". onCreateView
 * builds a titleless, transparent window from new_edition and fills the notes text from that
 * Version. The OK view starts DownloadApkService with the same Version and then dismisses, using
 * the context captured in onAttach. showPop builds the same prompt as a standalone Dialog with its
 * own click handlers.
 */
package cn.edu.pellazo.lcell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Version;
import cn.edu.pellazo.lcell.service.DownloadApkService;

/**
 * 检查更新对话框
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener{
  private Context mContext;
  private Version mVersion;
  private TextView mTvContent;

  public UpdateDialogFragment() {
  }


  public static UpdateDialogFragment newInstance(Version version){
    Bundle bundle = new Bundle();
    bundle.putParcelable("version",version);
    UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
    updateDialogFragment.setArguments(bundle);
    return updateDialogFragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The window can be changed through getDialog() here because the fragment's dialog already
    // exists by the time onCreateView runs.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.new_edition, container,false);
    mTvContent = (TextView) view.findViewById(R.id.tv_content);
    view.findViewById(R.id.pop_change_ok).setOnClickListener(this);
    view.findViewById(R.id.pop_change_cancel).setOnClickListener(this);
    inflateView();
    return view;
  }

  /**
   * Sets mVersion, which updateApp reads later. A null version or null notes leaves the layout's
   * text in place.
   */
  private void inflateView() {
    mVersion = getArguments().getParcelable("version");
    if (mVersion != null){
      if (mVersion.getNotes() != null){
        mTvContent.setText(mVersion.getNotes());
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.pop_change_cancel:
        dismiss();
        break;
      case R.id.pop_change_ok:
        updateApp();
        dismiss();
        break;
    }
  }

  private void showPop(){
    final Dialog dialog = new Dialog(getContext(),R.style.MyDialog);
    dialog.setContentView(R.layout.new_edition);
    dialog.show();
    // A click on the rl container closes this dialog without updating, the same as cancel.
    RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.rl);
    relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    TextView tvCancel = (TextView) dialog.findViewById(R.id.pop_change_cancel);
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    TextView tvOk = (TextView) dialog.findViewById(R.id.pop_change_ok);
    tvOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateApp();
        dialog.dismiss();
      }
    });
  }

  /**
   * Passes the Version to the service as an extra under the same "version" key and starts the
   * service from the context stored in onAttach.
   */
  private void updateApp() {
    Intent intent = new Intent(mContext,DownloadApkService.class);
    intent.putExtra("version",mVersion);
    mContext.startService(intent);
  }
}
