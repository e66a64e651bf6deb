/*
 * Adds nothing of its own: both constructors pass straight to the parent HackyViewPager in the
 * photoview package.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 共享图片翻页用的 ViewPager：图片多点缩放时忽略 ViewPager 抛出的越界异常
 */
public class HackyViewPager extends com.gartevik.ihold_zxztc.photoview.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
