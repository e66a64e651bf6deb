package com.gartevik.ihold_zxztc.photoview;

import android.view.View;

/**
 * Fired for taps anywhere in the view area, regardless of photo bounds.
 */
public interface OnViewTapListener {
    /**
     * 当显示区域的一个点被执行时recieves回调
     *
     * @param view - 点击显示矩阵、可能已经被分离
     * @param x    - 点击在…%表现宽度
     * @param y    - 点击底部…%高度显示
     */
    void onViewTap(View view, float x, float y);

}
