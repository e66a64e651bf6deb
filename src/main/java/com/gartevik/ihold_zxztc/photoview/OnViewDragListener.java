package com.gartevik.ihold_zxztc.photoview;

/**
 * Reports each drag step as an offset, not an absolute position.
 */
public interface OnViewDragListener {
    /**
     * 图片位置拖拽时回调
     *
     * @param dx 图片x轴方向上的偏移量
     * @param dy 图片y轴方向上的偏移量
     */
    void onDrag(float dx, float dy);
}
