/*
 * Full-screen popup whose content is a touch-enabled white LabelView sized to the screen. It is
 * shown over a translucent dark backdrop and opened or closed in turn by showPopupWindow.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.widget.view.LabelView;

public class WhiteboardSharePopupWindow extends PopupWindow {
    SRLog log = new SRLog(
            WhiteboardSharePopupWindow.class.getName(), Configure.LOG_LEVE);
    private Context mContext;

    private int sw = 0;
    private int sh = 0;

    public WhiteboardSharePopupWindow(Context context) {
        this.mContext = context;
        // Screen size is read once here and given to LabelView as its canvas size.
        this.sw = ParamUtil.getScreenWidth(context);
        this.sh = ParamUtil.getScreenHeight(context);

        LabelView labelView = new LabelView(context, sw, sh);
        labelView.setCanvasBackground(0xffffffff);
        labelView.setOnTouch(true);
        setContentView(labelView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void showPopupWindow(View parent) {
        // Works as a toggle: a call while the popup is showing dismisses it instead of showing it
        // again; when shown it is centred with no offset.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
