/*
 * Binds news entries to list rows showing a title, an optional thumbnail, a publication date and a
 * publishing unit. Thumbnails load asynchronously through Universal Image Loader, using display
 * options built once in the constructor around a default news image. An entry with an empty image
 * path gets its picture view hidden. The list is shared by reference through the getter and
 * setter, and replacing it does not refresh the view by itself.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.utils.GIStringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.InfoListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    private ArrayList<InfoListBean.ObjInfo> objList;
    private Context context;
    private DisplayImageOptions options;

    public NewsAdapter(Context context, ArrayList<InfoListBean.ObjInfo> objList) {
        this.context = context;
        this.objList = objList;
        // Built once and reused for every row; the drawable passed in is the default news image
        // handed to GIOptions.
        options = GIOptions.getSlidimgeOptions(R.mipmap.ic_news_default);
    }

    public ArrayList<InfoListBean.ObjInfo> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<InfoListBean.ObjInfo> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of an exception.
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
        InfoListBean.ObjInfo bean = objList.get(position);
        String title = bean.getStrTitle();
        holder.title_TextView.setText(title);
        // Visibility is set in both branches because a recycled row may still show the previous
        // entry's picture. A null or empty path hides the view and starts no load. Otherwise the
        // path is first formatted by Utils.formatFileUrl.
        if (GIStringUtil.isNotEmpty(bean.getStrImagePath())) {
            String url = Utils.formatFileUrl(context, bean.getStrImagePath());
            ImageLoader.getInstance().displayImage(url, holder.pic_ImageView, options);
            holder.pic_ImageView.setVisibility(View.VISIBLE);
        } else {
            holder.pic_ImageView.setVisibility(View.GONE);
        }
        holder.source_TextView.setVisibility(View.VISIBLE);
        // The publication date goes into the source view and the publishing unit into the date
        // view, so each view holds a different field than its id suggests.
        holder.source_TextView.setText(bean.getStrPubDate());
        holder.date_TextView.setText(bean.getStrPubUnit());
        return convertView;
    }

    /**
     * Holds a row's child views in its tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private ImageView pic_ImageView;
        private TextView title_TextView;
        private TextView source_TextView;
        private TextView date_TextView;
    }
}
