/*
 * Static helpers: suffix checks sort a path into spreadsheet, presentation or PDF. checkPackage
 * asks PackageManager whether a package is installed, and showToast posts a short Toast onto the
 * main thread.
 */
package com.gartevik.ihold_zxztc.wps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Locale;

/**
 * WPS打开文件的工具：按后缀判断文件类型，检查WPS是否安装，提示信息
 */
public class WPSUtil {

    /**
     * 提示信息（可在子线程调用，提示在主线程显示）
     */
    public static void showToast(final Context context, final String msg) {
        // A main-looper Handler is created on each call, so this works from any thread; the
        // context is held until the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 是否为excel文件
     */
    public static boolean isExcelFile(String path) {
        return endsWith(path, ".xls", ".xlsx", ".et");
    }

    /**
     * 是否为ppt文件
     */
    public static boolean isPPTFile(String path) {
        return endsWith(path, ".ppt", ".pptx", ".pps", ".dps");
    }

    /**
     * 是否为pdf文件
     */
    public static boolean isPDFFile(String path) {
        return endsWith(path, ".pdf");
    }

    /**
     * 是否安装了指定包名的程序
     */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            // Flags 0, since only existence matters; the lookup throws NameNotFoundException when
            // the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean endsWith(String path, String... suffixes) {
        if (path == null) {
            return false;
        }
        // Lowercasing with Locale.US lets ".PDF" match ".pdf" whatever the device locale; a null
        // path returns false first.
        String lowerPath = path.toLowerCase(Locale.US);
        for (String suffix : suffixes) {
            if (lowerPath.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
