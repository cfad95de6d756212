/*
 * A rich-text image getter that turns relative image sources into absolute ones before the default
 * loading runs.
 */
package cn.edu.pellazo.lcell.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.edu.pellazo.lcell.config.Constants;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.ig.DefaultImageGetter;

public class CustomImageGetter extends DefaultImageGetter {

    @Override
    public Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView) {
        String source = holder.getSource();
        // Any source containing "http", which also covers "https", is loaded as is; any other
        // source gets the host prefixed in the holder, e.g. "/img/a.png" becomes host +
        // "/img/a.png".
        if (source == null || source.contains("http")) {
            return super.getDrawable(holder, config, textView);
        } else {
            source = Constants.getHost() + source;
            holder.setSource(source);
            return super.getDrawable(holder, config, textView);
        }
    }
}
