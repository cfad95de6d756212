/*
 * Stand-in for RichText's image getter type, which no registry serves: gives the drawable for an
 * <img> of the HTML being shown.
 */
package com.zzhoujay.richtext.ig;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;

public interface ImageGetter {

    /** The drawable to show for the image; it may be empty now and fill in once loaded. */
    Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView);
}
