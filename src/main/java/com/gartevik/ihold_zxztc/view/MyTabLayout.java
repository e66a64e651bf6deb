/*
 * Adds no behavior of its own. Every constructor passes straight to TabLayout, so it can be used
 * in code or in XML wherever a TabLayout fits.
 */
package com.gartevik.ihold_zxztc.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 页面顶部的选项卡，与ViewPager联动（setupWithViewPager取页面标题作为选项卡文字）
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
