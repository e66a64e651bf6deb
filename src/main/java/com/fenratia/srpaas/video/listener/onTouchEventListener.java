/*
 * Turns raw MotionEvents into single-click, double-click and move callbacks on one
 * OnDoubleClickListener. Each event of a gesture must be passed to dispatchTouchEvent. The first
 * down starts a 350 ms Timer task. A second down within 300 ms reports a double click, and a move
 * of more than 20 pixels from the down point reports a move. The double and move flags hold back
 * the pending single click until that task resets all state.
 */
package com.fenratia.srpaas.video.listener;

import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class onTouchEventListener {

    private int CLICK_DELAY = 300; // 连续按下两次时间间隔
    private long firstClickTime; // 第一次按下的时间
    /**
     * Because a single java.util.Timer is used, onSingleClick runs on the Timer's background
     * thread, not on the thread that delivered the event.
     */
    private Timer cleanClickTimer = new Timer();
    private int clickCount; // 按下的计数
    private static final int MOVE_OFFSET = 20; // 滑动偏移量
    private float mLastMotionX;
    private float mLastMotionY;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;
    private boolean isDoubleClick = false;
    private boolean isMoveClick = false;
    private OnDoubleClickListener  listener;

    public onTouchEventListener(
            OnDoubleClickListener listener) {
        this.listener = listener;
    }

    public   void dispatchTouchEvent(final MotionEvent event){
        float y = event.getY();
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mLastMotionX = x;
                clickCount++;
                if (clickCount == 1) {
                    firstClickTime = System.currentTimeMillis();
                    // Waits CLICK_DELAY + 50 = 350 ms, which is past the double-click window. So
                    // if a second down comes at 250 ms, isDoubleClick is already set when the task
                    // runs, and no single click is reported.
                    cleanClickTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (listener!=null && !isDoubleClick && !isMoveClick) {
                                listener.onSingleClick(event);
                            }
                            clickCount = 0;
                            firstClickTime = 0;
                            isDoubleClick = false;
                            isMoveClick = false;
                        }
                    }, CLICK_DELAY + 50);
                } else if (clickCount == 2) {
                    long doubleClickTime = System.currentTimeMillis();
                    // The count is reset even when the second down is too slow. For example, a
                    // down at 320 ms gives no double click, and the pending task still reports a
                    // single click at 350 ms.
                    if (doubleClickTime - firstClickTime <= CLICK_DELAY) {
                        if (listener!=null) {
                            listener.onDoubleClick(event);
                        }
                        isDoubleClick = true;
                    }
                    clickCount = 0;
                    firstClickTime = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean xMoved = false;
                boolean yMoved = false;
                y = event.getY();
                x = event.getX();
                // Distance is measured from the last down point and truncated to int, so 20.9
                // pixels is not a move but 21 is. mLastMotion is not updated here, so every later
                // move event past the threshold calls onMoveClick again.
                if ((int) Math.abs(y - mLastMotionY) > MOVE_OFFSET) {
                    yMoved = true;
                }
                if ((int) Math.abs(x - mLastMotionX) > MOVE_OFFSET) {
                    xMoved = true;
                }
                if (yMoved || xMoved) {
                    if (listener!=null) {
                        listener.onMoveClick(event);
                    }
                    isMoveClick = true;
                    clickCount = 0;
                    firstClickTime = 0;
                }

                break;
            default:
                break;

        }

    }


    public interface OnDoubleClickListener{
        void onDoubleClick(MotionEvent event);
        void onSingleClick(MotionEvent event);

        void onMoveClick(MotionEvent event);
    }
}
