/*
 * Shows a titleless spinner dialog on a transparent window, with a hint line from dialog_loading.
 * setHint may be called before onCreate builds the view or while the dialog is showing, and in
 * both cases the latest hint is the one displayed.
 */
package cn.edu.pellazo.lcell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;

/**
 * 加载对话框：转圈加提示文字，不能点外部取消
 */
public class LoadingDialog extends Dialog {

    private TextView mTvHint;
    /**
     * Kept so a hint set before the first show() is applied once the view exists.
     */
    private String mHint;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // Only outside touches are blocked here. setCancelable is left at the Dialog default, so
        // the back key can still cancel.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background means only the layout's own background shows, not the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_loading);
        mTvHint = (TextView) findViewById(R.id.tv_loading_hint);
        mTvHint.setText(mHint);
    }

    public void setHint(String hint) {
        mHint = hint;
        // mTvHint is null until onCreate has run, that is, before the first show, so the value
        // waits in mHint.
        if (mTvHint != null) {
            mTvHint.setText(hint);
        }
    }
}
