/*
 * Keeps a transparent ARGB_8888 bitmap the size of the screen as the lasting drawing surface.
 * Strokes are stamped onto it through mCanvas, and onDraw copies it to the view before overlaying
 * either the freehand path still being drawn or a rubber-band preview of a line, rectangle or
 * arrow. Touch input builds freehand curves for line type 0; for other line types, lifting the
 * finger calls drawLine, drawRect or drawAL. Each of these wraps a Path and the current Paint in a
 * DrawPath tagged with a term id and an own flag, appends it to savePath and draws it on the
 * bitmap. undo, cleanOwnOrOther and redo take entries out of savePath and rebuild the bitmap
 * through redrawOnBitmap, while recover moves the last removed entry back on top. setPaintStyle
 * replaces mPaint with a new Paint instead of changing it, so recorded entries keep the stroke
 * settings they were drawn with.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.DrawPath;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 标记view
 */
public class LabelView extends View implements ILabelView {
    SRLog log = new SRLog(LabelView.class.getName(), Configure.LOG_LEVE);

    /**
     * When false, onTouchEvent returns false at once, so touches are neither consumed nor drawn.
     */
    private boolean isTounch = true;
    private Bitmap mBitmap;        //画布图片
    private Path mPath;            //临时线
    private float mX, mY;    // 临时点坐标
    private Canvas mCanvas;        //画布
    private Paint mPaint;        //画笔
    private Paint mBitmapPaint; // 画布的画笔
    /**
     * Smallest movement in pixels, on either axis, that extends a freehand curve; smaller jitters
     * are skipped and add up until one axis reaches it.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Static, so all LabelView instances share these lists, and the constructor and updateScreen
     * replace them with fresh ones. savePath is the ordered stroke list that redrawOnBitmap
     * replays, and deletePath is the stack that recover pops from.
     */
    private static List<DrawPath> savePath;
    private static List<DrawPath> deletePath;
    private DrawPath dp;
    /**
     * A stroke whose term id equals this value is marked own, and undo only removes own strokes;
     * strokes drawn by touch always use it.
     */
    private int shareTermId = 0;//当前分享的Id
    private int currentColor = Color.RED;
    private int currentSize = 5;
    /**
     * H and L take currentSize's starting value of 5 once, and later size changes leave them
     * alone. With H = L = 5, each arrow wing is about 7.07 long and sits 45 degrees off the shaft.
     */
    double H = currentSize; // 箭头高度
    double L = currentSize;// 底边的一半
    private int currentStyle = 1; //1 画笔 2 橡皮擦
    private int currentPanType = 1;//涂抹的形式 1 画笔，2毛笔
    private int currentLineType = 0; //  线条的形式 0 两点之间的曲线 1 两点直线 2 箭头 3 矩形框
    private int drawType = 1; //1 绘制 2 擦除
    private boolean isDrawType = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set on release so that onDraw stops drawing the preview once the finished shape has been
     * stamped on the bitmap.
     */
    private boolean isUp = false;//是否抬起了手
    float downX;
    float downY;
    float moveX;
    float moveY;
    float upX;
    float upY;

    /**
     * screenWidth and screenHeight must be set before initCanvas, because the bitmap is created at
     * that size; Bitmap.createBitmap throws if either value is zero or negative.
     */
    public LabelView(Context c, int screenWidth, int screenHeight) {
        super(c);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initCanvas();
        savePath = new ArrayList<>();
        deletePath = new ArrayList<>();
    }

    private int random() {
        // Gives an id from 0 to 999, so two strokes can get the same id.
        return (int) (Math.random() * 1000);
    }


    /**
     * 重新设置屏幕宽高并重置画布
     *
     * @param screenWidth
     * @param screenHeight
     */
    public void updateScreen(int screenWidth, int screenHeight) {
        // The bitmap is rebuilt at the new size and both stroke lists are replaced, so nothing
        // drawn before is carried over.
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        initCanvas();
        savePath = new ArrayList<>();
        deletePath = new ArrayList<>();
        mPath = null;
        undo();
    }

    /**
     * 初始化画板
     */
    public void initCanvas() {
        // mPaint is rebuilt from the current style, colour and size, then a fresh bitmap is
        // cleared to fully transparent; this also wipes any background colour set before.
        setPaintStyle();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        //设置画布背景透明
        mBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.TRANSPARENT); //清空画布，设置透明背景
    }

    /**
     * 设置画笔状态
     */
    private void setPaintStyle() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // Style 1 is the pen. The alpha for pen type 2 must be set after setColor, because
        // setColor replaces the alpha channel; 100 out of 255 gives a translucent brush.
        if (currentStyle == 1) {
            mPaint.setColor(currentColor);
            if (currentPanType == 2) {
                mPaint.setAlpha(100);
            }
            mPaint.setStrokeWidth(currentSize);

        } else {
            // Eraser: DST_IN keeps each destination pixel scaled by the source alpha, which is 0
            // here, so pixels under the 50-pixel stroke become transparent.
            mPaint.setAlpha(0);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setStrokeWidth(50);
        }
    }

    private void touch_start(float x, float y,int currentLineType) {
        if (mPath != null) mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y,int currentLineType) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(mY - y);
        // Smooths the curve with a quadratic Bezier: the last point is the control point and the
        // midpoint is the end. For example, last (0,0) and new (10,4): dx is 10, at least 4, so
        // quadTo(0,0,5,2) runs and the last point becomes (10,4).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            if (mPath != null)
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up(int currentLineType) {
        try {
            // The final lineTo covers the gap from the last midpoint to the lift point. The path
            // is then stamped on the bitmap and recorded, and mPath is cleared so onDraw stops
            // drawing it live.
            if (mPath != null) mPath.lineTo(mX, mY);
            mCanvas.drawPath(mPath, mPaint);
            savePath.add(dp);
            mPath = null;
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isTounch){
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Freehand mode builds its path point by point; every other line type only records
                // coordinates until the finger lifts.
                if (currentLineType == 0) {
                    mPath = new Path();
                    dp = new DrawPath();
                    dp.setPath(mPath);
                    dp.setPaint(mPaint);
                    dp.setOwn(true);
                    dp.setLineId(random());
                    dp.setTermId(shareTermId);
                    touch_start(x, y,currentLineType);
                    invalidate();
                } else {
                    downX = event.getX();
                    downY = event.getY();
                    isUp = false;
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {

                if (currentLineType == 0) {
                    touch_move(x, y,currentLineType);
                    invalidate();
                } else {
                    moveX = event.getX();
                    moveY = event.getY();
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (currentLineType == 0) {
                    touch_up(currentLineType);
                    invalidate();
                } else {
                    // isUp is set before the shape is drawn, so the preview in onDraw stops. A
                    // non-zero line type other than 1, 2 or 3 records nothing.
                    isUp = true;
                    upX = event.getX();
                    upY = event.getY();
                    if (currentLineType == 1) {
                        drawLine(downX, downY, upX, upY, shareTermId);
                    } else if (currentLineType == 3) {
                        drawRect(downX, downY, upX, upY, shareTermId);
                    }else if (currentLineType == 2) {
                        drawAL(downX, downY, upX, upY, shareTermId);
                    }
                }
            }
            break;

        }
        // Updated after every event, so on ACTION_DOWN the preview starts with zero length at the
        // down point and then follows the finger.
        moveX = event.getX();
        moveY = event.getY();

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Bitmap first, then the preview on top. The arrow preview (type 2) is only its shaft;
            // the head is added by drawAL on release.
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            if (currentLineType != 0 && !isUp) {
                if (currentLineType == 1) {
                    canvas.drawLine(downX, downY, moveX, moveY, mPaint);
                } else if (currentLineType == 3) {
                    canvas.drawRect(downX, downY, moveX, moveY, mPaint);
                } else if (currentLineType == 2) {
                    canvas.drawLine(downX, downY, moveX, moveY, mPaint);
                }

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }


    /**
     * 保存图片到SD卡，需要文件读写权限
     */
    @Override
    public void saveToSDCard() {
        // The file name is a 14-digit timestamp followed by paint.png, in a relative sdcard
        // directory; if the stream cannot be opened, the method returns without writing. PNG is
        // lossless, so the quality value 100 has no effect.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = df.format(new Date(System.currentTimeMillis()));
        String cardId = "paint.png";
        String savePath = time + cardId;
        File f = new File("sdcard/" + savePath);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (mBitmap != null) {
            // The stream is never closed.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log.E("图片已保存");
    }

    /**
     * 画直线
     */
    @Override
    public void drawLine(float startX, float startY, float endX, float endY, int userId) {

        // Remote strokes also come through here, which is why ownership compares userId with
        // shareTermId. The current mPaint is used, and mPath is cleared so onDraw does not draw
        // the line a second time.
        mPath = new Path();
        dp = new DrawPath();
        dp.setPath(mPath);
        dp.setPaint(mPaint);
        if (userId == shareTermId) {
            dp.setOwn(true);
        } else {
            dp.setOwn(false);
        }
        dp.setLineId(random());
        dp.setTermId(userId);

        mPath.moveTo(startX, startY);
        mPath.lineTo(endX, endY);

        savePath.add(dp);
        if (mCanvas != null) {
            mCanvas.drawPath(dp.getPath(), dp.getPaint());
        }
        mPath = null;
        invalidate();

    }

    @Override
    public void drawRect(float startX, float startY, float endX, float endY, int userId) {
        mPath = new Path();
        dp = new DrawPath();
        dp.setPath(mPath);
        dp.setPaint(mPaint);
        if (userId == shareTermId) {
            dp.setOwn(true);
        } else {
            dp.setOwn(false);
        }
        dp.setLineId(random());
        dp.setTermId(userId);
        // Goes round the corners in the order start, (startX,endY), end, (endX,startY), then
        // closes, so any pair of opposite corners gives the same rectangle.
        mPath.moveTo(startX, startY);
        mPath.lineTo(startX, endY);
        mPath.lineTo(endX, endY);
        mPath.lineTo(endX, startY);
        mPath.close();
        savePath.add(dp);
        if (mCanvas != null) {
            mCanvas.drawPath(dp.getPath(), dp.getPaint());
        }

        mPath = null;
        invalidate();

    }

    /**
     * 画箭头
     *
     * @param sx 开始点X坐标
     * @param sy 开始点Y坐标
     * @param ex 结束点X坐标 (箭头坐标所在点)
     * @param ey 结束点Y坐标 （箭头坐标所在点）
     */
    @Override
    public void drawAL(float sx, float sy, float ex, float ey, int userId) {
        // The shaft vector is rotated by plus and minus arrowAngle, scaled to arrowLine and
        // subtracted from the tip to get the two wing ends. For example, from (0,0) to (100,0)
        // with H = L = 5, the rotated vectors are (5,5) and (5,-5), so the wings end at (95,-5)
        // and (95,5). A zero-length shaft puts both wings on the tip.
        double arrowAngle = Math.atan(L / H);
        double arrowLine = Math.sqrt(L * L + H
                * H);

        float dx = ex - sx;
        float dy = ey - sy;

        double[] point1 = rotateVec(dx, dy, arrowAngle, true, arrowLine);
        double[] point2 = rotateVec(dx, dy, -arrowAngle, true, arrowLine);

        double x3 = ex - point1[0]; // (x3,y3)是第一端点
        double y3 = ey - point1[1];
        double x4 = ex - point2[0]; // (x4,y4)是第二端点
        double y4 = ey - point2[1];

        // intValue truncates toward zero, so the wing ends snap to whole pixels.
        int srcX3 = new Double(x3).intValue();
        int srcY3 = new Double(y3).intValue();

        int srcX4 = new Double(x4).intValue();
        int srcY4 = new Double(y4).intValue();

        mPath = new Path();
        dp = new DrawPath();
        dp.setPath(mPath);
        dp.setPaint(mPaint);
        if (userId == shareTermId) {
            dp.setOwn(true);
        } else {
            dp.setOwn(false);
        }
        dp.setLineId(random());
        dp.setTermId(userId);

        //画线
        mPath.moveTo(sx, sy);
        // The shaft is one contour. The moveTo back to the tip starts a second contour, so close()
        // joins the second wing to the tip and forms the head triangle instead of returning to the
        // start point.
        mPath.lineTo(ex, ey);
        //画箭头的一半
        mPath.moveTo(ex, ey);
        mPath.lineTo(srcX3, srcY3);
        // 画箭头的另一半
        mPath.lineTo(srcX4, srcY4);
        // 封闭
        mPath.close();
        savePath.add(dp);
        if (mCanvas != null) {
            mCanvas.drawPath(dp.getPath(), dp.getPaint());
        }
        mPath = null;
        invalidate();
    }

    /**
     * 设置是否监听touch
     *
     * @param isTounch
     */
    @Override
    public void setOnTouch(boolean isTounch) {
        this.isTounch = isTounch;
    }


    /**
     * 设置画布背景
     *
     * @param color
     */
    @Override
    public void setCanvasBackground(int color) {

        if (mBitmap != null) {
            // Fills the whole bitmap and covers existing strokes; the colour shows on the view's
            // next draw and is lost when redrawOnBitmap rebuilds the bitmap.
            mBitmap.eraseColor(color);
        }
    }

    /**
     * Rotates (px, py) by ang radians. When isChLen is true, the result is scaled to length
     * newLen. When isChLen is false, it returns {0, 0}. A zero-length vector also returns
     * {0, 0}.
     */
    private double[] rotateVec(float px, float py, double ang,
                               boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        // Standard 2D rotation by ang.
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            if (d == 0) {
                return mathstr;
            }
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    private void selectPaintStyle(int style) {

        // 0 selects the pen and 1 the eraser; any other value leaves the paint unchanged.
        switch (style) {
            case 0:
                currentStyle = 1;
                setPaintStyle();
                break;
            case 1:
                currentStyle = 2;
                setPaintStyle();
                break;
            default:
                break;
        }

    }

    /**
     * 橡皮擦
     */
    @Override
    public void eraser() {
        selectPaintStyle(1);

    }

    /**
     * 设置画笔大小
     *
     * @param sizeIndex
     */
    @Override
    public void setPaintSize(int sizeIndex) {
        // The paint is rebuilt in the current style, so in eraser mode the width stays 50 whatever
        // the size.
        currentSize = sizeIndex;
        log.E("setPaintSize...currentSize:" + currentSize);
        setPaintStyle();
    }

    /**
     * 设置画笔颜色
     *
     * @param ColorIndex
     */
    @Override
    public void setPaintColor(int ColorIndex) {
        currentColor = ColorIndex;

        // Picking a colour also switches from the eraser back to the pen.
        selectPaintStyle(0);

    }

    /**
     * 设置画笔的形式 1 画笔，2毛笔
     *
     * @param type
     */
    @Override
    public void setPanType(int type) {
        // Choosing a pen type leaves the eraser and also resets the size, overriding any earlier
        // setPaintSize: 15 for type 2 (drawn at alpha 100) and 5 otherwise.
        currentPanType = type;
        if (type == 2) {
            currentSize = 15;
        } else {
            currentSize = 5;
        }
        log.E("setPanType....type:" + type + "  currentSize:" + currentSize);
        selectPaintStyle(0);
    }

    /**
     * 设置线条的形式 0 两点之间的曲线 1 两点直线 2 箭头 3 矩形框
     *
     * @param type
     */
    @Override
    public void setLineType(int type) {
        // Read on each touch event; the paint is not changed.
        currentLineType = type;
    }

    /**
     * 撤销
     */
    @Override
    public void undo() {

        if (savePath != null && savePath.size() > 0) {
            DrawPath drawPath = savePath.get(savePath.size() - 1);
            Log.e("", "canvasDrawAl........undo..." + drawPath.isOwn());
            // Only the newest entry is checked: if it belongs to another term, nothing is undone,
            // even when own strokes lie beneath it.
            if (drawPath.isOwn()) {
                deletePath.add(drawPath);
                savePath.remove(savePath.size() - 1);
                redrawOnBitmap();
            }
        }

    }

    @Override
    public void setShareId(int shareId) {
        this.shareTermId = shareId;

    }

    /**
     * 恢复
     */
    @Override
    public void recover() {
        if (deletePath.size() > 0) {
            //将删除的路径列表中的最后一个，也就是最顶端路径取出（栈）并添加到路径列表中重绘
            DrawPath dp = deletePath.get(deletePath.size() - 1);
            // The entry goes back on top of savePath and is drawn straight onto the current
            // bitmap, without a rebuild.
            savePath.add(dp);
            //将取出的路径重绘在画布上
            if (mCanvas != null) {
                mCanvas.drawPath(dp.getPath(), dp.getPaint());
            }
            //将该路径从删除的路径列表中去除
            deletePath.remove(deletePath.size() - 1);
            invalidate();
        }

    }

    @Override
    public void cleanOwnOrOther(boolean isOnwer) {

        if (savePath != null && savePath.size() > 0) {
            // Matches are collected first and removed afterwards, because removing from savePath
            // inside its for-each loop would throw ConcurrentModificationException. They are
            // pushed onto deletePath in list order, so recover restores the newest one first.
            List<DrawPath> drawPathList = new ArrayList<>();
            for (DrawPath drawPath : savePath) {
                if (drawPath != null) {
                    if (isOnwer) {
                        if (drawPath.isOwn()) {
                            deletePath.add(drawPath);
                            drawPathList.add(drawPath);
                        }
                    } else {
                        if (!drawPath.isOwn()) {
                            deletePath.add(drawPath);
                            drawPathList.add(drawPath);
                        }
                    }
                }
            }
            if (drawPathList.size() > 0) {
                if (savePath != null) {
                    for (DrawPath drawPath : drawPathList) {
                        savePath.remove(drawPath);
                    }
                }
            }

            redrawOnBitmap();
        }

    }

    /**
     * 清空所有路径
     */
    @Override
    public void redo() {
        if (savePath != null && savePath.size() > 0) {
            // Cleared entries are not pushed onto deletePath, so recover cannot bring them back.
            savePath.clear();
            redrawOnBitmap();
        }

    }

    /**
     * 重置内部画布
     */
    private void redrawOnBitmap() {
        // Starts from a fresh transparent bitmap and replays strokes in order, so later strokes,
        // eraser strokes included, apply over earlier ones.
        initCanvas();
        Iterator<DrawPath> iter = savePath.iterator();
        while (iter.hasNext()) {
            DrawPath drawPath = iter.next();
            if (mCanvas != null) {
                mCanvas.drawPath(drawPath.getPath(), drawPath.getPaint());
            }
        }
        invalidate();
    }
}
