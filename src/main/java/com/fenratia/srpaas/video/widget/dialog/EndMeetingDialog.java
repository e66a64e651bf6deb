/*
 * Shows a dialog with three tappable areas, for ending, leaving or cancelling the meeting, and
 * forwards the tapped one to the registered listener. The views are built and the window sized in
 * init, which runs from onCreate. On devices that pass its checks, setWindowType switches the
 * window to a system-level type.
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

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;
import com.fenratia.srpaas.video.util.ParamUtil;

public class EndMeetingDialog extends Dialog {
    /**
     * May be null; taps are then ignored.
     */
    private ClickListenerInterface clickListener;
    private Context mContext;

    public interface ClickListenerInterface {
        void onEndMeeting();

        void onLeaveMeeting();

        void onCancelMeeting();
    }

    public EndMeetingDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_end_meeting_layout, null);
        setContentView(view);
        LinearLayout endLayout = (LinearLayout) view.findViewById(R.id.btnEMeet);
        LinearLayout leaveLayout = (LinearLayout) view.findViewById(R.id.btnLMeet);
        LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.btnCMeet);

        endLayout.setOnClickListener(new     clickListener ());
        leaveLayout.setOnClickListener(new     clickListener ());
        cancelLayout.setOnClickListener(new     clickListener ());

        int screenW = ParamUtil.getScreenWidth(mContext);
        int screenH = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080x1920 portrait screen gives 1000x590, and a 1920x1080 landscape screen
        // gives 970x500. A square screen takes the landscape branch.
        if (screenW < screenH) {
            lp.width = screenW - 80; //窗口的宽度
            lp.height = screenH / 3 - 50; //窗口的高度
        } else {
            lp.width = screenW / 2 +10; //窗口的宽度
            lp.height = screenH / 2 - 40; //窗口的高度
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * Acts only when the FloatWindowRomUtil ROM check passes and the API level is at most KitKat
     * (19); otherwise the default type stays.
     */
    public void setWindowType() {
        if (FloatWindowRomUtil.getInstance().checkIsHuaweiRom() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * One class serves all three areas and chooses the callback by view id. None of the branches
     * dismisses the dialog, so the listener must do so.
     */
    private class clickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View v) {
            int response = v.getId();
            if (response == R.id.btnEMeet) {
                if (clickListener != null) {
                    clickListener.onEndMeeting();
                }
            } else if (response == R.id.btnLMeet) {
                if (clickListener != null) {
                    clickListener.onLeaveMeeting();
                }
            } else if (response == R.id.btnCMeet) {
                if (clickListener != null) {
                    clickListener.onCancelMeeting();
                }
            }
        }
    }
}
