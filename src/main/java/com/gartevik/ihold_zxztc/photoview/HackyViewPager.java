/*
 * Wraps the superclass touch handling so that an IllegalArgumentException thrown while several
 * pointers are down, such as during a pinch on a page's image, is caught and that event is dropped
 * instead of crashing. Both interception and touch handling get the same guard.
 */
package com.gartevik.ihold_zxztc.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 查看大图用的ViewPager：页面中的图片可多点缩放，ViewPager处理多点触摸时可能抛出
 * IllegalArgumentException（pointerIndex out of range），这里捕获后忽略该事件
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false means the failed event is neither intercepted nor consumed.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
