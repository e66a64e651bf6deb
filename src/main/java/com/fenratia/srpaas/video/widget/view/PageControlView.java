/*
 * A horizontal page indicator with one ImageView dot per page, drawn with the selected drawable
 * for the current page. setScroollLayout subscribes to the ScrollLayout: a screen change notifies
 * SenceModeEvent and redraws the dots from the stored count, and move or default-screen events
 * pass a flag to SenceModeEvent. count must first be set through setPageControl; while it is 0, a
 * screen change leaves the row empty.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.SenceModeEvent;

/**
 * 翻页指示器，自定义PageControl标示当前页
 */
public class PageControlView extends LinearLayout {
    SRLog log = new SRLog(PageControlView.class.getName(), Configure.LOG_LEVE);

    private ScrollLayout mscrollLayout;
    private Context context;

    public int getCurrentScreenIndex() {
        return currentPage;
    }

    private int currentPage = 0;

    private int count;


    public PageControlView(Context context) {
        super(context);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    public void setScroollLayout(ScrollLayout mscrollLayout) {
        this.mscrollLayout = mscrollLayout;

        mscrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

            @Override
            public void onScreenChange(int currentIndex) {
                // SenceModeEvent is notified before currentPage is updated.
                log.I("翻页...onScreenChange..  currentPage:" + currentPage+ "  currentIndex:"+currentIndex);
                SenceModeEvent.getInstance().changSenceMode();
                currentPage = currentIndex;
                setPageControl(count, currentPage);

            }

            @Override
            public void onMoveScreen() {
                SenceModeEvent.getInstance().isMoveSenceMode(true);
            }

            @Override
            public void onDefaultScreen() {
                SenceModeEvent.getInstance().isMoveSenceMode(false);
            }


        });
    }

    /**
     * 初始化PageControl,由ScrollLayout中的Screen决定
     *
     * @param count       屏数
     * @param currentPage 当前页
     */
    public void setPageControl(int count, int currentPage) {
        // The dots are rebuilt from scratch on each call; a count of 0 or 1 leaves the row empty,
        // which hides the indicator.
        this.count = count;
        this.currentPage = currentPage;
        this.removeAllViews();

        log.E("VideoTestActivity...pageControl...总共页数count:" + count + "  currentPage: " + this.currentPage);
        if (count <= 1) {
            return;
        }

        // For example, count 3 with currentPage 1 gives unselected, selected, unselected, each
        // with 10-pixel side margins.
        for (int i = 0; i < count; i++) {
            if (i == this.currentPage) {
                ImageView imgv = new ImageView(context);

                imgv.setImageResource(R.drawable.btn_switch_scene_selected_normal);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);// 给控件四个边添加边距
                imgv.setLayoutParams(params);// 控件设置相关参数
                this.addView(imgv);
            } else {
                ImageView imgv = new ImageView(context);
                imgv.setImageResource(R.drawable.btn_switch_scene_unselected_normal);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);
                imgv.setLayoutParams(params);
                this.addView(imgv);
            }

        }
    }
}
