/*
 * Provides a popup with three pen-color buttons that appears near a screen point and reports the
 * chosen color to a listener. The constructor inflates and measures the content, so its natural
 * size is known before the popup is shown. setScreenPosition must store the anchor before
 * showPopupWindow is called. showPopupWindow toggles the popup, placing it below the anchor, or
 * above it when too little screen height remains below.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.ParamUtil;

public class ChooseColorDialog extends PopupWindow {
    private static final SRLog log = new SRLog(ChooseColorDialog.class.getName(), Configure.LOG_LEVE);
    private Context mContext;
    private ClickListenerInterface clickListener;
    private int screenW = 0;
    private int screenH = 0;
    /**
     * Holds the natural content size from getColorDialogHeight; it stays 0 if measuring fails.
     */
    private int colorWidth;
    private int colorHeight;
    /**
     * Holds the anchor set by setScreenPosition; it is 0,0 until that call.
     */
    private int positionX;
    private int positionY;

    public interface ClickListenerInterface {
        void onChooese(int color, int noColor);
    }

    public ChooseColorDialog(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.sr_label_set_color, null);
        setContentView(view);
        //设置宽度和高度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        getColorDialogHeight(view);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background is needed so that the focusable, outside-touchable popup can be closed by a
        // touch outside it; this one is fully transparent.
        setBackgroundDrawable(dw);

        //初始化控件
        ImageButton btn1 = (ImageButton) view.findViewById(R.id.red_color_id);
        ImageButton btn2 = (ImageButton) view.findViewById(R.id.blue_color_id);
        ImageButton btn3 = (ImageButton) view.findViewById(R.id.green_color_id);
        // 设置按钮监听
        btn1.setOnClickListener(new clickListener());
        btn2.setOnClickListener(new clickListener());
        btn3.setOnClickListener(new clickListener());

    }

    private void getDM() {
        screenW = ParamUtil.getScreenWidth(mContext);
        screenH = ParamUtil.getScreenHeight(mContext);
    }


    /**
     * Each button reports a color argument plus an index: red 1, blue 2, green 3. A click with no
     * listener set is ignored, and the popup stays open.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.red_color_id) {
                // 画笔设置为红笔
                if (clickListener != null) {
                    clickListener.onChooese(Color.RED, 1);
                }
            } else if (i == R.id.blue_color_id) {
                // 画笔设置为蓝笔
                if (clickListener != null) {
                    clickListener.onChooese(R.color.sr_paint_color_bule, 2);
                }
            } else if (i == R.id.green_color_id) {
                // 画笔设置为绿笔
                if (clickListener != null) {
                    clickListener.onChooese(Color.GREEN, 3);
                }
            }
        }
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Measures with UNSPECIFIED specs, so the view reports its natural size without a parent. A
     * NullPointerException from measure is printed, and the sizes keep their previous values.
     */
    public void getColorDialogHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        try {
            view.measure(w, h);
            colorWidth = view.getMeasuredWidth();
            colorHeight = view.getMeasuredHeight();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling this while the popup is showing dismisses it instead, so one method toggles it.
     * Example with screenH 1920, anchor y 1800, content height 150 and height 120: the 120 left
     * below is less than 280, so the popup goes above, at y 1640, or at 1800 - 60*3 + 10 = 1630
     * when isPortrait is 2.
     */
    public void showPopupWindow(View parent, int height, int isPortrait) {

        if (!this.isShowing()) {
            // The screen size is read again on every show, so a size that changed between shows is
            // used.
            getDM();
            if (screenH - positionY < colorHeight + height + 10) {
                if (isPortrait == 2) {
                    // In every branch, x places the popup's left edge half its measured width to
                    // the right of the anchor.
                    showAtLocation(parent, Gravity.NO_GRAVITY, positionX + colorWidth / 2, positionY - height / 2 * 3 + 10);
                } else {
                    showAtLocation(parent, Gravity.NO_GRAVITY, positionX + colorWidth / 2, positionY - (colorHeight + 10));
                }
            } else {
                if (isPortrait == 2) {
                    showAtLocation(parent, Gravity.NO_GRAVITY, positionX + colorWidth / 2, positionY + height / 2 + 20);
                } else {
                    // For usual sizes height*2/2 equals height, so this is the anchor plus the
                    // height plus 10.
                    showAtLocation(parent, Gravity.NO_GRAVITY, positionX + colorWidth / 2, positionY + height * 2 / 2 + 10);
                }
            }
        } else {
            this.dismiss();
        }

    }

    public void setScreenPosition(int x, int y) {
        this.positionX = x;
        this.positionY = y;
    }


}
