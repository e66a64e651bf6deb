/*
 * Shows menu rows built from strings of the form "resource id|title|type". getView splits each
 * string, uses the first part as a drawable resource id and the second as the title, and shows or
 * hides an arrow glyph for all rows alike; the third part is not read here.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;

import java.util.ArrayList;

/**
 * 全会指南菜单列表：每项格式为“图标资源id|标题|跳转类型”
 */
public class InfoQueryListAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * Applies to every row alike and is fixed at construction.
     */
    private boolean isShowArrow;    //是否显示右侧箭头

    public InfoQueryListAdapter(Context context, ArrayList<String> list, boolean isShowArrow) {
        super(context);
        this.context = context;
        this.list = list;
        this.isShowArrow = isShowArrow;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_info_query, null);
            viewHolder.icon_ImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.arrow_TextView = (TextView) convertView.findViewById(R.id.tv_arrow);
            // The arrow is a glyph drawn with the icon font, not an image.
            viewHolder.arrow_TextView.setTypeface(iconFont);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The pipe is escaped because split takes a regex. The first part must parse as an integer
        // or parseInt throws, and a string with no pipe has no second part, so strArray[1] throws.
        String[] strArray = list.get(position).split("\\|");
        viewHolder.icon_ImageView.setImageResource(Integer.parseInt(strArray[0]));
        viewHolder.name_TextView.setText(strArray[1]);
        // Set on every bind, so recycled rows follow the adapter's setting.
        viewHolder.arrow_TextView.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView icon_ImageView;
        private TextView name_TextView;
        private TextView arrow_TextView;
    }
}
