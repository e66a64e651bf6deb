/*
 * Static helpers over the Universal Image Loader singleton: one returns ImageLoader.getInstance(),
 * one builds display options, and both displayImage overloads hand a URI, view and options to that
 * singleton.
 */
package com.gartevik.ihold_zxztc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageLoader 的简单封装，ImageLoader 需在别处完成初始化
 */
public class ImageLoaderUtil {

    /**
     * 获取ImageLoader实例
     *
     * @param context 未使用
     * @return ImageLoader
     */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        return imageLoader;
    }

    /**
     * 获取图片转换参数
     *
     * @return DisplayImageOptions
     */
    public static DisplayImageOptions getPhotoImageOption() {
        // Builds a fresh options object on each call; RGB_565 stores 2 bytes per pixel against 4
        // for ARGB_8888 and has no alpha, so a 100x100 bitmap takes 20,000 bytes instead of
        // 40,000, and the Integer 1 goes to the downloader as its extra.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .extraForDownloader(1)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * @param imgView 显示图片的控件
     * @param uri     图片地址
     */
    public static void displayImage(Context context, ImageView imgView, String uri, DisplayImageOptions options) {
        getImageLoader(context).displayImage(uri, imgView, options);
    }

    /**
     * Same as the overload above but also forwards a listener for load events.
     */
    public static void displayImage(Context context, ImageView imgView, String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        getImageLoader(context).displayImage(uri, imgView, options, listener);
    }
}
