/*
 * Turns a ViewPager's pages into a row of text tabs inside a horizontal scroll view and keeps tab
 * and page selection in step in both directions. setViewPager registers the indicator as the
 * pager's page-change listener and builds one tab per adapter title. A tab click sets the pager's
 * item, and the pager then calls onPageSelected, which goes through setCurrentItem to recolor the
 * tabs, scroll the chosen tab toward the center and redraw the underline. selectedIndex is the
 * state that setCurrentItem writes and onDraw reads. On each measure pass, onMeasure decides
 * whether the tabs share the width equally or keep their text width and scroll.
 */
package com.gartevik.ihold_zxztc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的选项卡指示器：每页一个选项卡，文字为页面标题（getPageTitle），
 * 当前页文字高亮并带下划线；点击选项卡切换到对应页面，滑动页面时选项卡随之切换
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#ef4b39");
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the tab that onDraw underlines; an index with no matching tab draws no underline.
     */
    private int selectedIndex;
    private Paint linePaint;
    /**
     * Underline thickness in pixels, converted once from 2dp at construction.
     */
    private int lineHeight;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // 选项卡放得下时平分宽度
        setFillViewport(true);
        // A scroll view is a ViewGroup, and ViewGroups skip onDraw by default; without this call
        // the underline would never be drawn.
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lineHeight = dp2px(2);
        linePaint = new Paint();
        linePaint.setColor(COLOR_SELECTED);
    }

    /**
     * 绑定ViewPager（需已设置适配器），按页面标题生成选项卡
     */
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager so that its page changes stop moving this indicator;
        // the new view must be non-null, because it is dereferenced right after.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * 页面数量或标题改变后重新生成选项卡
     */
    public void notifyDataSetChanged() {
        // Must be called only after setViewPager, since viewPager is dereferenced without a null
        // check. The old tabs are removed so that a repeated call does not append duplicates, and
        // a null adapter yields no tabs.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tabView = new TextView(getContext());
            tabView.setText(title == null ? "" : title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine(true);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabView.setPadding(dp2px(12), dp2px(10), dp2px(12), dp2px(10));
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row; onMeasure may
            // switch this to wrap content.
            tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reapplies the pager's current item so that the new tabs get their highlight and
        // underline.
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * 选中某一选项卡，并切换ViewPager到该页
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        selectedIndex = item;
        // Skipped when the pager already shows the item, which is the case when called from
        // onPageSelected, so the two methods do not call each other in a loop.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tabView = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            tabView.setSelected(selected);
            tabView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // 选中的选项卡滚动到可见
        final View selectedView = tabLayout.getChildAt(item);
        if (selectedView != null) {
            // Posted so that the tab's position and size are read after this call rather than
            // during it, when freshly added tabs may not be laid out yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab in the visible width. With a 400px wide indicator and a
                    // 100px tab at left 300, the target is 300 - (400 - 100) / 2 = 150; the scroll
                    // view clamps negative or overlarge targets.
                    smoothScrollTo(selectedView.getLeft() - (getWidth() - selectedView.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    /**
     * Weights are restored first because an earlier pass may have left WRAP_CONTENT. Each tab is
     * then measured unconstrained and the widths are summed. For example, with 360px available and
     * tabs needing 100, 120 and 150px, the sum 370 exceeds 360, so every tab switches to its text
     * width and the row scrolls.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 选项卡放不下时改为按文字宽度排列，可横向滚动
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getChildAt(i).getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth();
        int needed = 0;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            // UNSPECIFIED specs give each tab its natural text-plus-padding width, regardless of
            // the weight it was just given.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            needed += child.getMeasuredWidth();
        }
        if (needed > available) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getChildAt(i).getLayoutParams();
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
            }
        }
        // 按最终的宽度方式重新测量（上面按文字宽度测量过各选项卡）
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 当前选项卡下方的下划线
        View selectedView = tabLayout.getChildAt(selectedIndex);
        // Spans the selected tab from its left edge to its right edge across the bottom lineHeight
        // pixels; no child at selectedIndex means no line is drawn.
        if (selectedView != null) {
            canvas.drawRect(selectedView.getLeft(), getHeight() - lineHeight, selectedView.getRight(), getHeight(), linePaint);
        }
    }

    /**
     * Left empty, so the underline jumps to the new tab on selection instead of following the
     * drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 2dp gives 3.0 + 0.5 = 3.5, which truncates to
     * 3; at density 2.75 it gives 5.5 + 0.5 = 6.
     */
    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
