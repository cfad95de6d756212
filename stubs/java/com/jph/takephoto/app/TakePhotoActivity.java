/*
 * Stand-in for TakePhoto (com.jph.takephoto.app.TakePhotoActivity), which no registry serves: an
 * Activity with a TakePhoto (getTakePhoto) whose pictures come back through takeSuccess /
 * takeFail, which subclasses override.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {

    private static final String TAG = TakePhotoActivity.class.getName();

    private TakePhoto mTakePhoto;

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = new TakePhotoImpl(this, this);
        }
        return mTakePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(String imagePath) {
        Log.i(TAG, "takeSuccess: " + imagePath);
    }

    @Override
    public void takeFail(String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }
}
