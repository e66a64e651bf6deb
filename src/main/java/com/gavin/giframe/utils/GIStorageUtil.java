/*
 * Builds paths under the app's external storage. getRootDir supplies the app's external files
 * directory when storage is mounted, and getFileType maps a file name's extension to a type
 * constant. getFileDir joins that root with a per-type subdirectory name from GIFileCst. The
 * create variants ask GIFileUtil to make the folders, and createFilePath also makes the file; each
 * returns null as soon as a step fails, so callers check a single value. getLeftSpace and
 * getTotalSpace report byte counts for any path through StatFs.
 */
package com.gavin.giframe.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

// 文件存储路径选择工具类
public class GIStorageUtil {

    private static final String TAG = "GIStorageUtil";

    // 获取应用外部存储根目录
    public static String getRootDir(Context context) {
        String rootDir = null;
        String sdStatus = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdStatus)) { // 检测sd是否可用
            // getExternalFilesDir can still return null while the state reads mounted, which leaves
            // rootDir null; a non-null result is the app-specific external files directory.
            File filesDir = context.getExternalFilesDir(null);
            if (filesDir != null) {
                rootDir = filesDir.getAbsolutePath();
            }
        }
        return rootDir;
    }

    // 文件类型常量
    private static final int FILE_UNKNOWN = 0;
    private static final int FILE_TEXT = 1;
    private static final int FILE_AUDIO = 2;
    private static final int FILE_VIDEO = 3;
    private static final int FILE_TXT = 4;
    private static final int FILE_LOG = 5;
    private static final int FILE_IMAGE = 6;
    private static final int FILE_DATA = 7;
    private static final int FILE_APK = 8;
    private static final int FILE_ZIP = 9;
    private static final int FILE_DOC = 10;

    // 根据文件名判断文件类型
    public static int getFileType(String fileName) {
        // Starts as FILE_UNKNOWN, so a name that matches none of the extensions below, such as
        // "a.tar", returns 0.
        int fileType = FILE_UNKNOWN;
        // A blank name is classed as FILE_TEXT rather than unknown, and getFileDir has no branch
        // for FILE_TEXT.
        if (GIStringUtil.isBlank(fileName)) {
            fileType = FILE_TEXT;
            return fileType;
        }
        // Lowercasing makes the match case-insensitive, so "Photo.JPG" becomes "photo.jpg" and
        // returns FILE_IMAGE (6). Only the ending is tested, so "x.jpg.txt" is classed as
        // FILE_TXT.
        fileName = fileName.toLowerCase();
        if (fileName.endsWith(".png") || fileName.endsWith(".jpg")
                || fileName.endsWith(".jpe") || fileName.endsWith(".jpeg")
                || fileName.endsWith(".bmp") || fileName.endsWith(".gif")) {
            // 图片文件
            fileType = FILE_IMAGE;
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".3gpp")
                || fileName.endsWith(".m4a")) {
            // 音频文件
            fileType = FILE_AUDIO;
        } else if (fileName.endsWith(".vid")) {
            // 视频文件
            fileType = FILE_VIDEO;
        } else if (fileName.endsWith(".apk") || fileName.endsWith(".dex")) {
            // 安装文件
            fileType = FILE_APK;
        } else if (fileName.endsWith(".txt") || fileName.endsWith(".htm")
                || fileName.endsWith(".html")) {
            // 文本文件
            fileType = FILE_TXT;
        } else if (fileName.endsWith(".log")) {
            // 日志文件
            fileType = FILE_LOG;
        } else if (fileName.endsWith(".rar") || fileName.endsWith(".zip")) {
            // 压缩文件
            fileType = FILE_ZIP;
        } else if (fileName.endsWith(".db")) {
            // 数据文件
            fileType = FILE_DATA;
        } else if (fileName.endsWith(".pdf") || fileName.endsWith(".doc")
                || fileName.endsWith(".docx") || fileName.endsWith(".wps")
                ||  // doc文件
                fileName.endsWith(".xls") || fileName.endsWith(".xlsx")
                || fileName.endsWith(".et") ||  // xls文件
                fileName.endsWith(".pps") || fileName.endsWith(".ppt")
                || fileName.endsWith(".pptx") || fileName.endsWith(".dps")) { // ppt文件
            // 文档文件
            fileType = FILE_DOC;
        }
        return fileType;
    }

    /**
     * The root is checked first, so a missing external directory gives null before the type is
     * even looked at.
     */
    public static String getFileDir(Context context, int fileType) {
        String rootDir = GIStorageUtil.getRootDir(context);
        if (GIStringUtil.isEmpty(rootDir)) {
            return null;
        }
        String dir = null;
        if (fileType == FILE_IMAGE) {
            // 图片文件
            dir = GIFileCst.DIR_IMAGE;
        } else if (fileType == FILE_AUDIO) {
            // 音频文件
            dir = GIFileCst.DIR_AUDIO;
        } else if (fileType == FILE_VIDEO) {
            // 视频文件
            dir = GIFileCst.DIR_VIDEO;
        } else if (fileType == FILE_APK) {
            // 安装文件
            dir = GIFileCst.DIR_APK;
        } else if (fileType == FILE_TXT) {
            // 文本文件
            dir = GIFileCst.DIR_TXT;
        } else if (fileType == FILE_LOG) {
            // 日志文件
            dir = GIFileCst.DIR_LOG;
        } else if (fileType == FILE_ZIP) {
            // 压缩文件
            dir = GIFileCst.DIR_ZIP;
        } else if (fileType == FILE_DATA) {
            // 数据文件
            dir = GIFileCst.DIR_DATA;
        } else if (fileType == FILE_DOC) {
            // 文档文件
            dir = GIFileCst.DIR_DOC;
        } else if (fileType == FILE_UNKNOWN) {
            // 未知文件
            dir = GIFileCst.DIR_UNKNOWN;
        }
        // FILE_TEXT and any value outside 0 to 10 match no branch above and reach this check with
        // dir still null.
        if (GIStringUtil.isBlank(dir)) {
            return null;
        }
        return rootDir + File.separator + dir;
    }

    public static String getFileDir(Context context, String fileName) {
        return getFileDir(context, getFileType(fileName));
    }

    /**
     * The result of makeFolders decides the return value: only a true result lets dir through,
     * otherwise the caller gets null.
     */
    public static String createFileDir(Context context, int fileType) {
        String dir = getFileDir(context, fileType);
        boolean result = GIFileUtil.makeFolders(dir);
        if (!result) {
            return null;
        }
        return dir;
    }

    public static String createFileDir(Context context, String fileName) {
        return createFileDir(context, getFileType(fileName));
    }

    /**
     * Builds the full path without touching the file system; the name picks the subdirectory, so
     * "a.log" gives root, then DIR_LOG, then "a.log".
     */
    public static String getFilePath(Context context, String fileName) {
        String dir = getFileDir(context, fileName);
        if (GIStringUtil.isEmpty(dir)) {
            return null;
        }
        return dir + File.separator + fileName;
    }

    /**
     * Makes the folders first, then the file itself through GIFileUtil.createFile, and returns
     * null if either step reports failure.
     */
    public static String createFilePath(Context context, String fileName) {
        String dir = createFileDir(context, fileName);
        if (GIStringUtil.isEmpty(dir)) {
            return null;
        }
        String path = dir + File.separator + fileName;
        boolean result = GIFileUtil.createFile(path);
        if (!result) {
            return null;
        }
        return path;
    }

    /**
     * Works like createFilePath but stops after making the folders, so the file itself is not
     * created.
     */
    public static String createFilePath1(Context context, String fileName) {
        String dir = createFileDir(context, fileName);
        if (GIStringUtil.isEmpty(dir)) {
            return null;
        }
        return dir + File.separator + fileName;
    }

    // 获取指定路径剩余空间
    public static long getLeftSpace(String path) {
        if (GIStringUtil.isBlank(path)) {
            return 0;
        }
        long blockSize = 0;
        try {
            // getBlockSize returns an int, but the multiplication below uses the long block count.
            // With 4096-byte blocks and 1,000,000 free blocks, the result is 4,096,000,000 bytes
            // without int overflow.
            StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            blockSize = blocks * blockSize;
        } catch (Exception e) {
            // Failures are printed, not thrown. If the StatFs constructor fails, the method
            // returns 0.
            e.printStackTrace();
        }
        return blockSize;
    }

    // 获取指定路径全部空间
    public static long getTotalSpace(String path) {
        if (GIStringUtil.isBlank(path)) {
            return 0;
        }
        long blockSize = 0;
        try {
            StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSize();
            // getBlockCount counts every block, so this gives the capacity rather than the free
            // space that getLeftSpace reports.
            long blocks = statFs.getBlockCount();
            blockSize = blocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockSize;
    }

}
