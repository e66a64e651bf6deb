/*
 * Shows a two-button confirmation dialog with one message and reports sure, cancel and dismissal
 * through one callback interface. The layout is built and sized in onCreate, so it exists only
 * once the dialog is first shown. Its size depends on screen orientation. Button presses only
 * notify the callback, and closing the dialog is left to the caller. setWindowType changes the
 * window type on one ROM family at old API levels.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;
import com.fenratia.srpaas.video.util.ParamUtil;

/****************************************************
 * 简单的确认框
 * **************************************************/

public class SecondSureDialog extends Dialog {

    private Context mContext;
    private ClickListenerInterface clickListener;
    private String msg;///提示信息框

    public interface ClickListenerInterface {

        public void onSure();

        public void onCancel();

        public void onDismiss();
    }

    /**
     * The theme goes straight to Dialog. The message is only stored here and is copied into the
     * text view when onCreate runs.
     */
    public SecondSureDialog(Context context, int theme,
                            String msg) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookup, sizing and the dismiss listener happen here, so they take effect only
        // after the dialog is first shown.
        init();
        }

    private void init() {
            View view = LayoutInflater.from(mContext).inflate(
                R.layout.sr_simple_double_dialog, null);
        setContentView(view);

        TextView tv_show_txt = (TextView) view.findViewById(R.id.show_txt);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

        btn_cancel.setOnClickListener(new clickListener());
        btn_sure.setOnClickListener(new clickListener());

        tv_show_txt.setText(msg);

        int width = ParamUtil.getScreenWidth(mContext);
        int height = ParamUtil.getScreenHeight(mContext);

        Window dialogwindow = this.getWindow();
        WindowManager.LayoutParams params = dialogwindow.getAttributes();
        // Landscape takes a third of the width and half the height, e.g. 1920x1080 gives 640x540.
        // Portrait takes full width minus 100 and a third of the height minus 50, e.g. 1080x1920
        // gives 980x590.
        if(width > height){
            params.width = width / 3;
            params.height = height / 2;
        }else{
            params.width = width - 100;
            params.height =  (height /3) - 50;
        }
        dialogwindow.setAttributes(params);

        // Any dismissal, whether by button, back key or caller, reaches onDismiss here, separately
        // from the onSure and onCancel button callbacks.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickListener != null){
                    clickListener.onDismiss();
                }
            }
        });
    }

    public void setWindowType() {
        // Only when the ROM check passes and the API level is KITKAT (19) or lower; on every other
        // device this method leaves the window type unchanged.
        if (FloatWindowRomUtil.getInstance().checkIsHuaweiRom() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
    }

    private class clickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Neither branch dismisses the dialog; the callback decides whether to close it.
            if (id == R.id.btn_sure) {
                if (clickListener != null){
                    clickListener.onSure();
                }
            } else if (id == R.id.btn_cancel) {
                if (clickListener != null){
                    clickListener.onCancel();
                }
            }
        }

    }


    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

}
