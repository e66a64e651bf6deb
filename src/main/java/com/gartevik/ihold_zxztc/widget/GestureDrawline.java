/*
 * Tracks touch and draws a 3×3 pattern. onSizeChanged places the nine centres, and touch events
 * append points to selectedPoints in order while marking them in pointStates. On release, the code
 * is built from indexes plus one and either compared with passWord or passed to the callback.
 * After a non-empty result the view stays locked until clearDrawlineState runs clearRunnable,
 * which resets all points, the list and both flags.
 */
package com.gartevik.ihold_zxztc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.gartevik.ihold_zxztc.util.DefineUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的绘制层：九个点（3×3）和手指经过各点的连线。
 * 点从左上到右下编号1～9，手势密码为依次经过的点的编号（如"14789"）。
 * 验证模式下松手时与保存的密码比较，回调checkedSuccess或checkedFail；
 * 设置模式下松手时回调onGestureCodeInput(密码)
 */
public class GestureDrawline extends View {
    private static final int COLOR_NORMAL = Color.parseColor("#b2b2b2");
    private static final int COLOR_SELECTED = Color.parseColor("#2fbfe1");
    private static final int COLOR_WRONG = Color.parseColor("#c70c1e");

    private boolean isVerify;          // 是否为验证模式
    private String passWord;           // 保存的手势密码
    private GestureCallBack callBack;  // 结果回调
    /**
     * Each entry holds one of the DefineUtil POINT_STATE values; the index is the point number
     * minus one.
     */
    private int[] pointStates = new int[9];          // 各点的状态
    private float[] pointX = new float[9];           // 各点圆心
    private float[] pointY = new float[9];
    private float pointRadius;                       // 点的半径
    private List<Integer> selectedPoints = new ArrayList<>(); // 依次选中的点（0～8）
    private float fingerX, fingerY;                  // 手指当前位置
    private boolean isDrawing = false;               // 手指是否正在绘制
    /**
     * Set once a result is produced; touches are swallowed until clearRunnable resets it.
     */
    private boolean isLocked = false;                // 显示结果期间不响应触摸
    private Paint pointPaint;
    private Paint linePaint;

    /**
     * Shared reset: run at once on touch down or cancel, or posted later by clearDrawlineState.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < pointStates.length; i++) {
                pointStates[i] = DefineUtil.POINT_STATE_NORMAL;
            }
            selectedPoints.clear();
            isDrawing = false;
            isLocked = false;
            invalidate();
        }
    };

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        float density = getResources().getDisplayMetrics().density;
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStrokeWidth(2 * density);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cellWidth = w / 3f;
        float cellHeight = h / 3f;
        // The hit radius is a quarter cell: e.g. 900 px gives 300 px cells, centres at 150, 450
        // and 750, and radius 75.
        pointRadius = Math.min(cellWidth, cellHeight) / 4;
        for (int i = 0; i < 9; i++) {
            pointX[i] = cellWidth * (i % 3) + cellWidth / 2;
            pointY[i] = cellHeight * (i / 3) + cellHeight / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLocked) {
            return true;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any pending delayed reset, then resets now so a new pattern starts empty.
                removeCallbacks(clearRunnable);
                clearRunnable.run();
                isDrawing = true;
                selectPointAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrawing) {
                    selectPointAt(fingerX, fingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrawing) {
                    isDrawing = false;
                    finishInput();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the pattern without reporting anything.
                clearRunnable.run();
                break;
            default:
                break;
        }
        invalidate();
        // Events are always consumed, including while locked, so the parent never receives them.
        return true;
    }

    // 手指落在某个未选中的点上时选中它；跳过中间的点时（如1到3）中间的点一并选中
    private void selectPointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - pointX[i];
            float dy = y - pointY[i];
            // Only the first unselected point within the radius is taken per event, and a point
            // cannot be selected twice.
            if (dx * dx + dy * dy <= pointRadius * pointRadius && !selectedPoints.contains(i)) {
                if (!selectedPoints.isEmpty()) {
                    int last = selectedPoints.get(selectedPoints.size() - 1);
                    // Both the row sum and the column sum are even only when the two points are
                    // two apart in a straight line; the middle index is then their average. For
                    // example, 0→2 adds 1, 0→8 and 6→2 add 4, and 0→5 adds none.
                    if ((last % 3 + i % 3) % 2 == 0 && (last / 3 + i / 3) % 2 == 0) {
                        int middle = (last + i) / 2;
                        if (!selectedPoints.contains(middle)) {
                            selectPoint(middle);
                        }
                    }
                }
                selectPoint(i);
                return;
            }
        }
    }

    private void selectPoint(int index) {
        selectedPoints.add(index);
        pointStates[index] = DefineUtil.POINT_STATE_SELECTED;
    }

    // 松手：得到手势密码，验证或交给调用者
    private void finishInput() {
        // A release that touched no point reports nothing and leaves the view unlocked.
        if (selectedPoints.isEmpty()) {
            return;
        }
        StringBuilder code = new StringBuilder();
        for (int index : selectedPoints) {
            // For example, selections 0, 3, 6, 7, 8 give "14789".
            code.append(index + 1);
        }
        // Locking comes before the callbacks, so input stays frozen while the result shows;
        // callers release it with clearDrawlineState.
        isLocked = true;
        if (isVerify) {
            // A null passWord never equals the code, so verification then fails.
            if (code.toString().equals(passWord)) {
                callBack.checkedSuccess();
            } else {
                // Points are marked wrong only on failure, which makes onDraw use the wrong colour
                // for them.
                for (int index : selectedPoints) {
                    pointStates[index] = DefineUtil.POINT_STATE_WRONG;
                }
                invalidate();
                callBack.checkedFail();
            }
        } else {
            callBack.onGestureCodeInput(code.toString());
        }
    }

    /**
     * 延时清除绘制的状态（恢复未选中，可以重新绘制）
     *
     * @param delayTime 延时（毫秒）
     */
    public void clearDrawlineState(long delayTime) {
        removeCallbacks(clearRunnable);
        // Zero or a negative delay resets at once; any reset posted earlier is cancelled in both
        // cases.
        if (delayTime > 0) {
            postDelayed(clearRunnable, delayTime);
        } else {
            clearRunnable.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean wrong = false;
        // A single wrong point gives every line the wrong colour.
        for (int index : selectedPoints) {
            if (pointStates[index] == DefineUtil.POINT_STATE_WRONG) {
                wrong = true;
            }
        }
        // 连线
        linePaint.setColor(wrong ? COLOR_WRONG : COLOR_SELECTED);
        for (int i = 1; i < selectedPoints.size(); i++) {
            int from = selectedPoints.get(i - 1);
            int to = selectedPoints.get(i);
            canvas.drawLine(pointX[from], pointY[from], pointX[to], pointY[to], linePaint);
        }
        // While the finger is down, a trailing line follows it from the last selected point.
        if (isDrawing && !selectedPoints.isEmpty()) {
            int last = selectedPoints.get(selectedPoints.size() - 1);
            canvas.drawLine(pointX[last], pointY[last], fingerX, fingerY, linePaint);
        }
        // 点：外圈，选中或错误时画实心圆心
        for (int i = 0; i < 9; i++) {
            int color = pointStates[i] == DefineUtil.POINT_STATE_WRONG ? COLOR_WRONG
                    : pointStates[i] == DefineUtil.POINT_STATE_SELECTED ? COLOR_SELECTED : COLOR_NORMAL;
            pointPaint.setColor(color);
            pointPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointX[i], pointY[i], pointRadius, pointPaint);
            if (pointStates[i] != DefineUtil.POINT_STATE_NORMAL) {
                pointPaint.setStyle(Paint.Style.FILL);
                // The inner dot is a third of the ring radius and is drawn for selected and wrong
                // points.
                canvas.drawCircle(pointX[i], pointY[i], pointRadius / 3, pointPaint);
            }
        }
    }

    /**
     * 手势密码的回调
     */
    public interface GestureCallBack {
        /**
         * 设置模式下输入了手势密码
         */
        void onGestureCodeInput(String inputCode);

        /**
         * 验证通过
         */
        void checkedSuccess();

        /**
         * 验证失败
         */
        void checkedFail();
    }
}
