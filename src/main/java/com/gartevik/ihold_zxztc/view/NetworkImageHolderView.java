/*
 * Supplies one banner page. createView builds and stores a center-cropped ImageView, and UpdateUI
 * loads that page's URL into the stored view, so createView must run first on the same holder.
 */
package com.gartevik.ihold_zxztc.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.gartevik.ihold_zxztc.util.ImageLoaderUtil;

/**
 * 首页轮播图的一页：一张铺满的网络图片
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        ImageLoaderUtil.displayImage(context, imageView, url, ImageLoaderUtil.getPhotoImageOption());
    }
}
