/*
 * Per-tag logger that forwards to android Log only when the global DebugType switch is on and the
 * message level is at least this instance's threshold.
 */
package com.fenratia.srpaas.base.util.log;

import android.util.Log;

/**
 * 视频模块的日志：按级别过滤（0 debug，1 info，2 warn，3 error），DebugType 可整体关闭
 */
public class SRLog {

    private static final int DEBUG = 0;
    private static final int INFO = 1;
    private static final int ERROR = 3;

    private final String tag;
    private final int level;

    public SRLog(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    public void D(String msg) {
        print(DEBUG, msg);
    }

    public void I(String msg) {
        print(INFO, msg);
    }

    public void E(String msg) {
        print(ERROR, msg);
    }

    private void print(int msgLevel, String msg) {
        // Example: an instance built with level 1 drops D (0) but prints I (1) and E (3).
        if (!DebugType.isOpen || msgLevel < level) {
            return;
        }
        // String.valueOf turns a null message into the text null, so Log always receives a
        // non-null string.
        String text = String.valueOf(msg);
        switch (msgLevel) {
            case DEBUG:
                Log.d(tag, text);
                break;
            case INFO:
                Log.i(tag, text);
                break;
            default:
                Log.e(tag, text);
                break;
        }
    }

    /**
     * 日志总开关
     */
    public static class DebugType {
        /**
         * volatile, so a change made on one thread is seen by loggers running on other threads.
         */
        private static volatile boolean isOpen = true;

        public static void setSRLog(boolean open) {
            isOpen = open;
        }
    }
}
