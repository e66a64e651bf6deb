/*
 * Callback given the image view when a tap lands outside the displayed photo.
 */
package com.gartevik.ihold_zxztc.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    /**
     * 当应用程序显示的照片之外的一个点被点击时,一个回调接收。
     *
     * @param imageView - 显示矩阵
     */
    void onOutsidePhotoTap(ImageView imageView);
}
