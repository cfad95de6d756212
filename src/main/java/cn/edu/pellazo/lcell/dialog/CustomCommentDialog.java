/*
 * Activity styled as a confirm box for deleting a comment. start packs the comment id and a flag
 * into the intent, and onCreate fills the texts from the flag. The confirm button posts a
 * CommentDeleteEntity with that id on the default EventBus and then finishes. Cancel only
 * finishes, and touches outside the window do not close it.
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
import cn.edu.pellazo.lcell.entity.CommentDeleteEntity;

import org.greenrobot.eventbus.EventBus;

public class CustomCommentDialog extends Activity{

  public static final String FLAG = "flag";
  public static final String COMMENT_ID = "comment_id";
  private Button mSureBtn;
  private Button mCancleBtn;
  private TextView mHintTv;

  public static void start (Context context,String commentId, int flag){
    Intent intent = new Intent(context,CustomCommentDialog.class);
    intent.putExtra(COMMENT_ID,commentId);
    intent.putExtra(FLAG,flag);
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
    // Final so the click listener can capture it. It is null if the extra is absent, and the
    // posted event then carries null.
    final String commentId =  intent.getStringExtra(COMMENT_ID);
    // A missing flag reads as -1, which matches no case in initView, so the layout's own button
    // and hint texts stay.
    int flag = intent.getIntExtra(FLAG,-1);
    initView(flag);
    mSureBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventBus.getDefault().post(new CommentDeleteEntity(commentId));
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

  private void initView(int flag) {
    switch (flag){
      case 0:
        setSureText("删除");
        setHintText("删除我的评论?");
        break;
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
