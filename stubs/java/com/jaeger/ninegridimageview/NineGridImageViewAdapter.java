/*
 * Stand-in for NineGridImageView (com.jaeger.ninegridimageview.NineGridImageViewAdapter), which no
 * registry serves: the app's part of a NineGridImageView, which shows one item of type T in
 * each ImageView of the grid.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

public abstract class NineGridImageViewAdapter<T> {

    /** Shows one item in its cell. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);
}
