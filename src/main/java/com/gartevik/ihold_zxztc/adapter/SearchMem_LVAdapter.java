/*
 * Lists people from a member search in two modes chosen by isChoose. In choose mode a tap toggles
 * the person's checked flag and adds or removes the name and user id in two comma-terminated
 * strings. It then pushes the id string to the hosting ChooseMemberActivity and redraws the list.
 * Otherwise a tap opens MemberDetaillActivity for that user. Rows reuse the member row layout with
 * the phone, call, message and arrow views hidden.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.bean.SearchPersonUnitListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

/**
 * 成员搜索Adapter
 */
public class SearchMem_LVAdapter extends MyBaseAdapter {
    private DisplayImageOptions options;
    private ArrayList<SearchPersonUnitListBean.SearchPersonUnitList> searchPersonUnitLists;
    /**
     * Unboxed in the tap handler, so it must not be null.
     */
    private Boolean isChoose;
    /**
     * Running selections, each entry followed by a comma; both strings start empty and change in
     * tap order.
     */
    private String strChooseValue = "";
    private String strChooseValueId = "";
    /**
     * Host activity; the constructor casts the given Context to it, so any other Context throws
     * ClassCastException.
     */
    private ChooseMemberActivity context;

    public SearchMem_LVAdapter(Context context, ArrayList<SearchPersonUnitListBean.SearchPersonUnitList> listData, Boolean isChoose) {
        super(context);
        this.context = (ChooseMemberActivity) context;
        this.searchPersonUnitLists = listData;
        this.isChoose = isChoose;
        options = GIOptions.getSlidimgeOptions(R.mipmap.icon_default_contact);
    }

    public String getStrChooseValueId() {
        return strChooseValueId;
    }

    /**
     * Lets the host seed already selected ids, which later taps append to or remove from; seeded
     * with "u1," and then selecting u2 gives "u1,u2,".
     */
    public void setStrChooseValueId(String strChooseValueId) {
        this.strChooseValueId = strChooseValueId;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged for the
     * view to update.
     */
    public void setsearchPersonUnitLists(ArrayList<SearchPersonUnitListBean.SearchPersonUnitList> listData) {
        this.searchPersonUnitLists = listData;
    }

    public ArrayList<SearchPersonUnitListBean.SearchPersonUnitList> getSearchPersonUnitLists() {
        return searchPersonUnitLists;
    }

    @Override
    public int getCount() {
        if (searchPersonUnitLists != null) {
            return searchPersonUnitLists.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return searchPersonUnitLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_child, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check_TextView = (TextView) convertView.findViewById(R.id.tv_check);
            holder.check_TextView.setTypeface(this.iconFont);
            holder.message_TextView =  (TextView)convertView.findViewById(R.id.tv_message);
            holder.message_TextView.setTypeface(this.iconFont);
            holder.tel_TextView =  (TextView)convertView.findViewById(R.id.tv_tel);
            holder.tel_TextView.setTypeface(this.iconFont);
            holder.head_ImageView = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.arrow_ImageView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.mobile_TextView = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchPersonUnitListBean.SearchPersonUnitList searchPersonUnitList = searchPersonUnitLists.get(position);
        String strUrl = Utils.formatFileUrl(context, searchPersonUnitList.getStrPathUrl());
        // A null or empty URL falls back to the bundled default contact image; otherwise
        // ImageLoader loads it with the options built in the constructor.
        if (strUrl == null || strUrl.equals("")) {
            holder.head_ImageView.setImageResource(R.mipmap.icon_default_contact);
        } else {
            //设置图片
            ImageLoader.getInstance().displayImage(strUrl, holder.head_ImageView, options);
        }
        holder.name_TextView.setText(searchPersonUnitList.getStrName());
        if (searchPersonUnitList.isChecked()) {
            holder.check_TextView.setVisibility(View.VISIBLE);
        } else {
            holder.check_TextView.setVisibility(View.GONE);
        }

        // These four views are hidden on every bind, so no row in this list shows a number, call
        // or SMS action, even when recycled from a row that showed them.
        holder.arrow_ImageView.setVisibility(View.GONE);
        holder.mobile_TextView.setVisibility(View.GONE);
        holder.message_TextView.setVisibility(View.GONE);
        holder.tel_TextView.setVisibility(View.GONE);
        // The position is kept in the row's view id so the listener finds the right entry at tap
        // time; it is rewritten on each bind for recycled rows.
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                final SearchPersonUnitListBean.SearchPersonUnitList searchPersonUnitList = searchPersonUnitLists.get(id);
                if (isChoose) {
                    String strUserId = searchPersonUnitList.getStrUserId();
                    String strName = searchPersonUnitList.getStrName();
                    // Deselecting passes the name and id to Utils.removeEntry, while selecting
                    // appends each with a trailing comma, so choosing Ann then Bob makes
                    // strChooseValue "Ann,Bob,".
                    if (searchPersonUnitList.isChecked()) { //如果被选中，则取消选中
                        searchPersonUnitList.setChecked(false);
                        strChooseValue = Utils.removeEntry(strChooseValue, strName);
                        strChooseValueId = Utils.removeEntry(strChooseValueId, strUserId);
                    } else { //如果未选中，则进行选中操作
                        strChooseValue = strChooseValue + strName + ",";
                        strChooseValueId = strChooseValueId + strUserId + ",";
                        searchPersonUnitList.setChecked(true);
                    }
                    // Writes the object back at its index and hands the id string to the host;
                    // notifyDataSetChanged then redraws the rows so the check mark follows the new
                    // flag.
                    searchPersonUnitLists.set(id, searchPersonUnitList);
                    context.setStrSearchValueId(strChooseValueId);
                    notifyDataSetChanged();
                } else {
                    // Outside choose mode, a tap opens the detail screen with the user id under
                    // strUserId.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("strUserId", searchPersonUnitList.getStrUserId());
                    intent.setClass(context, MemberDetaillActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private RoundImageView head_ImageView;
        private TextView name_TextView, mobile_TextView;
        private TextView check_TextView,message_TextView,tel_TextView;
        private ImageView arrow_ImageView;
    }
}
