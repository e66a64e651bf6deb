/*
 * 替身（stand-in）：代替下拉刷新列表库的 com.zrc.widget.ZrcListView。
 * 自写的小型可用实现：一个 ListView。refresh() 或在顶部下拉松手都会调用刷新监听；
 * startLoadMore() 之后滚到最后一行调用一次加载更多监听，setLoadMoreSuccess() 后可再次触发，
 * stopLoadMore() 关闭加载更多；setRefreshSuccess(msg) 结束刷新并短暂显示 msg。
 * 刷新条和加载条是画在列表上面的，不是 ListView 的头尾视图，所以不占位置、不改变 position
 * 和 getHeaderViewsCount()。
 */
package com.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private OnStartListener onRefreshStartListener;
    private OnStartListener onLoadMoreStartListener;
    private boolean refreshing;
    /** 刷新结束后短暂显示的提示 */
    private String refreshMessage;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    /** 上次开始加载更多时的条目数；条目数不变时要等用户再次滚动才重新触发 */
    private int loadMoreItemCount = -1;
    private boolean userScrolled;
    private float downY;
    private boolean pulling;
    private float pullDistance;
    private final int barHeight;
    private final int touchSlop;
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clearRefreshMessage = new Runnable() {
        @Override
        public void run() {
            refreshMessage = null;
            invalidate();
        }
    };
    private final Runnable startLoadMoreListener = new Runnable() {
        @Override
        public void run() {
            if (loadingMore && onLoadMoreStartListener != null) {
                onLoadMoreStartListener.onStart();
            }
        }
    };

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = (int) (48 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barPaint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        onRefreshStartListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        onLoadMoreStartListener = listener;
    }

    /**
     * 点击回调的 position 与 getItemAtPosition 一致
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position, id);
            }
        });
    }

    /**
     * 进入刷新状态并调用刷新监听
     */
    public void refresh() {
        refreshing = true;
        refreshMessage = null;
        removeCallbacks(clearRefreshMessage);
        invalidate();
        if (onRefreshStartListener != null) {
            onRefreshStartListener.onStart();
        }
    }

    public void setRefreshSuccess() {
        endRefresh(null);
    }

    public void setRefreshSuccess(String msg) {
        endRefresh(msg);
    }

    private void endRefresh(String msg) {
        if (refreshing && msg != null) {
            refreshMessage = msg;
            removeCallbacks(clearRefreshMessage);
            postDelayed(clearRefreshMessage, 1000);
        }
        refreshing = false;
        invalidate();
    }

    /**
     * 开启加载更多
     */
    public void startLoadMore() {
        loadMoreEnabled = true;
        loadMoreItemCount = -1;
        invalidate();
    }

    /**
     * 本次加载更多结束，仍可继续加载
     */
    public void setLoadMoreSuccess() {
        loadingMore = false;
        invalidate();
    }

    /**
     * 关闭加载更多
     */
    public void stopLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
        removeCallbacks(startLoadMoreListener);
        invalidate();
    }

    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loadMoreEnabled || loadingMore || onLoadMoreStartListener == null || totalItemCount == 0
                || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        if (totalItemCount == loadMoreItemCount && !userScrolled) {
            return;
        }
        loadingMore = true;
        loadMoreItemCount = totalItemCount;
        userScrolled = false;
        invalidate();
        // 滚动回调在布局过程中，监听放到之后执行
        post(startLoadMoreListener);
    }

    private boolean isAtTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && onRefreshStartListener != null
                        && ev.getY() - downY > touchSlop && isAtTop()) {
                    pulling = true;
                    downY = ev.getY();
                    // 列表自身的按下、滚动状态取消掉
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    pullDistance = Math.max(0, (ev.getY() - downY) / 2);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= barHeight;
                    pulling = false;
                    pullDistance = 0;
                    invalidate();
                    if (start) {
                        refresh();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pulling && pullDistance > 0) {
            canvas.save();
            canvas.translate(0, pullDistance);
            super.dispatchDraw(canvas);
            canvas.restore();
            drawBar(canvas, 0, pullDistance, pullDistance >= barHeight ? "松开刷新" : "下拉刷新");
            return;
        }
        super.dispatchDraw(canvas);
        if (refreshing) {
            drawBar(canvas, 0, barHeight, "正在刷新...");
        } else if (refreshMessage != null) {
            drawBar(canvas, 0, barHeight, refreshMessage);
        }
        if (loadingMore) {
            drawBar(canvas, getHeight() - barHeight, getHeight(), "正在加载...");
        }
    }

    private void drawBar(Canvas canvas, float top, float bottom, String text) {
        canvas.drawRect(0, top, getWidth(), bottom, barPaint);
        float baseline = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
