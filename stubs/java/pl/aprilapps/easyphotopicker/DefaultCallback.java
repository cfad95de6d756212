/*
 * Stand-in for EasyImage (pl.aprilapps.easyphotopicker.DefaultCallback), which no registry serves:
 * what EasyImage.handleActivityResult tells the app, a picked picture or an error; both do
 * nothing unless overridden.
 */
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {

    public DefaultCallback() {
    }

    /** imageFile: a copy of the picked picture in the app's cache folder. */
    public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
    }

    public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
    }
}
