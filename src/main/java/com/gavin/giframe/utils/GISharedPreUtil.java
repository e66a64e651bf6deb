/*
 * Reads and writes strings, ints and booleans in one private preferences file. Each getter
 * supplies a fixed default for a missing key.
 */
package com.gavin.giframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的存取（同一个 SharedPreferences 文件）
 */
public class GISharedPreUtil {

    private static final String FILE_NAME = "GISharedPre";

    private static SharedPreferences getPreferences(Context context) {
        // Every method uses the same file name, so all values live in one file; MODE_PRIVATE makes
        // it readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串，不存在时返回空串（不返回 null）
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * 读取整数，不存在时返回 0
     */
    public static int getInt(Context context, String key) {
        // A stored 0 and a missing key look the same; CustomProgressDialog relies on 0 meaning
        // "not set". A key that holds another type throws ClassCastException.
        return getPreferences(context).getInt(key, 0);
    }

    /**
     * 读取布尔值，不存在时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setValue(Context context, String key, String value) {
        // apply writes to disk in the background, but reads in the same process see the new value
        // at once.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
