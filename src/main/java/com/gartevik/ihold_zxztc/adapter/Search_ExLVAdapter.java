/*
 * Shows search hits as an expandable list with one group per source type and at most five hits
 * under each. Group headers show the type name and hide the divider above the first group. They
 * also offer a "more" button when the group's reported total exceeds five, and that button opens
 * SearchMoreActivity with the type and the group's loaded hit list. Child rows show a title passed
 * through Utils.showHtmlInfo, the hit's type name and its report date.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.SearchMoreActivity;
import com.gartevik.ihold_zxztc.bean.SearchListBean.SearchInfo;
import com.gartevik.ihold_zxztc.bean.SearchListBean.SearchList;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class Search_ExLVAdapter extends MyBaseExpandableListAdapter {
    private Activity context;
    private ArrayList<SearchList> searchLists;

    public ArrayList<SearchList> getSearchLists() {
        return searchLists;
    }

    public void setSearchLists(ArrayList<SearchList> searchLists) {
        this.searchLists = searchLists;
    }

    public Search_ExLVAdapter(Activity context, ArrayList<SearchList> searchLists) {
        super(context);
        this.context = context;
        this.searchLists = searchLists;

    }

    @Override
    public int getGroupCount() {
        // A null or empty list yields no groups.
        if (searchLists != null && searchLists.size() > 0)
            return searchLists.size();
        else
            return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects searchLists to be non-null whenever there are groups; a group with a null or
        // empty data list has no children.
        if (searchLists.get(groupPosition).getDataList() != null && searchLists.get(groupPosition).getDataList().size() > 0) {
            // Caps the visible children at five: a data list of 8 shows 5, and one of 3 shows 3.
            if (searchLists.get(groupPosition).getDataList().size() > 5) {//只显示5条
                return 5;
            } else
                return searchLists.get(groupPosition).getDataList().size();
        } else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return searchLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return searchLists.get(groupPosition).getDataList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds is false, so the list cannot track rows
        // by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_search_group, null);
            holder.headLine_View = (View) convertView.findViewById(R.id.view_head_line);
            holder.type_TextView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.more_TextView = (TextView) convertView.findViewById(R.id.tv_more);
            holder.more_TextView.setTypeface(iconFont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchList searchList = searchLists.get(groupPosition);
        // Only the first group hides its top divider line, which keeps a separator between
        // consecutive groups.
        if (groupPosition == 0) {
            holder.headLine_View.setVisibility(View.GONE);
        } else {
            holder.headLine_View.setVisibility(View.VISIBLE);
        }
        // The button depends on the reported total, not on the size of the data list, so a group
        // with a total of 12 and only 5 loaded hits still shows it.
        int childCount = searchList.getIntAllCount();//获取总数
        if (childCount > 5) {
            holder.more_TextView.setVisibility(View.VISIBLE);
            // The view id carries the group position to the listener, because the same button may
            // be rebound to another group.
            holder.more_TextView.setId(groupPosition);
            holder.more_TextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = view.getId();
                    SearchList searchInfo = searchLists.get(position);
                    Intent intent = new Intent(context, SearchMoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("strType", searchInfo.getStrSorceType());
                    // Passes the whole data list, not just the five shown, so the next screen gets
                    // every loaded hit.
                    bundle.putSerializable("childList", searchInfo.getDataList());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.more_TextView.setVisibility(View.GONE);
        }
        holder.type_TextView.setText(searchList.getStrSorceTypeName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_search_child, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.source_TextView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // childPosition stays below the capped count from getChildrenCount, so this index is
        // within the data list.
        SearchInfo searchInfo = searchLists.get(groupPosition).getDataList().get(childPosition);
        holder.name_TextView.setText(Utils.showHtmlInfo(searchInfo.getStrTitle()));
        holder.source_TextView.setText(searchInfo.getStrTypeName());
        holder.date_TextView.setText(searchInfo.getStrReoprtDate());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both layouts: group rows fill the first three fields and child rows
     * the last three.
     */
    private static class ViewHolder {
        private View headLine_View;
        private TextView type_TextView;
        private TextView more_TextView;
        private TextView name_TextView;
        private TextView source_TextView;
        private TextView date_TextView;
    }
}
