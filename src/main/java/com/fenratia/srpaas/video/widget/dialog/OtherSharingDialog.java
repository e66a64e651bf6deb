/*
 * Shows a two-button confirmation dialog with a message from the caller, and passes the confirm
 * and cancel taps to a listener registered through setClicklistener. The layout is inflated and
 * the window is sized in onCreate, so the message must be given to the constructor before the
 * dialog is first shown.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.util.ParamUtil;

public class OtherSharingDialog extends Dialog {

    private Context mContext;
    private ClickListenerInterface clickListener;
    /**
     * Message shown in show_txt; it is read only once, when onCreate builds the view.
     */
    private String msg;

    public OtherSharingDialog(Context context, int themeResId, String msg) {
        super(context, themeResId);
        mContext = context;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_simple_double_dialog, null);
        setContentView(view);
        TextView show_txt = (TextView) view.findViewById(R.id.show_txt);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(new clickListener());
        btn_sure.setOnClickListener(new clickListener());
        show_txt.setText(msg);

        int width = ParamUtil.getScreenWidth(mContext);
        int height = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Landscape takes a third of the width and half the height. A square or portrait screen
        // takes the full width less 100 px and a third of the height less 50 px, so 1080x1920
        // gives 980x590 and 1920x1080 gives 640x540.
        if (width > height) {
            params.width = width / 3;
            params.height = height / 2;
        } else {
            params.width = width - 100;
            params.height = height / 3 - 50;
        }
        dialogWindow.setAttributes(params);
    }

    public interface ClickListenerInterface {

        void onSure();

        void onCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both buttons share this handler, which routes by view id. With no listener set, taps do
     * nothing, and the dialog is not dismissed here.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.btn_sure) {
                if (clickListener != null) {
                    clickListener.onSure();
                }
            } else if (id == R.id.btn_cancel) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }

        }
    }

}
