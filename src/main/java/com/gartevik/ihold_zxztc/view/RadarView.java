/*
 * Draws a radar chart: onDraw gives each title an axis, starting straight up and going clockwise,
 * and draws one polygon ring per level with optional level values. It then draws the axes and
 * titles, then fills and outlines a data polygon whose vertex on each axis sits at data/maxValue
 * of the radius. Setters only store values or change paints and do not call invalidate, so a
 * redraw must be requested after changing them. pointX and pointY turn a radius and an angle
 * measured clockwise from twelve o'clock into canvas coordinates.
 */
package com.gartevik.ihold_zxztc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 雷达图：每个标题一条轴，从正上方起顺时针排列；按级别数画多边形网格，
 * 各项数据按 数据/最大值 的比例连成半透明的数据区域
 */
public class RadarView extends View {
    private String[] titles = new String[0];            // 各轴标题
    /**
     * Matched to titles by index. Missing or null entries are plotted as 0 on their axis and get
     * no value text.
     */
    private ArrayList<Double> data = new ArrayList<>(); // 各轴数据
    /**
     * Values at or above this reach the outer ring. At zero or below, no data polygon is drawn.
     */
    private float maxValue = 100f;                      // 数据最大值（最外圈）
    /**
     * A value below 1 is treated as 1 in onDraw.
     */
    private int lableCount = 5;                         // 网格级别数
    private boolean drawLabels = true;                  // 是否画出各级别的刻度值
    private boolean showValueText = true;               // 是否画出各项数据的数值
    /**
     * Also shifts each value text right by this many pixels.
     */
    private int circleRadius = 0;                       // 数据点圆点半径，0为不画
    /**
     * Alpha used only while filling; the outline keeps valuePaint's own alpha.
     */
    private int innerAlpha = 130;                       // 数据区域填充的透明度
    private Paint mainPaint;   // 网格画笔
    private Paint valuePaint;  // 数据画笔
    private Paint textPaint;   // 文字画笔
    /**
     * Reused for every grid ring and for the data polygon, reset before each.
     */
    private Path path = new Path();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setColor(Color.GRAY);
        mainPaint.setStrokeWidth(density);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.RED);
        valuePaint.setStrokeWidth(density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        // Scaled density makes the default size of 12 follow the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
    }

    public void setData(ArrayList<Double> data) {
        this.data = data == null ? new ArrayList<Double>() : data;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setValuePaintColor(int color) {
        valuePaint.setColor(color);
    }

    // 网格多边形、轴线和数据边线的宽度
    public void setStrokeWidth(float width) {
        mainPaint.setStrokeWidth(width);
        valuePaint.setStrokeWidth(width);
    }

    public void setMainPaintColor(int color) {
        mainPaint.setColor(color);
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setTextPaintTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setInnerAlpha(int innerAlpha) {
        this.innerAlpha = innerAlpha;
    }

    public void setLableCount(int lableCount) {
        this.lableCount = lableCount;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setShowValueText(boolean showValueText) {
        this.showValueText = showValueText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 高度未指定时取宽度的3/4
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // For example, a 400 px wide view with no height limit measures 400×300.
            height = width * 3 / 4;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // With an upper bound, the height is the bound or three quarters of the width,
            // whichever is smaller.
            height = Math.min(height, width * 3 / 4);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = titles.length;
        if (count == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 四周留出标题文字的位置
        float radius = Math.min(getWidth(), getHeight()) / 2f - textPaint.getTextSize() * 2;
        // A view too small for the text margin draws nothing, not even the grid.
        if (radius <= 0) {
            return;
        }
        // Angle between neighbouring axes; with 5 titles each step is 72°.
        double angle = 2 * Math.PI / count;
        int levels = Math.max(lableCount, 1);

        // 网格
        for (int level = 1; level <= levels; level++) {
            // Rings are evenly spaced: with 5 levels and radius 100 they sit at 20, 40, 60, 80 and
            // 100.
            float r = radius * level / levels;
            path.reset();
            for (int i = 0; i < count; i++) {
                float x = pointX(centerX, r, angle * i);
                float y = pointY(centerY, r, angle * i);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, mainPaint);
            if (drawLabels) {
                // Level values are drawn left-aligned just right of the upward axis at each ring's
                // height. The caller's alignment is restored afterwards.
                Paint.Align align = textPaint.getTextAlign();
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(formatValue(maxValue * level / levels), centerX + 4, centerY - r, textPaint);
                textPaint.setTextAlign(align);
            }
        }
        // 轴线
        for (int i = 0; i < count; i++) {
            canvas.drawLine(centerX, centerY, pointX(centerX, radius, angle * i), pointY(centerY, radius, angle * i), mainPaint);
        }

        // 标题
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Titles sit half a text size beyond the outer ring.
        float textRadius = radius + textPaint.getTextSize() / 2;
        for (int i = 0; i < count; i++) {
            double a = angle * i;
            float x = pointX(centerX, textRadius, a);
            // Subtracting the mean of ascent and descent centres the text vertically on the point.
            float y = pointY(centerY, textRadius, a) - (fontMetrics.ascent + fontMetrics.descent) / 2;
            float sin = (float) Math.sin(a);
            // Titles on the right half (sin > 0) are left-aligned so they extend away from the
            // chart, and those on the left are right-aligned. Titles within 0.01 of the vertical
            // line are centred.
            if (sin > 0.01f) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (sin < -0.01f) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                // A centred title at the top (cos = 1) moves up, and one at the bottom moves down,
                // by half a text size to clear the ring.
                y += (float) -Math.cos(a) * textPaint.getTextSize() / 2;
            }
            canvas.drawText(titles[i] == null ? "" : titles[i], x, y, textPaint);
        }
        // Value texts below are drawn with LEFT alignment.
        textPaint.setTextAlign(Paint.Align.LEFT);

        // 数据区域
        if (data.isEmpty() || maxValue <= 0) {
            return;
        }
        path.reset();
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            // Positions past the end of the list and null entries count as 0, so the polygon
            // always has one vertex per title.
            double value = i < data.size() && data.get(i) != null ? data.get(i) : 0;
            // The ratio is clamped to [0, 1]: with maxValue 100, a value of 150 lands on the outer
            // ring and −20 at the centre.
            float r = (float) (radius * Math.max(0, Math.min(1, value / maxValue)));
            xs[i] = pointX(centerX, r, angle * i);
            ys[i] = pointY(centerY, r, angle * i);
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        path.close();
        // Fill with innerAlpha, then restore the paint's alpha to stroke the edge. The paint is
        // left in FILL style for the dots.
        int alpha = valuePaint.getAlpha();
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAlpha(innerAlpha);
        canvas.drawPath(path, valuePaint);
        valuePaint.setAlpha(alpha);
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, valuePaint);
        valuePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            if (circleRadius > 0) {
                canvas.drawCircle(xs[i], ys[i], circleRadius, valuePaint);
            }
            // Text is shown only for real entries, offset up and right of the vertex, past any
            // dot.
            if (showValueText && i < data.size() && data.get(i) != null) {
                canvas.drawText(formatValue(data.get(i)), xs[i] + circleRadius + 4, ys[i] - 4, textPaint);
            }
        }
    }

    private float pointX(float centerX, float r, double angle) {
        // Angle 0 points straight up and grows clockwise, because sin drives x and −cos drives y,
        // and screen y grows downward.
        return (float) (centerX + r * Math.sin(angle));
    }

    private float pointY(float centerY, float r, double angle) {
        return (float) (centerY - r * Math.cos(angle));
    }

    // 整数不带小数，其余保留两位
    private String formatValue(double value) {
        // For example, 80.0 prints "80" and 33.333 prints "33.33". String.format uses the default
        // locale, so the decimal separator can vary.
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format("%.2f", value);
    }
}
