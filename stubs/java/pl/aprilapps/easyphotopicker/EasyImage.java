/*
 * Stand-in for EasyImage (pl.aprilapps.easyphotopicker.EasyImage), which no registry serves. A plain
 * picture picker on the system's own pickers (no camera): openChooser lets the user pick a
 * picture with a gallery app (showGallery) or the documents picker, and handleActivityResult
 * copies the picked picture into the app's cache folder and hands the file to the callback.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    private static final int REQ_PICK_GALLERY = 0x3A01;
    private static final int REQ_PICK_DOCUMENTS = 0x3A02;

    public enum ImageSource {
        GALLERY, DOCUMENTS
    }

    private EasyImage() {
    }

    /** Opens the system's chooser of picture pickers under the title. */
    public static void openChooser(Activity activity, String chooserTitle, boolean showGallery) {
        Intent pick;
        if (showGallery) {
            pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        }
        pick.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, chooserTitle),
                showGallery ? REQ_PICK_GALLERY : REQ_PICK_DOCUMENTS);
    }

    /** Handles the result of openChooser's request; other requests and a cancelled pick are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQ_PICK_GALLERY && requestCode != REQ_PICK_DOCUMENTS) {
            return;
        }
        ImageSource source = requestCode == REQ_PICK_GALLERY ? ImageSource.GALLERY : ImageSource.DOCUMENTS;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null || data.getData() == null) {
            callbacks.onImagePickerError(new IOException("no picture was returned"), source);
            return;
        }
        try {
            callbacks.onImagePicked(copyToCache(activity, data.getData()), source);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    private static File copyToCache(Activity activity, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File folder = new File(activity.getCacheDir(), "EasyImage");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File file = new File(folder, System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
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
