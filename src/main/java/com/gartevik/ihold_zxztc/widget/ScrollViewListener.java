/*
 * Callback that receives a scroll offset change, giving the new and previous positions.
 */
package com.gartevik.ihold_zxztc.widget;

/** 监控Scrollview滚动
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
