/*
 * Shows toasts from any thread. Each call starts a short thread that posts to a Handler on the
 * main looper. There, one static Toast is reused, so a later message replaces the text and
 * duration of the existing toast instead of queueing a new one. The public methods only choose
 * LENGTH_SHORT or LENGTH_LONG and delegate to the String or resource-id variant.
 */
package com.gavin.giframe.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GIToastUtil {
    // 定义Handler对象
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created by the first message, using that call's Context, and then reused for every later
     * message of either variant.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final Context context, final String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context context, final int message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessageLong(final Context context, final String message) {
        showMessage(context, message, Toast.LENGTH_LONG);
    }

    public static void showMessageLong(final Context context, final int message) {
        showMessage(context, message, Toast.LENGTH_LONG);
    }

    private static void showMessage(final Context act, final String msg, final int len) {
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            // Reusing the existing toast means a rapid series of calls shows only
                            // the latest text, not a backlog.
                            if (toast != null) {
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast= Toast.makeText(act, msg, len);
                            }

                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    // msg 为字符串资源ID
    private static void showMessage(final Context act, final int msg, final int len) {
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            if(toast != null) {
                                try {
                                    toast.setText(msg);
                                } catch (Resources.NotFoundException e) {
                                    e.printStackTrace();
                                }
                                toast.setDuration(len);
                            }else {
                                // An unknown resource id is caught and printed. If that happens
                                // while the toast is first being created, toast stays null, which
                                // is why the show below is guarded.
                                try {
                                    toast= Toast.makeText(act, msg, len);
                                } catch (Resources.NotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (toast != null) {
                                toast.show();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
