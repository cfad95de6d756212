/*
 * Stand-in for NineGridImageView (com.jaeger.ninegridimageview.NineGridImageViewAdapter), which no
 * registry serves: the app's part of a NineGridImageView, which shows one item of type T in
 * each ImageView of the grid and may react to a tap on one.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    /** Shows one item in its cell. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /** Makes the ImageView of a cell: by default one that crops its picture to the square cell. */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** A cell was tapped: index into list. Does nothing by default. */
    protected void onItemImageClick(Context context, int index, List<T> list) {
    }
}
