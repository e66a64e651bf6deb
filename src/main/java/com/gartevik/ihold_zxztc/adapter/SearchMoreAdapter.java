/*
 * Shows search results as rows of title, type name and date, reusing each inflated row through a
 * ViewHolder kept in its tag. Titles pass through Utils.showHtmlInfo before display, while the
 * type name and date are set as given.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gavin.giframe.utils.GIOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.SearchListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class SearchMoreAdapter extends BaseAdapter {
    private ArrayList<SearchListBean.SearchInfo> objList;
    private Context context;
    private DisplayImageOptions options;

    public SearchMoreAdapter(Context context, ArrayList<SearchListBean.SearchInfo> lists) {
        this.context = context;
        this.objList = lists;
        options = GIOptions.getSlidimgeOptions(R.mipmap.ic_news_default);
    }

    public ArrayList<SearchListBean.SearchInfo> getObjList() {
        return objList;
    }

    /**
     * Swaps the backing list without notifying, so callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setObjList(ArrayList<SearchListBean.SearchInfo> lists) {
        this.objList = lists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the view stays empty until setObjList supplies data.
        if (objList != null) {
            return objList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return objList.get(position);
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
            // Only new rows look up their views; recycled rows take the holder from the tag, and
            // all three texts are reset below so no earlier result shows through.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_search_child, null);

            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.source_TextView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        SearchListBean.SearchInfo searchInfo = objList.get(position);
        holder.name_TextView.setText(Utils.showHtmlInfo(searchInfo.getStrTitle()));
        holder.source_TextView.setText(searchInfo.getStrTypeName());
        holder.date_TextView.setText(searchInfo.getStrReoprtDate());
        return convertView;
    }

    private static class ViewHolder {
        private TextView name_TextView, date_TextView, source_TextView;
    }
}
