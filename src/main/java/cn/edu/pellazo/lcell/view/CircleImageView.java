/*
 * Subclass that only forwards the XML constructor to the circle image view library class, so
 * layouts can refer to it under this package.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，即 de.hdodenhof 的 CircleImageView
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
