package com.gartevik.ihold_zxztc.photoview;

import android.view.MotionEvent;

/**
 * Lets callers intercept a fling; the boolean return reports whether the fling was handled.
 */
public interface OnSingleFlingListener {

    /**
     * 图片快速滑动时回调
     *
     * @param e1 The first down motion event that started the fling. /从startt开始的第一了动作
     * @param e2 The move motion event that triggered the current onFling. /触发scroll的动作
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis. /x轴方向过来的速度
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis. /y轴方向过来的速度
     * @return
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
