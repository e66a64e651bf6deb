/*
 * Small file helpers that treat a null or whitespace-only path as failure instead of throwing.
 * createFile builds missing parent folders through makeFolders before creating the file, and an
 * IOException is logged and reported as false.
 */
package com.gavin.giframe.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */
public class GIFileUtil {

    /**
     * 创建目录（含上级目录）；路径为空返回 false，目录已存在返回 true
     */
    public static boolean makeFolders(String dirPath) {
        if (GIStringUtil.isBlank(dirPath)) {
            return false;
        }
        File folder = new File(dirPath);
        // isDirectory is checked first because mkdirs returns false when the folder already
        // exists.
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * 创建文件（含上级目录）；文件已存在返回 true
     */
    public static boolean createFile(String filePath) {
        if (GIStringUtil.isBlank(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        // A bare name such as "a.txt" has no parent, so no folder is made and the file is created
        // relative to the working directory.
        if (parent != null && !makeFolders(parent.getPath())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            GILogUtil.exception(e);
            return false;
        }
    }

    /**
     * 路径中的文件名（含后缀）；null 返回空串
     */
    public static String getFileName(String filePath) {
        if (GIStringUtil.isEmpty(filePath)) {
            return GIStringUtil.nullToEmpty(filePath);
        }
        // Only File.separator is searched: "dir/a.txt" gives "a.txt", and a path ending in a
        // separator gives "".
        int index = filePath.lastIndexOf(File.separator);
        return index == -1 ? filePath : filePath.substring(index + 1);
    }

    /**
     * 文件大小（字节），不存在返回 -1
     */
    public static long getFileSize(String filePath) {
        if (GIStringUtil.isBlank(filePath)) {
            return -1;
        }
        File file = new File(filePath);
        // A directory also returns -1, not its length.
        return file.exists() && file.isFile() ? file.length() : -1;
    }
}
