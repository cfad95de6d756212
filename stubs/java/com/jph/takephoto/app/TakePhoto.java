/*
 * Stand-in for TakePhoto (com.jph.takephoto.app.TakePhoto), which no registry serves: gets a
 * picture from the camera or from a picker through the system's own apps and reports the
 * picture's file to a TakeResultListener (see TakePhotoImpl).
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public interface TakePhoto {

    /**
     * Takes a picture with the camera app into outPutUri, the content uri of file, and reports
     * the file's path. The picture is used as taken (not cropped).
     */
    void onPicTakeCrop(Uri outPutUri, File file);

    /** Lets the user pick a picture with a gallery app and reports a copy of it. */
    void onPickFromGallery();

    /** To be called with the Activity's results, so those of the requests above come back. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {

        void takeSuccess(String imagePath);

        void takeFail(String msg);
    }
}
