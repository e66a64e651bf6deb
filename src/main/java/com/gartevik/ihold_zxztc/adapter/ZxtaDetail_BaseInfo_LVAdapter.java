/*
 * Fills a two-column detail list from plain strings. getView splits each entry on '|' into a
 * label, an optional value rendered through Utils.showHtmlInfo, and an optional flag. The exact
 * text "true" in the flag shows a separator block under the row; any other value hides it. Rows
 * are read straight from baseInfoList by position, and getItem supplies no objects.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

// 详情 --------- 基本信息 lv适配器
public class ZxtaDetail_BaseInfo_LVAdapter extends MyBaseAdapter {

    private Context context;
    private ArrayList<String> baseInfoList;
    private int sign;

    public ZxtaDetail_BaseInfo_LVAdapter(Context context, ArrayList<String> baseInfoList) {
        super(context);
        this.baseInfoList = baseInfoList;
        this.context = context;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, since getView reads from baseInfoList, so rows need
        // a non-null list.
        if (baseInfoList != null)
            return baseInfoList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns no item; getView reads its rows straight from baseInfoList.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates the row and looks up its three views once, then reuses them through the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_lv_item_zxta_detail_baseinfo, null);
            holder.tab_TextView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.value_TextView = (TextView) convertView.findViewById(R.id.tv_value);
            holder.blockView = convertView.findViewById(R.id.block);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每项格式：标签|值|是否显示分隔块
        String[] strings = baseInfoList.get(position).split("\\|");
        holder.tab_TextView.setText(strings[0]);
        // A missing value sets empty text, so a recycled row never keeps the previous row's value.
        if (strings.length > 1)
            holder.value_TextView.setText(Utils.showHtmlInfo(strings[1]));
        else
            holder.value_TextView.setText("");
        // Only the exact lower-case "true" shows the block. "TRUE" or a missing third part hides
        // it, and that also resets a recycled row.
        if (strings.length > 2 && strings[2] != null && strings[2].equals("true")) {
            holder.blockView.setVisibility(View.VISIBLE);
        } else {
            holder.blockView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tab_TextView;
        private TextView value_TextView;
        private View blockView;
    }
}
