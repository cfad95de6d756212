/*
 * Activity styled as a confirm box for acting on a Ko item. start serializes the item and a flag
 * into the intent, and initView picks the button label and message from both. The confirm button
 * posts an LcellDialogEvent carrying the same item and flag on the default EventBus, then
 * finishes. Because the flag travels in the event, the action chosen here goes with it. Cancel
 * only finishes, and outside touches do not close the screen.
 */
package cn.edu.pellazo.lcell.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.event.LcellDialogEvent;
import cn.edu.pellazo.lcell.entity.lcell.Ko;

import org.greenrobot.eventbus.EventBus;

public class CustomHintDialog extends Activity{

  public static final String KO_ENTITY = "ko_entity";
  public static final String KO_FLAG = "ko_flag";
  private Button mSureBtn;
  private Button mCancleBtn;
  private TextView mHintTv;

  public static void start (Context context,Ko ko, int flag){
    Intent intent = new Intent(context,CustomHintDialog.class);
    Bundle bundle = new Bundle();
    // putSerializable takes a Serializable, so Ko must implement it. The flag is sent as a
    // separate int extra.
    bundle.putSerializable(KO_ENTITY,ko);
    intent.putExtras(bundle);
    intent.putExtra(KO_FLAG,flag);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_hint_info);
    setFinishOnTouchOutside(false);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    mSureBtn = (Button) findViewById(R.id.btn_sure);
    mCancleBtn = (Button) findViewById(R.id.btn_cancel);
    mHintTv = (TextView) findViewById(R.id.tv_message);
    Intent intent = getIntent();
    final Ko ko = (Ko) intent.getSerializableExtra(KO_ENTITY);
    final int flag = intent.getIntExtra(KO_FLAG,-1);
    initView(ko,flag);
    mSureBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventBus.getDefault().post(new LcellDialogEvent(ko,flag));
        finish();
      }
    });

    mCancleBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * With an item, flags 0, 1 and 2 pick the delete, refuse and agree hint strings. Each is
   * formatted with the item title through String.format; for example, flag 1 fills the refuse
   * hint's placeholder with ko.getTitle(). Without an item, only flag 0 is handled, with a fixed
   * prompt. Any other flag, including the default -1, leaves the layout texts unchanged.
   */
  private void initView(Ko ko , int flag) {
    if (ko != null){
      switch (flag){
        case 0:
          setSureText("删除");
          setHintText(String.format(getString(R.string.text_delete_lcell_hint),ko.getTitle()));
          break;
        case 1:
          setSureText("拒绝");
          setHintText(String.format(getString(R.string.text_refuse_lcell_hint),ko.getTitle()));
          break;
        case 2:
          setSureText("通过");
          setHintText(String.format(getString(R.string.text_agree_lcell_hint),ko.getTitle()));
          break;
      }
    }else {
      switch (flag){
        case 0:
          setSureText("删除");
          setHintText("删除我的评论?");
          break;
      }
    }
  }

  public void setCancleText(String cancle){
    mCancleBtn.setText(cancle);
  }

  public void setSureText(String sure){
    mSureBtn.setText(sure);
  }

  public void setHintText(String hint){
    mHintTv.setText(hint);
  }
}
