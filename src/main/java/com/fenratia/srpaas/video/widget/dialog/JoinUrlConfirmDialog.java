/*
 * Shows a confirm/cancel dialog whose message and confirm label are given at construction.
 * onCreate calls init, which inflates the two-button layout, fills in both texts, sizes the window
 * from the screen and routes both buttons through one inner listener to doSubmit or doCancel.
 * setWindowType is meant to be called before show; it switches the window to a system-level type
 * only when a ROM check passes on API level 19 or lower. The dialog never dismisses itself.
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
import android.widget.TextView;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;
import com.fenratia.srpaas.video.util.ParamUtil;

public class JoinUrlConfirmDialog extends Dialog {
    private Context mContext;
    /**
     * The message and confirm label are held until init runs, because the text views exist only
     * after the layout is inflated.
     */
    private String contentMsg;
    private String buttonMsg;
    private ClickListenerInterface clickListener;

    public interface ClickListenerInterface {
        public void doSubmit();
        public void doCancel();
    }

    public JoinUrlConfirmDialog(Context context, int theme, String cont, String btnMsg) {
        super(context, theme);
        this.mContext = context;
        this.contentMsg = cont;
        this.buttonMsg = btnMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_double_dialog, null);
        setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.mContent);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel_btn);

        content.setText(this.contentMsg);
        btnSubmit.setText(this.buttonMsg);

        btnSubmit.setOnClickListener(new clickListener());
        btnCancel.setOnClickListener(new clickListener());

        int w = ParamUtil.getScreenWidth(mContext);
        int h = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Portrait (w < h) makes the dialog 80 narrower than the screen and a third of the height
        // less 50, so 1080 by 1920 gives 1000 by 590. Square or landscape screens get half the
        // width and half the height less 40, so 1920 by 1080 gives 960 by 500.
        if (w < h) {
            p.width = w - 80;
            p.height = h / 3 - 50;
        } else {
            p.width = w / 2;
            p.height = h / 2 - 40;
        }
        dialogWindow.setAttributes(p);
    }

    /**
     * Picks the action by view id. With no callback set, taps do nothing and the dialog stays
     * open, because nothing here dismisses it.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnSubmit) {
                if (clickListener !=  null){
                    clickListener.doSubmit();
                }
            }else if(id == R.id.btn_cancel_btn) {//取消
                if (clickListener !=  null){
                    clickListener.doCancel();
                }
            }
        }
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Changes the window type only when the FloatWindowRomUtil check passes and the API level is
     * 19 or lower. TYPE_SYSTEM_ERROR is a system window type that can show above other apps. It
     * has to be set before show adds the window to take effect.
     */
    public void setWindowType() {
        if (FloatWindowRomUtil.getInstance().checkIsHuaweiRom()) {
            if (Build.VERSION.SDK_INT <= 19) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            }
        }
    }
}
