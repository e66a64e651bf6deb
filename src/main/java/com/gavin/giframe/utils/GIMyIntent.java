/*
 * Opens a local file in whichever installed app handles its type. getMIMEType maps the file
 * extension to a MIME type. openFile wraps the file in a content URI or a file URI depending on
 * the Android version, starts an ACTION_VIEW intent, and shows a toast when no app can handle it.
 */
package com.gavin.giframe.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * 按文件类型打开文件
 */
public class GIMyIntent {

    /**
     * 由后缀取 MIME 类型，未知类型为通配类型
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // No dot, as in "notes", or a trailing dot, as in "notes.", means there is no extension,
        // so the wildcard type is used.
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        // Lower-cased with Locale.US so "REPORT.PDF" and "report.pdf" map the same way whatever
        // the device language.
        String end = name.substring(dot + 1).toLowerCase(Locale.US);
        // These four extensions are mapped by hand before MimeTypeMap is asked; the last three
        // reuse the Word, Excel and PowerPoint types.
        if (end.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        if (end.equals("wps")) {
            return "application/msword";
        }
        if (end.equals("et")) {
            return "application/vnd.ms-excel";
        }
        if (end.equals("dps")) {
            return "application/vnd.ms-powerpoint";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type == null ? "*/*" : type;
    }

    /**
     * 用系统中能查看该类型的应用打开文件（Android 7.0 起经 FileProvider 授权）
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared as the package name plus
            // ".fileProvider". A mismatch, or a file outside that provider's configured paths,
            // makes getUriForFile throw IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            // Before API 24 a plain file URI is used; from API 24 on, handing one to another app
            // throws FileUriExposedException, which is why there are two branches.
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMIMEType(file));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
