/*
 * ViewPager whose intercept check catches an IllegalArgumentException from super and returns
 * false, so that event is not intercepted and goes on to the child.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放置PhotoView的ViewPager：图片缩放时的多点触摸会让ViewPager拦截事件时抛出
 * IllegalArgumentException（pointerIndex out of range），这里忽略该异常，不拦截这次事件
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
