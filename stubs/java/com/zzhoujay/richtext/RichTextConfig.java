/*
 * Stand-in for RichText (com.zzhoujay.richtext.RichTextConfig), which no registry serves: what one
 * rendering uses (the HTML, the image getter, whether images are fitted to the view's width),
 * and its builder, whose into(TextView) renders the HTML with android.text.Html. Each <img>
 * asks the image getter for a drawable, which may fill in later.
 */
package com.zzhoujay.richtext;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zzhoujay.richtext.ig.DefaultImageGetter;
import com.zzhoujay.richtext.ig.ImageGetter;

public final class RichTextConfig {

    public final String source;
    public final ImageGetter imageGetter;
    /** true: an image wider than the view is scaled down to the view's width. */
    public final boolean autoFix;

    private RichTextConfig(RichTextConfigBuild build) {
        this.source = build.source;
        this.imageGetter = build.imageGetter;
        this.autoFix = build.autoFix;
    }

    public static final class RichTextConfigBuild {

        private final String source;
        private ImageGetter imageGetter;
        private boolean autoFix;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichTextConfigBuild imageGetter(ImageGetter imageGetter) {
            this.imageGetter = imageGetter;
            return this;
        }

        public RichTextConfigBuild autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        /** Renders the HTML into the TextView; links in it become clickable. */
        public void into(final TextView textView) {
            final RichTextConfig config = new RichTextConfig(this);
            final ImageGetter getter = config.imageGetter != null ? config.imageGetter : new DefaultImageGetter();
            Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String src) {
                    return getter.getDrawable(new ImageHolder(src), config, textView);
                }
            };
            String html = config.source == null ? "" : config.source;
            Spanned text;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, null);
            } else {
                text = Html.fromHtml(html, htmlImageGetter, null);
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
