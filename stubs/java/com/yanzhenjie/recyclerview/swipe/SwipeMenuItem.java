/*
 * Shadow of com.yanzhenjie.recyclerview.swipe.SwipeMenuItem from recyclerview-swipe 1.1.4 (served,
 * but without the setBackgroundDrawable(int) that the app calls): one button of a swipe menu,
 * its background, image, text and size. Keeps the getters of the 1.1.4 class, which the jar's
 * SwipeMenuView reads, and the setters the app calls, and adds setBackgroundDrawable(int).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    private Drawable icon;
    private String title;
    private ColorStateList titleColor;
    private int titleSize;
    private Typeface textTypeface;
    private int textAppearance;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private int weight = 0;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    /** The background from a drawable resource. */
    public SwipeMenuItem setBackgroundDrawable(@DrawableRes int resId) {
        this.background = ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getImage() {
        return icon;
    }

    public SwipeMenuItem setText(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return title;
    }

    public SwipeMenuItem setTextColor(@ColorInt int textColor) {
        this.titleColor = ColorStateList.valueOf(textColor);
        return this;
    }

    public ColorStateList getTitleColor() {
        return titleColor;
    }

    public int getTextSize() {
        return titleSize;
    }

    public int getTextAppearance() {
        return textAppearance;
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    /** In px, or a LayoutParams size. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    /** In px, or a LayoutParams size. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
