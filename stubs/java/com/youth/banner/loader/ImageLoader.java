/*
 * Stand-in for youth Banner 1.x (com.youth.banner.loader.ImageLoader), which no registry serves:
 * loads one picture of a Banner into its ImageView; the app supplies it (e.g. with Glide).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageLoader() {
    }

    /** path: one element of the list given to Banner.setImages. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
