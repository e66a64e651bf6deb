/*
 * Shows custom-layout toasts through one lazily created shared instance. One variant appears at
 * the top of the screen with a full-width message. The other is centred with its image hidden and
 * stays up for a given number of seconds because a worker thread shows it again each second. Each
 * call builds a new Toast on the application context and stores it in the toast field, replacing
 * the previous one.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratia.srpaas.base.util.CommonUtils;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;

public class ToastCommom {
    SRLog log = new SRLog(ToastCommom.class.getName(), Configure.LOG_LEVE);
    private Toast toast;
    int i = 0;

    private static ToastCommom toastCommom;

    private ToastCommom() {
    }

    /**
     * 单例模式
     */
    public static ToastCommom getInstance() {
        // The instance is created on the first call and returned on every later call.
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    /**
     * context, 显示信息
     */
    public void ToastShowTop(Context context, ViewGroup viewGroup, String msg) {
        Context mContext = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a non-null viewGroup, inflate attaches the layout to it and returns viewGroup
        // itself, so the lookup and the toast view use that group; with null, the new layout's
        // root is used.
        View view = inflater.inflate(R.layout.sr_tips_layout, viewGroup);
        TextView viewById = (TextView) view.findViewById(R.id.termName);
        //set text
        viewById.setText(msg);

        toast = new Toast(mContext);
        DisplayMetrics display = CommonUtils.getDM(mContext);
        // The width is the display width in pixels, so the message spans the full screen width.
        LayoutParams params = new LinearLayout.LayoutParams(display.widthPixels, LayoutParams.WRAP_CONTENT);
        viewById.setLayoutParams(params);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public void ToastShowCenter(Context context, ViewGroup viewGroup, String msg, int second) {
        Context mContext = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.sr_toast_dialog, viewGroup);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        TextView viewById = (TextView) view.findViewById(R.id.tv);
        // set Text
        imageView.setVisibility(View.GONE);
        viewById.setText(msg);
        toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        showMyToast(toast, second);
    }

    /**
     * For second = 3, the toast is shown at about 0, 1 and 2 seconds and cancelled at about 3
     * seconds. For zero or a negative value, it is cancelled at once without being shown. An
     * interrupt is ignored and the count still goes up.
     */
    public void showMyToast(final Toast toast, final int second) {
        new Thread(new Runnable() {
            int tempSecond = 0;
            @Override
            public void run() {
                while (tempSecond < second) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    tempSecond++;
                }
                toast.cancel();
            }

        }).start();
    }
}
