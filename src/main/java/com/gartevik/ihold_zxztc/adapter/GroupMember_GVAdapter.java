/*
 * Fills a grid of group members, one cell per GroupInfo, using the standard holder reuse. Entries
 * whose user id is "-1" or "-2" are drawn as add or remove buttons with the name hidden. All other
 * entries load an avatar from the member's path and show the user name. Position doubles as the
 * item id, and a null list counts as zero cells.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.GroupInfoBean.GroupInfo;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class GroupMember_GVAdapter extends MyBaseAdapter {
    private ArrayList<GroupInfo> objList;
    private Context context;
    private DisplayImageOptions options;

    public GroupMember_GVAdapter(Context context, ArrayList<GroupInfo> objList) {
        super(context);
        this.objList = objList;
        this.context = context;
        // The options fall back to the default news image while an avatar loads or when it is
        // missing.
        options = GIOptions.getSlidimgeOptions(R.mipmap.ic_news_default);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        if (objList != null) {
            return objList.size();
        }
        return 0;
    }


    public ArrayList<GroupInfo> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<GroupInfo> objList) {
        this.objList = objList;
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the position, so ids change when entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_gv_item_group_member, null);
            holder.icon_ImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The user id is checked with equals, so a null id throws. Sentinel cells use INVISIBLE
        // rather than GONE, which keeps the name's space so their icons stay aligned with the
        // member cells.
        GroupInfo memberBean = objList.get(position);
        // "-1" 为添加按钮，"-2" 为移除按钮
        if (memberBean.getStrUserId().equals("-1")) {
            holder.name_TextView.setVisibility(View.INVISIBLE);
            holder.icon_ImageView.setImageResource(R.mipmap.icon_add);
        } else if (memberBean.getStrUserId().equals("-2")) {
            holder.name_TextView.setVisibility(View.INVISIBLE);
            holder.icon_ImageView.setImageResource(R.mipmap.icon_remove);
        } else {
            // The name is made visible again because a recycled cell may last have shown a
            // sentinel button.
            holder.name_TextView.setVisibility(View.VISIBLE);
            // The stored path is turned into a full URL by formatFileUrl and loaded asynchronously
            // by ImageLoader into the icon view.
            ImageLoader.getInstance().displayImage(Utils.formatFileUrl(context, memberBean.getStrPathUrl()),
                    holder.icon_ImageView, options);
            holder.name_TextView.setText(memberBean.getStrUserName());
        }
        notifyDataSetChanged();
        return convertView;
    }


    private static class ViewHolder {
        private ImageView icon_ImageView;
        private TextView name_TextView;
    }

}
