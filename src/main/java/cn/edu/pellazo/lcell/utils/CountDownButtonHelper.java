/*
 * Drives a button with one CountDownTimer built in the constructor. start disables the button,
 * each tick rewrites its label, and onFinish restores the label, re-enables the button and calls
 * the optional listener.
 */
package cn.edu.pellazo.lcell.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时：开始后按钮不可点，显示"文字(剩余秒数)"，结束后恢复文字和可点，并通知监听
 */
public class CountDownButtonHelper {

    private final Button mButton;
    private final String mDefaultString;
    private final CountDownTimer mCountDownTimer;
    private OnFinishListener mListener;

    /**
     * @param button        倒计时的按钮
     * @param defaultString 按钮上的文字，倒计时后面加剩余秒数
     * @param max           总秒数
     * @param interval      间隔秒数
     */
    public CountDownButtonHelper(Button button, String defaultString, int max, int interval) {
        mButton = button;
        mDefaultString = defaultString;
        // Seconds are converted to milliseconds; the long multiplier keeps large counts from
        // overflowing int.
        mCountDownTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, e.g. 59500ms shows 60 and 1ms shows 1.
                mButton.setText(mDefaultString + "(" + ((millisUntilFinished + 999) / 1000) + ")");
            }

            @Override
            public void onFinish() {
                mButton.setEnabled(true);
                mButton.setText(mDefaultString);
                if (mListener != null) {
                    mListener.finish();
                }
            }
        };
    }

    /**
     * Can be set after start, because onFinish reads the field only when it fires.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void start() {
        // The button is disabled before the timer starts; only onFinish enables it again.
        mButton.setEnabled(false);
        mCountDownTimer.start();
    }

    public interface OnFinishListener {
        void finish();
    }
}
