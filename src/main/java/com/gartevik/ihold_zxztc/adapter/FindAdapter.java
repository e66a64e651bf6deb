/*
 * Shows Find beans as rows of the news-item layout. It uses the standard holder pattern: views are
 * looked up once per inflated row and reused through the view tag. A null list counts as zero
 * rows. As with the other list adapters, setObjList only swaps the reference and does not refresh
 * the list.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.FindListBean.Find;

import java.util.ArrayList;

/**
 * 功能：发现列表Adapter
 */
public class FindAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Find> objList;

    public FindAdapter(Context context, ArrayList<Find> objList) {
        this.context = context;
        this.objList = objList;
    }

    public ArrayList<Find> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<Find> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, not an exception.
        if (objList != null) {
            return objList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and lookups happen only for new rows; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_news, null);
            holder.pic_ImageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.source_TextView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_pubdate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture is hidden on every bind, so these rows show text only whatever state a
        // recycled view held.
        holder.pic_ImageView.setVisibility(View.GONE);
        Find bean = objList.get(position);
        String title = bean.getStrTitle();
        holder.title_TextView.setText(title);
        // The source view is made visible again on each bind in case a reused view had it hidden.
        // It receives the report date, and the view with id tv_pubdate receives the type name.
        holder.source_TextView.setVisibility(View.VISIBLE);
        holder.source_TextView.setText(bean.getStrReportDate());
        holder.date_TextView.setText(bean.getStrTypeName());

        return convertView;
    }

    private static class ViewHolder {
        private ImageView pic_ImageView;//图片
        private TextView title_TextView;//标题
        private TextView source_TextView;//来源
        private TextView date_TextView;//日期
    }

}
