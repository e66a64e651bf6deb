/*
 * Shows up to ten saved search terms from a list of strings, each row holding the term and a clear
 * icon. The icon's view id is set to the row position, so its tap handler can look the term up
 * again and pass it to the hosting SearchActivity through setSettingData.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.SearchActivity;

import java.util.ArrayList;

/**
 * 历史搜索Adapter
 */
public class SearchHistoryAdapter extends MyBaseAdapter {
    private ArrayList<String> serveList;
    private SearchActivity context;

    public SearchHistoryAdapter(Activity context, ArrayList<String> listData) {
        super(context);
        // The cast requires the caller to be a SearchActivity; any other Activity throws
        // ClassCastException here.
        this.context = (SearchActivity) context;
        this.serveList = listData;
    }

    public void setServeList(ArrayList<String> serveList) {
        this.serveList = serveList;
    }

    @Override
    public int getCount() {
        if (serveList != null) {
            // Rows are capped at ten, so a list of 15 terms shows entries 0 to 9 only, and a null
            // list shows none.
            if (serveList.size() > 10) {
                return 10;
            } else {
                return serveList.size();
            }
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return serveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_search_history, null);
            holder.clear_ImageView = (ImageView) convertView.findViewById(R.id.iv_clear);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.info_TextView = (TextView) convertView.findViewById(R.id.tv_info);
            // iconFont is not declared here and comes from MyBaseAdapter.
            holder.info_TextView.setTypeface(this.iconFont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored as the view id because the listener below reads it back with
        // getId; the id is rewritten on every bind, so recycled rows point at their new position.
        holder.clear_ImageView.setId(position);
        String string = serveList.get(position);
        holder.name_TextView.setText(string);
        holder.clear_ImageView.setVisibility(View.VISIBLE);

        // The term is fetched from serveList again at tap time, so it reflects the list as it is
        // then rather than as it was when bound.
        holder.clear_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                String string = serveList.get(id);
                context.setSettingData(string, 1);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView name_TextView, info_TextView;
        private ImageView clear_ImageView;
    }
}
