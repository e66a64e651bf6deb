/*
 * Base for expandable list adapters that loads the icon font and supplies position-based IDs.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.BaseExpandableListAdapter;

/**
 * 可展开列表Adapter基类：提供图标字体
 */
public abstract class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
    protected Typeface iconFont;

    public MyBaseExpandableListAdapter(Context context) {
        iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }

    /**
     * IDs are only positions, so child IDs repeat across groups: child 1 of group 0 and child 1 of
     * group 2 both give 1. hasStableIds therefore reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
