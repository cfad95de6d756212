/*
 * Stand-in for TakePhoto (com.jph.takephoto.app), which no registry serves: the TakePhoto of a
 * TakePhotoActivity. It starts the system's camera (ACTION_IMAGE_CAPTURE into the given uri)
 * or picker (ACTION_PICK on the images), and on their result reports the picture's path with
 * takeSuccess, or takeFail when none came back. A cancelled request reports nothing.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 0x3B01;
    private static final int REQUEST_PICK = 0x3B02;

    private final Activity mActivity;
    private final TakeResultListener mListener;
    /** Where the camera was asked to write its picture. */
    private File mCaptureFile;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onPicTakeCrop(Uri outPutUri, File file) {
        mCaptureFile = file;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns here without a callback, whereas the TakePhoto
        // library reports a cancel through takeCancel.
        if ((requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAPTURE) {
            if (mCaptureFile != null && mCaptureFile.length() > 0) {
                mListener.takeSuccess(mCaptureFile.getPath());
            } else {
                mListener.takeFail("拍照失败");
            }
            return;
        }
        if (data == null || data.getData() == null) {
            mListener.takeFail("未选择图片");
            return;
        }
        try {
            mListener.takeSuccess(copyToCache(data.getData()).getPath());
        } catch (IOException e) {
            mListener.takeFail("读取图片失败");
        }
    }

    private File copyToCache(Uri uri) throws IOException {
        File folder = new File(mActivity.getCacheDir(), "takephoto");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
