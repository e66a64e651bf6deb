/*
 * Returns the external storage root path, or an empty string when the directory is null or the
 * lookup throws.
 */
package com.fenratia.srpaas.base.util;

import android.os.Environment;

import java.io.File;

public class BaseUtil {

    /**
     * 外部存储的根目录；没有外部存储时为空串（在静态初始化里调用，不能抛异常）
     */
    public static String getSDPath() {
        try {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
