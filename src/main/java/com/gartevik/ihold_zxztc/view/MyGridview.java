/*
 * Measures to its full content height through a very large AT_MOST spec. While setMove(true) is
 * on, a press held past the long-press timeout without moving beyond the touch slop runs
 * startDrag. startDrag snapshots the item under the press and has the adapter hide it. Later moves
 * swap the dragged item with the one under the finger, and dispatchDraw paints the snapshot
 * following the finger until up, cancel or setMove(false) calls stopDrag.
 */
package com.gartevik.ihold_zxztc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.gartevik.ihold_zxztc.adapter.MoreFunctions_GVAdapter;

/**
 * 按全部内容高度显示的GridView（嵌套在ScrollView或列表头中使用）。
 * 调用setMove(true)进入编辑状态后，长按某一项可拖动它，拖到其他项上时与之交换位置
 * （由MoreFunctions_GVAdapter的hideView、swapView、showHideView完成数据的移动和保存）。
 */
public class MyGridview extends GridView {
    private boolean isMove = false;      // 是否可拖动排序
    private boolean isDragging = false;  // 是否正在拖动
    private int dragPosition = INVALID_POSITION; // 正在拖动的项的位置
    private Bitmap dragBitmap;           // 拖动时跟随手指的图像
    private float downX, downY;          // 按下的位置
    private float moveX, moveY;          // 当前手指的位置
    /**
     * Keeps the snapshot under the finger at the point where it was grabbed, instead of its corner
     * jumping to the finger.
     */
    private float offsetX, offsetY;      // 按下点相对于被拖动项左上角的偏移
    private final int touchSlop;
    private final Paint dragPaint = new Paint();

    // 长按开始拖动
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public MyGridview(Context context) {
        this(context, null);
    }

    public MyGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Alpha 180 of 255 draws the dragged snapshot partly transparent.
        dragPaint.setAlpha(180);
    }

    /**
     * 设置是否可以长按拖动排序
     */
    public void setMove(boolean isMove) {
        this.isMove = isMove;
        if (!isMove) {
            removeCallbacks(longPressRunnable);
            // Turning editing off during a drag restores the hidden item and frees the snapshot.
            stopDrag();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isMove) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX = ev.getX();
                downY = moveY = ev.getY();
                removeCallbacks(longPressRunnable);
                // Removing before re-posting keeps at most one pending long press per gesture.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                if (isDragging) {
                    onDragMove();
                    // While dragging, moves are consumed and never reach the GridView, so the grid
                    // does not scroll.
                    return true;
                }
                // Moving beyond the touch slop before the timeout cancels the long press, so a
                // normal scroll or tap does not start a drag.
                if (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop) {
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (isDragging) {
                    stopDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    // 长按：记下被拖动的项，生成跟随手指的图像并隐藏原项
    private void startDrag() {
        // Uses the press point, since the finger has stayed within the slop until the timeout.
        int position = pointToPosition((int) downX, (int) downY);
        if (position == INVALID_POSITION || !(getAdapter() instanceof MoreFunctions_GVAdapter)) {
            return;
        }
        // Child views exist only for on-screen items, so the adapter position is offset by the
        // first visible one. For example, position 7 with first visible 3 is child 4.
        View itemView = getChildAt(position - getFirstVisiblePosition());
        if (itemView == null || itemView.getWidth() <= 0 || itemView.getHeight() <= 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(dragBitmap));
        offsetX = downX - itemView.getLeft();
        offsetY = downY - itemView.getTop();
        dragPosition = position;
        isDragging = true;
        // 取消GridView自身的点击和按下状态，并不让父控件拦截滑动
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        super.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        ((MoreFunctions_GVAdapter) getAdapter()).hideView(position);
        invalidate();
    }

    // 拖到另一项上时交换位置
    private void onDragMove() {
        int position = pointToPosition((int) moveX, (int) moveY);
        if (position != INVALID_POSITION && position != dragPosition
                && getAdapter() instanceof MoreFunctions_GVAdapter) {
            ((MoreFunctions_GVAdapter) getAdapter()).swapView(dragPosition, position);
            // The adapter has moved the data, so dragPosition follows the item and the next swap
            // starts from its new slot.
            dragPosition = position;
        }
        invalidate();
    }

    // 松手：显示被隐藏的项，去掉拖动图像
    private void stopDrag() {
        // The adapter restore runs only if a drag really began, since setMove(false) also calls
        // this when nothing is being dragged.
        if (isDragging && getAdapter() instanceof MoreFunctions_GVAdapter) {
            ((MoreFunctions_GVAdapter) getAdapter()).showHideView();
        }
        isDragging = false;
        dragPosition = INVALID_POSITION;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDragging && dragBitmap != null) {
            // Drawn after the children so the snapshot sits on top of them.
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
        }
    }
}
