/*
 * Reads the installed app's version name and version code from the package manager, returning ""
 * or 0 when package information cannot be found. It also picks a device identifier.
 */
package com.gavin.giframe.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 手机与应用信息
 */
public class GIPhoneUtils {

    /**
     * Looks up this app's own package with no extra flags; a NameNotFoundException is logged and
     * turned into null, which the callers replace with their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            GILogUtil.exception(e);
            return null;
        }
    }

    /**
     * 版本名称，如 1.0.3
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The integer version code from the package; 0 when the lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 设备号：ANDROID_ID，取不到时用 Build.SERIAL（新系统上不再允许普通应用读取序列号）
     */
    public static String getSerialNumber(Context context) {
        String serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (GIStringUtil.isBlank(serial)) {
            // Used only when ANDROID_ID is null or blank; on newer systems this field itself reads
            // "unknown".
            serial = Build.SERIAL;
        }
        return serial;
    }
}
