/*
 * TextView that renders html through Html.fromHtml, with an image getter backed by a per-view
 * cache keyed by image source. A cache miss returns null, so the first pass shows no image, and
 * starts a Glide load. When the load finishes, the scaled drawable is cached and the text is
 * rendered again, this time hitting the cache. Each load remembers the html that started it, so
 * one that finishes after setRichText has replaced the content only fills the cache.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示富文本（html）的TextView：文字按html排版，&lt;img&gt;图片用Glide异步加载，加载完成后重新排版显示
 */
public class MyRichText extends TextView {

    /**
     * 已加载的图片，按地址缓存
     */
    private final Map<String, Drawable> mImages = new HashMap<>();

    /**
     * 当前显示的html；图片加载完成时若已换成别的内容（如列表复用），不再刷新
     */
    private String mHtml;

    public MyRichText(Context context) {
        super(context);
    }

    public MyRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示html内容，null显示为空
     */
    public void setRichText(String html) {
        mHtml = html;
        render();
    }

    private void render() {
        // Null or empty html clears the text without parsing.
        if (TextUtils.isEmpty(mHtml)) {
            setText("");
            return;
        }
        // Captured so that a finished load can tell whether the content changed in the meantime.
        final String html = mHtml;
        setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // A miss starts a load on every call, so a source appearing twice before its load
                // finishes is requested twice.
                Drawable drawable = mImages.get(source);
                if (drawable == null) {
                    loadImage(source, html);
                }
                return drawable;
            }
        }, null));
    }

    private void loadImage(final String source, final String html) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // The application context is used, so the load is not tied to an activity's lifecycle.
        Glide.with(getContext().getApplicationContext())
                .load(source)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // 图片宽度不超过控件的内容宽度，按比例缩放
                        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                        if (maxWidth > 0 && width > maxWidth) {
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        drawable.setBounds(0, 0, width, height);
                        mImages.put(source, drawable);
                        // Rendering again re-enters the getter, which now finds this image in the
                        // cache.
                        if (TextUtils.equals(html, mHtml)) {
                            render();
                        }
                    }
                });
    }
}
