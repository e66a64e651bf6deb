/*
 * Lists group members with avatars and lets the user tick the ones to remove. Tapping a row
 * toggles that member's checked flag. It also adds or removes the member's id and name in two
 * comma-separated strings, which the caller reads through getStrChooseUnitId and getStrChooseUnit.
 * The checked flag lives on the GroupInfo beans while the strings live in this adapter, so the two
 * stay in step only through the click handler. Each toggle calls notifyDataSetChanged so the check
 * marks redraw.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.GroupInfoBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

/**
 * 移除群成员列表 自定义适配器
 */
public class Remove_Group_Member_LVAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<GroupInfoBean.GroupInfo> upUnitBeans;
    /**
     * Comma-terminated names of the ticked members, for example ticking A then B from empty gives
     * "A,B,".
     */
    private String strChooseUnit = "";
    /**
     * Ids of the ticked members, built in step with strChooseUnit.
     */
    private String strChooseUnitId = "";

    private DisplayImageOptions options;

    public Remove_Group_Member_LVAdapter(Context context, ArrayList<GroupInfoBean.GroupInfo> upUnitBeans) {
        super(context);
        this.context = context;
        this.upUnitBeans = upUnitBeans;
        // Built once with the default contact icon and reused for every avatar load.
        options = GIOptions.getSlidimgeOptions(R.mipmap.icon_default_contact);
    }

    public String getStrChooseUnit() {
        return strChooseUnit;
    }

    public String getStrChooseUnitId() {
        return strChooseUnitId;
    }

    @Override
    public int getCount() {
        // No null check here, so the list passed to the constructor must not be null.
        return upUnitBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return upUnitBeans.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_child, null);
            viewHolder.name_TextView = convertView.findViewById(R.id.tv_name);
            viewHolder.check_TextView = convertView.findViewById(R.id.tv_check);
            viewHolder.message_TextView = convertView.findViewById(R.id.tv_message);
            viewHolder.tel_TextView = convertView.findViewById(R.id.tv_tel);

            // The message, phone, arrow and mobile views are hidden once at inflation and never
            // shown by this adapter, so recycled rows keep them hidden.
            viewHolder.message_TextView.setVisibility(View.GONE);
            viewHolder.tel_TextView.setVisibility(View.GONE);

            // The check mark is a glyph drawn with the inherited iconFont.
            viewHolder.check_TextView.setTypeface(iconFont);
            viewHolder.head_ImageView = convertView.findViewById(R.id.iv_head);
            viewHolder.arrow_ImageView = convertView.findViewById(R.id.iv_arrow);
            viewHolder.arrow_ImageView.setVisibility(View.GONE);
            viewHolder.mobile_TextView = convertView.findViewById(R.id.tv_mobile);
            viewHolder.mobile_TextView.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupInfoBean.GroupInfo obj = upUnitBeans.get(position);

        viewHolder.head_ImageView.setVisibility(View.VISIBLE);
        // formatFileUrl turns the stored path into the URL to load. A null or empty result falls
        // back to the default icon without calling ImageLoader.
        String headUrl = Utils.formatFileUrl(context, obj.getStrPathUrl());
        if (headUrl != null && !headUrl.equals("")) {
            ImageLoader.getInstance().displayImage(headUrl, viewHolder.head_ImageView, options);
        } else {
            viewHolder.head_ImageView.setImageResource(R.mipmap.icon_default_contact);
        }
        viewHolder.name_TextView.setText(obj.getStrUserName());
        // Visibility is set in both branches so a recycled row never shows another member's check
        // mark.
        if (obj.isChecked()) {
            viewHolder.check_TextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check_TextView.setVisibility(View.GONE);
        }
        // The row position is stored in the view id for the shared click handler. Setting it on
        // every bind keeps recycled rows pointing at their current member.
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = v.getId();
                GroupInfoBean.GroupInfo group = upUnitBeans.get(position);
                String strUnitId = group.getStrUserId();
                String strUnitName = group.getStrUserName();
                if (group.isChecked()) {
                    group.setChecked(false);
                    // The id and name are matched literally as whole comma-delimited entries.
                    // Example: with "12,2,", unchecking "2" leaves "12,".
                    strChooseUnitId = Utils.removeEntry(strChooseUnitId, strUnitId);
                    strChooseUnit = Utils.removeEntry(strChooseUnit, strUnitName);
                } else {
                    // Ticking appends with a trailing comma, so selecting ids 12 then 7 from empty
                    // gives "12,7,".
                    strChooseUnitId = strChooseUnitId + strUnitId + ",";
                    strChooseUnit = strChooseUnit + strUnitName + ",";
                    group.setChecked(true);
                }
                // set stores the same object that was just changed, and notifyDataSetChanged then
                // rebinds the rows so the check marks match the flags.
                upUnitBeans.set(position, group);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView name_TextView;
        private TextView check_TextView;
        private TextView message_TextView;
        private TextView tel_TextView;
        private ImageView arrow_ImageView;
        private RoundImageView head_ImageView;
        private TextView mobile_TextView;
    }

}
