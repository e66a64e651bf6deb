/*
 * Holds the names of the subfolders used for each kind of file under the app's storage directory.
 * They are plain relative names that a caller joins to a base path.
 */
package com.gavin.giframe.utils;

/**
 * 各类文件在应用存储目录下的子目录名
 */
public class GIFileCst {
    public static final String DIR_IMAGE = "image";
    public static final String DIR_AUDIO = "audio";
    public static final String DIR_VIDEO = "video";
    public static final String DIR_APK = "apk";
    public static final String DIR_TXT = "txt";
    public static final String DIR_LOG = "log";
    public static final String DIR_ZIP = "zip";
    public static final String DIR_DATA = "data";
    public static final String DIR_DOC = "doc";
    /**
     * Folder for files that match none of the other kinds.
     */
    public static final String DIR_UNKNOWN = "unknown";
}
