/*
 * Stand-in for RichText (com.zzhoujay.richtext.ImageHolder), which no registry serves: one image
 * of the HTML being shown, with its source address (an image getter may rewrite it).
 */
package com.zzhoujay.richtext;

public class ImageHolder {

    private String source;

    public ImageHolder(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
