package com.gartevik.ihold_zxztc.photoview;

import android.widget.ImageView;

/**
 * Fired for taps on the photo itself, with coordinates relative to the photo.
 */
public interface OnPhotoTapListener {
    /**
     * 当显示的一点被点击时收到回调。
     * 解耦提供的视图。
     *
     * @param view - 点击显示矩阵。
     * @param x    - 点击x的百分比,在0和1之间,如果没有图像显示,到0.f
     * @param y    - 点击y的百分比,在0和1之间,如果没有图像显示,到0.f
     */
    void onPhotoTap(ImageView view, float x, float y);
}
