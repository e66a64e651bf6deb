package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.BaseAdapter;

/**
 * 列表Adapter基类：提供图标字体
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected Typeface iconFont;

    public MyBaseAdapter(Context context) {
        iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }
}
