/*
 * Draws one gray dashed line through the center of the padded content area. The line is horizontal
 * when the content is at least as wide as it is tall, and vertical otherwise. The one-argument
 * constructor delegates to the two-argument one, so the paint is set up in one place, and the
 * shared Path is reset on every draw.
 */
package com.gartevik.ihold_zxztc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线：宽大于高时画横线，否则画竖线
 */
public class DashView extends View {
    private Paint paint;
    private Path path = new Path();
    private float lineWidth;

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The stroke is 1 dp, converted to pixels.
        lineWidth = density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#b2b2b2"));
        paint.setStrokeWidth(lineWidth);
        // 线段4dp，间隔3dp
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        // 虚线效果需关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 未指定高度时只占一条线的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // With a 1 dp line on a density-3 screen and no padding, the view is ceil(3) = 3 px
            // tall. Width is taken from the spec size in every mode.
            height = (int) Math.ceil(lineWidth) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        path.reset();
        // Ties go horizontal, so a square content area gets a horizontal line.
        if (width >= height) {
            float y = getPaddingTop() + height / 2f;
            path.moveTo(getPaddingLeft(), y);
            path.lineTo(getPaddingLeft() + width, y);
        } else {
            float x = getPaddingLeft() + width / 2f;
            path.moveTo(x, getPaddingTop());
            path.lineTo(x, getPaddingTop() + height);
        }
        canvas.drawPath(path, paint);
    }
}
