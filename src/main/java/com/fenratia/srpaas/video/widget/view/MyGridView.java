/*
 * Lays out up to two rows of colums (2) children as 16:9 tiles, each shrunk to fit its cell;
 * children past the first 2*colums are not laid out. setGridAdapter moves adapter views in,
 * detaching each from its old parent first. onMeasure wraps to the largest measured child on any
 * AT_MOST axis. onLayout picks the tile size from the largest child width and height, then
 * re-measures each child to that exact size before placing it.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.adapter.RenderPagerAdapter;
import com.fenratia.srpaas.video.contant.Configure;

public class MyGridView extends ViewGroup {
    SRLog log = new SRLog(MyGridView.class.getName(), Configure.LOG_LEVE);

    int margin = 0;
    int colums = 2;

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If neither axis is AT_MOST, none of the branches below runs, and the size set here by
        // super.onMeasure stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(getMaxWidth(), getMaxHeight());
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(getMaxWidth(), height);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, getMaxHeight());
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        int MeasuredHeight = b - t;
        int MeasuredWidth = r - l;
        if (getChildCount() == 0)
            return;
        int childHeight = 0;
        int childWidth = 0;
        int marginLeftWarp = 0;
        int marginTopWarp = 0;
        // Children wider than tall give two rows splitting the full height. Otherwise each cell
        // gets a quarter of the height and both rows are pushed down.
        if (getMaxWidth() > getMaxHeight()) {
            int assWidth = (MeasuredWidth - margin * (colums - 1)) / colums;
            int assHeight = (MeasuredHeight - margin * 2) / 2;
            childHeight = assWidth * 9 / 16;
            if (childHeight > assHeight) {
                childHeight = assHeight;
                childWidth = childHeight * 16 / 9;
            } else {
                childWidth = assWidth;
            }
            // When the cell height limits the tile, the width left over shifts every tile right by
            // that amount.
            if (assWidth > childWidth) {
                marginLeftWarp = assWidth - childWidth;
            } else {
                marginLeftWarp = 0;
            }
            marginTopWarp = margin + (assHeight - childHeight);
        } else {

            int assWidth = (MeasuredWidth - margin * (colums - 1)) / colums;
            int assHeight = (MeasuredHeight - margin * 2) / 2 / 2;
            childHeight = assWidth * 9 / 16;
            if (childHeight > assHeight) {
                childHeight = assHeight;
                childWidth = childHeight * 16 / 9;
            } else {
                childWidth = assWidth;
            }

            // For example, 1080x1920 with margin 0: assWidth 540, assHeight 480, childHeight 303,
            // top 480+177 = 657, and the second row starts at 960.
            marginTopWarp = margin + (assHeight + (assHeight - childHeight));
        }


        // Fills rows left to right, child index m + i*colums, and stops at the first missing
        // child.
        for (int i = 0; i < 2; i++) {
            for (int m = 0; m < colums; m++) {
                View child = this.getChildAt(m + i * colums);
                if (child == null)
                    return;
                int left = m * childWidth + margin * m;

                // Re-measured only when the size differs, so each child fills its tile exactly.
                if (childWidth != child.getMeasuredWidth() || childHeight != child.getMeasuredHeight()) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                }

                child.layout(left + marginLeftWarp, marginTopWarp, left + marginLeftWarp + childWidth, marginTopWarp + childHeight);

            }
            marginTopWarp = marginTopWarp + margin + childHeight;
        }


    }

    /**
     * 添加前先从原父布局中移除，否则addView会崩溃
     *
     * @param gridAdapter
     */
    public void setGridAdapter(RenderPagerAdapter gridAdapter) {
        // Existing children are kept, so calling this again appends more views.
        int count = gridAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = gridAdapter.getView(i);
            if (view != null) {
                ViewGroup parentV = (ViewGroup) view.getParent();
                if (parentV != null) {
                    parentV.removeView(view);
                }
                this.addView(view);
            }
        }

    }

    /**
     * Uses measured sizes, so it is only meaningful after measureChildren; with no children it
     * returns 0.
     */
    public int getMaxWidth() {
        int childCount = this.getChildCount();
        View child;
        int MaxW = 0;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getMeasuredWidth() > MaxW) {
                MaxW = child.getMeasuredWidth();
            }
        }
        return MaxW;
    }

    public int getMaxHeight() {
        int childCount = this.getChildCount();
        View child;
        int MaxW = 0;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getMeasuredHeight() > MaxW) {
                MaxW = child.getMeasuredHeight();
            }
        }
        return MaxW;
    }
}
