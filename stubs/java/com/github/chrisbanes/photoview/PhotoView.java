/*
 * 替身（stand-in）：代替 PhotoView 库的 com.github.chrisbanes.photoview.PhotoView。
 * 自写的小型可用实现：一个居中完整显示图片的 ImageView，可双指缩放（1 到 4 倍）、双击放大或还原、
 * 放大后拖动查看；放大时不让外层 ViewPager 截走手势。
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This toggles between 1 and 2.5 here, whereas PhotoView cycles its minimum,
                // medium and maximum scales, which default to 1, 1.75 and 3.
                zoomTo(getScaleX() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScaleX() > 1f) {
                    panBy(-distanceX * getScaleX(), -distanceY * getScaleY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, the parent never gets the gesture here, whereas PhotoView by default
            // lets the parent take over at the image edges.
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    /**
     * 以 (focusX, focusY)（视图内坐标）为中心缩放到 scale
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        float oldScale = getScaleX();
        // 焦点在屏幕上的位置保持不动
        float focusOnParentX = getLeft() + getPivotX() + (focusX - getPivotX()) * oldScale + getTranslationX();
        float focusOnParentY = getTop() + getPivotY() + (focusY - getPivotY()) * oldScale + getTranslationY();
        // This scales the whole view, whereas PhotoView transforms the drawable through an image
        // matrix.
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(focusOnParentX - getLeft() - getPivotX() - (focusX - getPivotX()) * scale);
        setTranslationY(focusOnParentY - getTop() - getPivotY() - (focusY - getPivotY()) * scale);
        panBy(0, 0);
    }

    /**
     * 平移，放大后的图片边缘不离开视图
     */
    private void panBy(float dx, float dy) {
        float maxX = getWidth() * (getScaleX() - 1f) / 2f;
        float maxY = getHeight() * (getScaleY() - 1f) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }
}
