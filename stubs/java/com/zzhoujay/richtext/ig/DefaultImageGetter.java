/*
 * Stand-in for RichText (com.zzhoujay.richtext.ig.DefaultImageGetter), which no registry serves:
 * gives each <img> an empty drawable at once and loads the picture from its source with Glide;
 * once it arrives the drawable takes the picture's size (scaled down to the view's width when
 * the config's autoFix is on) and the TextView lays its text out again.
 */
package com.zzhoujay.richtext.ig;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;

public class DefaultImageGetter implements ImageGetter {

    public DefaultImageGetter() {
    }

    @Override
    public Drawable getDrawable(ImageHolder holder, final RichTextConfig config, final TextView textView) {
        final PictureDrawable drawable = new PictureDrawable();
        String source = holder.getSource();
        if (source == null || source.isEmpty()) {
            return drawable;
        }
        // The application's context: the load is not tied to the screen that shows the text.
        Glide.with(textView.getContext().getApplicationContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int room = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (room <= 0) {
                    room = textView.getResources().getDisplayMetrics().widthPixels;
                }
                if (config.autoFix && width > room) {
                    height = height * room / width;
                    width = room;
                }
                BitmapDrawable picture = new BitmapDrawable(textView.getResources(), bitmap);
                picture.setBounds(0, 0, width, height);
                drawable.picture = picture;
                drawable.setBounds(0, 0, width, height);
                relayout(textView, drawable);
            }
        });
        return drawable;
    }

    /** Sets the text again if it still shows this drawable, so its line takes the new size. */
    private static void relayout(TextView textView, Drawable drawable) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
            if (span.getDrawable() == drawable) {
                textView.setText(text);
                return;
            }
        }
    }

    /** Empty until the picture is loaded, then draws it. */
    private static final class PictureDrawable extends Drawable {

        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
