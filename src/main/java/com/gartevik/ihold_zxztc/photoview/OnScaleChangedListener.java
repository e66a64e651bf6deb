package com.gartevik.ihold_zxztc.photoview;

/**
 * 监听ImageView的缩放改变
 */
public interface OnScaleChangedListener {

    /**
     * 当ImageView的缩放发生变化时回调接收数据
     *
     * @param scaleFactor 缩放因子（小于1被缩小、大于1被放大）
     * @param focusX  放大中心X轴坐标
     * @param focusY  放大中心Y轴坐标
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
