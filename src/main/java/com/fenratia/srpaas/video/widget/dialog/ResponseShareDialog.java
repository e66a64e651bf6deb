/*
 * Shows an accept-or-reject prompt for a sharing request that rejects by itself after about ten
 * seconds. onCreate builds the view, sizes the window by screen orientation and starts a
 * one-second Timer whose ticks are posted to mHandler. When the count reaches zero, the handler
 * calls the listener's onCancel. Either button, or dismissal, stops the countdown; dismissal also
 * reports onDismiss and drops pending tick messages.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;
import com.fenratia.srpaas.video.util.ParamUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 申请共享 同意与不同意的对话框。
 */
public class ResponseShareDialog extends Dialog {

    private static final SRLog log = new SRLog(ResponseShareDialog.class.getName(), Configure.LOG_LEVE);
    /**
     * Message code for countdown ticks; arg1 carries the seconds left.
     */
    private static final int DISMISS_DIALOG = 100;
    private Context mContext;
    private ClickListenerInterface clickListener;
    private String msg;
    private Timer mTimer;
    /**
     * Seconds left; cancelTimer resets it to 10.
     */
    private int mTime = 10;

    public ResponseShareDialog(Context context, int themeResId, String msg) {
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
        if (width > height) {
            params.width = width / 3;
            params.height = height / 2;
        } else {
            params.width = width - 100;
            params.height = height / 3 - 50;
        }
        dialogWindow.setAttributes(params);
        // The countdown starts when onCreate runs, not when the constructor runs.
        binderTimer();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                log.E("SRVideoActivity..Dismiss关闭申请共享弹框:");
                if (clickListener != null) {
                    clickListener.onDismiss();
                }
                cancelTimer();
                // Clearing the queue stops ticks posted before cancelTimer from calling onCancel
                // after the dialog is gone.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * Built on the looper of the thread that creates the dialog, so ticks from the Timer thread
     * are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_DIALOG:
                    // Ticks with 9 to 1 seconds left do nothing. The tenth tick, about nine
                    // seconds after the start, carries 0 and triggers onCancel once, since
                    // cancelTimer stops further ticks. The dialog itself is not dismissed here.
                    if (msg.arg1 <= 0) {
                        //10秒超时未处理的,默认做”拒绝”处理
                        log.E("10秒超时未处理的,默认做”拒绝”处理---");
                        if (clickListener != null) {
                            clickListener.onCancel();
                        }
                        cancelTimer();
                    }
                    break;
            }
        }
    };

    //华为适配
    public void setWindowType() {
        boolean isHuawei = FloatWindowRomUtil.getInstance().checkIsHuaweiRom();
        // Only when the ROM check reports true and the API level is 19 or lower is the window type
        // changed to TYPE_SYSTEM_ERROR; otherwise the call does nothing.
        if (isHuawei && Build.VERSION.SDK_INT <= 19) {//4.4
            Window window = getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
    }

    private void binderTimer() {
        // Stopping any earlier timer first keeps a single countdown running and restarts it from
        // 10.
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread. The first run is immediate, so the first tick carries
                // 9.
                mTime--;
                // Create message
                Message msg = new Message();
                msg.what = DISMISS_DIALOG;
                msg.arg1 = mTime;
                mHandler.sendMessage(msg);
            }

        }, 0, 1000);
    }

    public interface ClickListenerInterface {

        void onSure();

        void onCancel();

        void onDismiss();
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.btn_sure) {
                if (clickListener != null) {
                    clickListener.onSure();
                }
                // The countdown stops after either button, so the timeout cannot fire onCancel on
                // top of the user's answer. This class does not dismiss the dialog on a tap.
                cancelTimer();
            } else if (id == R.id.btn_cancel) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                cancelTimer();
            }
        }
    }

    private void cancelTimer() {
        // Resets the count even when no timer is running.
        mTime = 10;
        if (mTimer == null) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
