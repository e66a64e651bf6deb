/*
 * Renders a list of menu strings into rows of the view_lv_item_zxtamain layout, each row showing a
 * background and a name. Items arrive only through the constructor. getView splits each string and
 * either applies the numeric background resource or restores the layout's own background, which
 * was captured when the row was first inflated.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;

import java.util.ArrayList;

public class ZxtaMain_LVAdapter extends MyBaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves list
     * null and getCount reports zero rows.
     */
    private ArrayList<String> list = new ArrayList<>();

    public ZxtaMain_LVAdapter(Context context, ArrayList<String> list) {
        super(context);
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        if (list != null)
            return list.size();
        else
            return 0;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_zxtamain, null);
            holder.zxtamain_LinearLayout = (RelativeLayout) convertView.findViewById(R.id.ll_zxta);
            // Captured once per inflated row, so that a recycled row that was given a resource
            // background can be reset when it is reused for an item without one.
            holder.defaultBackground = holder.zxtamain_LinearLayout.getBackground();
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item is "backgroundResId|name"; the staff items start with an icon glyph instead and
        // keep the layout's background
        String[] str = list.get(position).split("\\|");
        // For "123|Name", str[0] is "123": resource 123 becomes the background and "Name" becomes
        // the text.
        if (TextUtils.isDigitsOnly(str[0]))
            holder.zxtamain_LinearLayout.setBackgroundResource(Integer.parseInt(str[0]));
        else
            holder.zxtamain_LinearLayout.setBackgroundDrawable(holder.defaultBackground);
        holder.name_TextView.setText(str[1]);
        return convertView;
    }


    private static class ViewHolder {
        private TextView name_TextView;
        private RelativeLayout zxtamain_LinearLayout;
        private Drawable defaultBackground;
    }
}
