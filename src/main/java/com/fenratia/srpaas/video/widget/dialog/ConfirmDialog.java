/*
 * Shows a message dialog with a submit button and an optional cancel area, and forwards each press
 * to a listener. The text, button label and cancel visibility are fixed at construction. They are
 * applied in init, which runs from onCreate and also sizes the window from the screen. On devices
 * that pass its checks, setWindowType raises the window to a system-level type.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;
import com.fenratia.srpaas.video.util.ParamUtil;

public class ConfirmDialog extends Dialog {
    private ClickListenerInterface clickListener;
    private String buttonMsg;
    private String contentMsg;
    private Context mContext;
    /**
     * When false, the cancel area is GONE, which leaves only the submit button.
     */
    private boolean isShow = false;

    public interface ClickListenerInterface {
        void doSubmit();
        void doCancel();
    }

    public ConfirmDialog(Context context, int theme, String content,
                          String btnMsg, boolean isShow) {
        super(context, theme);
        this.mContext = context;
        this.contentMsg = content;
        this.buttonMsg = btnMsg;
        this.isShow = isShow;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_simple_single_dialog, null);
        setContentView(view);
        TextView tvContent = (TextView) view.findViewById(R.id.mContent);
        TextView tvSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        LinearLayout layCancel = (LinearLayout) view.findViewById(R.id.btnLCancel);
        tvContent.setText(contentMsg);
        tvSubmit.setText(buttonMsg);

        tvSubmit.setOnClickListener(new clickListener());
        layCancel.setOnClickListener(new clickListener());

        if (isShow) {
            layCancel.setVisibility(View.VISIBLE);
        } else {
            layCancel.setVisibility(View.GONE);
        }

        int screenW = ParamUtil.getScreenWidth(mContext);
        int screenH = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Portrait sizing applies only when the screen is strictly narrower than tall, so a square
        // screen takes the landscape sizes. Example: 1080x1920 gives 1000x590, and 1920x1080 gives
        // 960x500.
        if (screenW < screenH) {
            lp.width = screenW - 80; //窗口的宽度
            lp.height = screenH / 3 - 50; //窗口的高度
        } else {
            lp.width = screenW / 2; //窗口的宽度
            lp.height = screenH / 2 - 40; //窗口的高度
        }

        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Neither press dismisses the dialog here, and a press with no listener set does nothing.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int response = v.getId();
            if (response ==  R.id.btnSubmit){
                if (clickListener != null){
                    clickListener.doSubmit();
                }
            }else if (response == R.id.btnLCancel ){
                if (clickListener != null){
                    clickListener.doCancel();
                }
            }
        }
    }

    /**
     * Changes the type only when the FloatWindowRomUtil ROM check passes and the API level is at
     * most KitKat (19). Otherwise the window keeps its default dialog type.
     */
    public void setWindowType() {
        if (FloatWindowRomUtil.getInstance().checkIsHuaweiRom() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
    }
}
