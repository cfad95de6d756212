/*
 * Shows short toasts centered on screen with a custom layout holding a text and an optional image,
 * through one lazily created shared instance. The Toast and its two child views are built on the
 * first showToast call and reused afterward, so later calls only swap the text and the image.
 * showToastWithImg stores an image resource in shared state that showToast consumes and then
 * resets, so the image applies to one toast only.
 */
package cn.edu.pellazo.lcell.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;

public class CenterToastUtils {

    private Toast  mToast;
    private TextView mCenterTextView;
    private ImageView mCenterImageView;
    private static CenterToastUtils mCenterToastUtils;

    /**
     * -1 means no image; any other value is a drawable resource shown on the next toast only.
     */
    private int mResId = -1;

    private CenterToastUtils(){}

    public static CenterToastUtils getInstance() {
        if (mCenterToastUtils == null) {
            synchronized (CenterToastUtils.class) {
                if (mCenterToastUtils == null) {
                    mCenterToastUtils = new CenterToastUtils();
                }
            }
        }
        return mCenterToastUtils;
    }


    public void showToast(String content){
        View layout;
        if (mToast == null) {
            mToast = new Toast(MyApp.getAppContext());
            layout = LayoutInflater.from(MyApp.getAppContext()).inflate(R.layout.view_center_toast, null, false);
            mToast.setGravity(Gravity.CENTER, 0, -100);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(layout);
            mCenterTextView = (TextView) mToast.getView().findViewById(R.id.center_toast_text);
            mCenterImageView = (ImageView) mToast.getView().findViewById(R.id.center_toast_img);
        }
        mCenterTextView.setText(content);
        if (mResId != -1) {
            mCenterImageView.setVisibility(View.VISIBLE);
            mCenterImageView.setImageResource(mResId);
        } else {
            mCenterImageView.setVisibility(View.GONE);
        }
        mToast.show();
        // Reset after showing, so a plain showToast after showToastWithImg hides the image again.
        mResId = -1;
    }

    public void showToastWithImg(String content, int resId){
        this.mResId = resId;
        showToast(content);
    }
}
