/*
 * Stand-in for RichText (com.zzhoujay.richtext.RichText), which no registry serves: the entry
 * point that starts rendering an HTML string into a TextView (see RichTextConfig).
 */
package com.zzhoujay.richtext;

public class RichText {

    private RichText() {
    }

    /** RichText.fromHtml(html).into(textView) shows the HTML, with its images, in the TextView. */
    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
