/*
 * Implements press-back-twice-to-exit. The first call to exit shows a toast and sets a flag, and a
 * task on the shared Timer clears that flag two seconds later. A second call while the flag is
 * still set closes the app through the activity stack.
 */
package com.gavin.giframe.utils;

import android.app.Activity;
import android.widget.Toast;

import com.gavin.giframe.ui.GIActivityStack;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 双击退出
 */
public class GIExitUtil {

    private static final GIExitUtil instance = new GIExitUtil();

    // 是否可以退出
    private Boolean isQuit = false;

    Timer timer = new Timer();

    public static GIExitUtil create() {
        return instance;
    }

    /***
     * 退出判断
     */
    public void exit(Activity context) {
        // 判断
        if (!isQuit) {
            isQuit = true;
            Toast.makeText(context, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            // 两秒清空标记
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // 取消退出
                    isQuit = false;
                }
            };

            // The window is 2000 ms, and each first press schedules a new task on the same timer
            // thread.
            timer.schedule(task, 2000);
        } else {
            // 退出
            GIActivityStack.create().AppExit(context);
        }
    }

}
