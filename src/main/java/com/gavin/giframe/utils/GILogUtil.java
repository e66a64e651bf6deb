/*
 * Wraps android.util.Log behind static switches: IS_DEBUG gates info output, IS_LOG gates error
 * output and stack traces, and SHOW_ACTIVITY_STATE gates lifecycle debug lines. Long info and
 * error messages are split into 3500-character pieces, so no single Log call carries more than
 * that. The name/message and format overloads build a string and route it through the
 * single-string info method.
 */
package com.gavin.giframe.utils;

import android.util.Log;

/**
 * 日志帮助类
 */
public final class GILogUtil {

    // 调试开关
    public static boolean IS_DEBUG = true;
    // Logcat 开关
    public static boolean IS_LOG = true;

    /***
     * 是否显示Activity生命周期的log信息
     */
    public static boolean SHOW_ACTIVITY_STATE = true;


    /***
     * 开启打印debug信息
     *
     * @param debug
     */
    public static void openDebugLog(boolean debug) {
        // One switch drives both flags, so turning debug off also silences log_e and exception.
        IS_DEBUG = debug;
        IS_LOG = debug;
    }


    public static void openActivityState(boolean SHOW_ACTIVITY_STATE) {
        GILogUtil.SHOW_ACTIVITY_STATE = SHOW_ACTIVITY_STATE;
    }

    public static void log_i(String message) {
        if (!IS_DEBUG || message == null) {
            return;
        }

        int segmentSize = 3500;
        long length = message.length();
        // A message of exactly 3500 characters skips the loop and is logged in one call.
        if (length > segmentSize) {
            // An 8000-character message logs as 0–3500, 3500–7000 and 7000–8000; the last piece
            // uses the else branch because its end of 10500 passes the length.
            for (int i = 0; i < length; i += segmentSize) {
                int end = i + segmentSize;
                if (end < length) {
                    Log.i("GILogUtil", message.substring(i, end));
                } else {
                    Log.i("GILogUtil", message.substring(i, message.length()));
                }
            }
        } else {
            Log.i("GILogUtil", message);
        }
    }

    public static void log_i(String message, Throwable e) {
        if (!IS_DEBUG || message == null) {
            return;
        }

        Log.i("GILogUtil", message, e);
    }

    public static void log_i(String name, String message) {
        // A null name or message becomes the text "null" here, so the null check in log_i never
        // skips this overload.
        log_i(name + "===" + message);
    }

    public static void log_i(String message, Object... args) {
        // String.format runs before IS_DEBUG is checked, and it throws on a null pattern or a
        // missing argument.
        log_i(String.format(message, args));
    }

    public static void log_e(String message) {
        if (!IS_LOG || message == null) {
            return;
        }

        int segmentSize = 3500;
        long length = message.length();
        if (length > segmentSize) {
            for (int i = 0; i < length; i += segmentSize) {
                int end = i + segmentSize;
                if (end < length) {
                    Log.e("GILogUtil", message.substring(i, end));
                } else {
                    Log.e("GILogUtil", message.substring(i, message.length()));
                }
            }
        } else {
            Log.e("GILogUtil", message);
        }
    }

    public static void log_state(String tag, String msg) {
        if (SHOW_ACTIVITY_STATE) {
            Log.d("GILogUtil_State", tag + msg);
        }
    }


    /***
     * 打印异常
     *
     * @param e
     */
    public static void exception(Exception e) {
        // Uses IS_LOG rather than IS_DEBUG, and prints through printStackTrace rather than through
        // Log.
        if (IS_LOG) {
            e.printStackTrace();
        }
    }
}
