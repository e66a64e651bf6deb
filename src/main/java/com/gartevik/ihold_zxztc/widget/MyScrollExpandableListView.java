/*
 * ExpandableListView that forwards each onScrollChanged call to an optional
 * ScrollExpandableListener. It passes itself along with the new and old scroll offsets. With no
 * listener set it behaves as a plain ExpandableListView.
 */
package com.gartevik.ihold_zxztc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可监听滚动的ExpandableListView：列表滚动时回调ScrollExpandableListener
 */
public class MyScrollExpandableListView extends ExpandableListView {
    private ScrollExpandableListener scrollViewListener = null;

    public MyScrollExpandableListView(Context context) {
        super(context);
    }

    public MyScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollExpandableListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    // 列表每滚动一次都会调用（AbsListView滚动子项后调用onScrollChanged）
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after the superclass has handled the change; setting null stops
        // the reports.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
