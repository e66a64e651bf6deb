package com.gartevik.ihold_zxztc.photoview;

import android.graphics.RectF;

/**
 * 监听图像矩阵的更改。
 */
public interface OnMatrixChangedListener {


    /**
     * 回调收到图像矩阵变更通知的方法。
     * 图像矩阵的边界在| left | right | top | bottom |中返回
     *
     * @param rect 图像矩阵的边界
     */
    void onMatrixChanged(RectF rect);
}
