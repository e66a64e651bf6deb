/*
 * When the height is not fixed, measures each attached page at the pager's inner width with
 * unbounded height. The tallest page then becomes an exact height for the normal ViewPager
 * measure. Only pages already created count, so the height can change as pages load.
 */
package com.gartevik.ihold_zxztc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放在ScrollView中的ViewPager：高度取已加载页面内容的高度，而不是占满父控件
 */
public class MyViewPagerForScrollView extends ViewPager {

    public MyViewPagerForScrollView(Context context) {
        super(context);
    }

    public MyViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)
                    - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Example: pages 300 and 450 px tall with 10 px top and bottom padding give an exact
            // height of 470 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
