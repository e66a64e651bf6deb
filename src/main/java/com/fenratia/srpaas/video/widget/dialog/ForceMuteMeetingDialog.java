/*
 * Shows a two-button force-mute dialog whose checkbox decides the flag passed to the callback.
 * onCreate calls init, which inflates the layout, wires both buttons to one inner click listener,
 * sizes the window from the screen and tracks the checkbox in isForce. Clicks are forwarded to the
 * listener given to setClicklistener, which is read at click time, so it can be set before or
 * after show. Nothing here dismisses the dialog; the callback has to do that.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.util.ParamUtil;

public class ForceMuteMeetingDialog extends Dialog {
    private Context mContext;
    private ClickListenerInterface clickListener;
    /**
     * Starts true to match an unchecked box, and ticking the box sets it false, so the value sent
     * to onForceMute is always the opposite of the checkbox state.
     */
    private boolean isForce = true;

    public interface ClickListenerInterface {
        public void onForceMute(boolean isForce);

        public void onCancel();
    }

    public ForceMuteMeetingDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window attributes and views are set up only here, after the base onCreate, because the
        // dialog's window content is not built in the constructor.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.sr_force_mute_layout, null);
        setContentView(view);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.btnCheckForce);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnForce = (Button) view.findViewById(R.id.btn_force);
        btnCancel.setOnClickListener(new clickListener());
        btnForce.setOnClickListener(new clickListener());
        // In landscape (w > h) the dialog gets a third of the width and half the height, so 1920
        // by 1080 gives 640 by 540. In portrait it is 100 narrower than the screen and a third of
        // the height less 50, so 1080 by 1920 gives 980 by 590.
        int w = ParamUtil.getScreenWidth(mContext);
        int h = ParamUtil.getScreenHeight(mContext);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        if (w > h) {
            p.width = w / 3;
            p.height = h / 2;
        } else {
            p.width = w - 100;
            p.height = h / 3 - 50;
        }
        dialogWindow.setAttributes(p);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isForce = false;
                }else{
                    isForce = true;
                }
            }
        });
    }

    /**
     * Both buttons share this listener, which picks the action by view id; when no callback is
     * set, a tap does nothing.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_force) {//强制静音
                if (clickListener != null) {
                    clickListener.onForceMute(isForce);
                }
            } else if (id == R.id.btn_cancel) {//取消
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        }
    }

    /**
     * Stores the callback read on each click; passing null silences both buttons.
     */
    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }
}
