/*
 * Base for list adapters: loads the icon font from assets and builds image-loader options with
 * img_person as the default image, for subclasses to use.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.BaseAdapter;

import com.gartevik.ihold_zxztc.R;
import com.gavin.giframe.utils.GIOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 列表Adapter基类：提供图标字体和头像图片的加载选项
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected Typeface iconFont;
    protected DisplayImageOptions options;    //头像图片加载相关

    public MyBaseAdapter(Context context) {
        // Read on every construction; Typeface.createFromAsset throws if the asset is missing.
        iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        options = GIOptions.getSlidimgeOptions(R.mipmap.img_person);
    }
}
