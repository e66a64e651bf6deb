/*
 * Builds display options for the image loading library.
 */
package com.gavin.giframe.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载（Universal-Image-Loader）的显示选项
 */
public class GIOptions {

    /**
     * 加载中、地址为空、加载失败时都显示给定的图片；内存和磁盘缓存
     */
    public static DisplayImageOptions getSlidimgeOptions(int resId) {
        // The same resource is shown while loading, for an empty address and after a failure.
        // RGB_565 uses two bytes per pixel instead of four and drops transparency, and EXIF
        // orientation is applied when decoding.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
