/*
 * Provides a popup with four line-style buttons, each reporting an integer state to a listener: 1,
 * 2 and 3 for the first three and 0 for the no-line button. It works like the color popup. The
 * constructor measures the content, setScreenPosition stores the anchor, and showPopupWindow
 * toggles the popup. The popup is placed below the anchor, or above it when too little screen
 * height remains below.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.content.Context;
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

public class ChooseLineDialog extends PopupWindow {
    private static final SRLog log = new SRLog(ChooseLineDialog.class.getName(), Configure.LOG_LEVE);
    private Context mContext;
    private ClickListenerInterface clickListener;
    private int screenW = 0;
    private int screenH = 0;
    /**
     * Holds the natural content size from getLineDialogHeight; it stays 0 if measuring fails.
     */
    private int lineWidth;
    private int lineHeight;
    private int positionX;
    /**
     * Holds the anchor, which is 0,0 until setScreenPosition is called.
     */
    private int positionY;

    public interface ClickListenerInterface {
        void onChooese(int state);
    }

    public ChooseLineDialog(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.sr_label_set_line, null);
        setContentView(view);
        //设置宽度和高度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        getLineDialogHeight(view);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // Without a background the popup could not be closed by an outside touch; this drawable is
        // fully transparent.
        setBackgroundDrawable(dw);

        //初始化控件
        ImageButton btn1 = (ImageButton) view.findViewById(R.id.line_id);
        ImageButton btn2 = (ImageButton) view.findViewById(R.id.line_al_id);
        ImageButton btn3 = (ImageButton) view.findViewById(R.id.rect_id);
        ImageButton btn4 = (ImageButton) view.findViewById(R.id.no_line_id);
        // 设置按钮监听
        btn1.setOnClickListener(new clickListener());
        btn2.setOnClickListener(new clickListener());
        btn3.setOnClickListener(new clickListener());
        btn4.setOnClickListener(new clickListener());

    }

    private void getDM() {
        screenW = ParamUtil.getScreenWidth(mContext);
        screenH = ParamUtil.getScreenHeight(mContext);
    }


    /**
     * Dispatches on view id. Clicks are ignored while no listener is set, and the popup itself is
     * never dismissed here.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.line_id) {
                if (clickListener != null) {
                    clickListener.onChooese(1);
                }
            } else if (i == R.id.line_al_id) {
                if (clickListener != null) {
                    clickListener.onChooese(2);
                }
            } else if (i == R.id.rect_id) {
                if (clickListener != null) {
                    clickListener.onChooese(3);
                }
            } else if (i == R.id.no_line_id) {
                if (clickListener != null) {
                    clickListener.onChooese(0);
                }
            }
        }
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Measures with UNSPECIFIED specs to get the content's natural size before it is shown. A
     * NullPointerException is printed, and the previous sizes are kept.
     */
    public void getLineDialogHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        try {
            view.measure(w, h);
            lineWidth = view.getMeasuredWidth();
            lineHeight = view.getMeasuredHeight();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with lineWidth 400: x = anchor + 400 - 50 = anchor + 350. With screenH 1080, anchor
     * y 900, lineHeight 100 and height 80, the 180 left below is less than 190, so the popup goes
     * above at y 790. When isPortrait is 2 it lands at 900 - 40*3 + 10 = 790 as well.
     */
    public void showPopupWindow(View parent, int height, int isPortrait) {

        if (!this.isShowing()) {
            getDM();
            if (screenH - positionY < lineHeight + height + 10) {
                if (isPortrait == 2) {
                    showAtLocation(parent, Gravity.NO_GRAVITY, positionX + lineWidth - lineWidth / 8, positionY - height / 2 * 3 + 10);
                } else {
                    showAtLocation(parent, Gravity.NO_GRAVITY, positionX + lineWidth - lineWidth / 8, positionY - (lineHeight + 10));
                }
            } else {
                if (isPortrait == 2) {
                    // Below the anchor, the offset is half the height plus 20 when isPortrait is
                    // 2, and otherwise the full height plus 10.
                    showAtLocation(parent, Gravity.NO_GRAVITY, positionX + lineWidth - lineWidth / 8, positionY + height / 2 + 20);
                } else {
                    showAtLocation(parent, Gravity.NO_GRAVITY, positionX + lineWidth - lineWidth / 8, positionY + height * 2 / 2 + 10);
                }
            }
        } else {
            this.dismiss();
        }
    }

    /**
     * Must be called before showPopupWindow; the stored point is used as it is on every later
     * show.
     */
    public void setScreenPosition(int x, int y) {
        this.positionX = x;
        this.positionY = y;
    }


}
