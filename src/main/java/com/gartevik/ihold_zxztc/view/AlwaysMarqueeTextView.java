/*
 * Makes a TextView show a single line that marquees whether or not it really has focus. Every
 * constructor calls initMarquee, so the same setup applies whether the view is created in code or
 * inflated from XML.
 */
package com.gartevik.ihold_zxztc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终跑马灯的TextView：单行显示，文字过长时不需要获得焦点也一直滚动
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        initMarquee();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarquee();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMarquee();
    }

    // 跑马灯需要单行、marquee省略方式
    private void initMarquee() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll forever.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 始终当作已获得焦点，跑马灯才会一直滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
