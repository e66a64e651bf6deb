/*
 * Package-private callbacks for drag offsets, fling start and velocity, and scale factor with its
 * focus point.
 */
package com.gartevik.ihold_zxztc.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
