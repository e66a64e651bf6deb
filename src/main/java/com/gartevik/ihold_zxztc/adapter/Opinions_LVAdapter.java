/*
 * Binds opinion entries to list rows with a photo and a two-line label, building on MyBaseAdapter.
 * Each bind formats the entry's photo path with Utils.formatFileUrl and passes it to Universal
 * Image Loader, using options built once around the default news image. The label joins the
 * publication type name and the issue with a newline. The list is held by reference and swapped
 * through setOpinionsList without refreshing the view.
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
import com.gartevik.ihold_zxztc.bean.OpinionsListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class Opinions_LVAdapter extends MyBaseAdapter {

    private ArrayList<OpinionsListBean.OpinionsBean> opinionsList; // 意见列表
    private Context context;
    private DisplayImageOptions options;

    public Opinions_LVAdapter(Context context,
                              ArrayList<OpinionsListBean.OpinionsBean> opinionsList) {
        super(context);
        // Kept here because getView uses it to inflate rows and to format photo URLs.
        this.context = context;
        this.opinionsList = opinionsList;
        // Built once and shared by every row's image load.
        options=GIOptions.getSlidimgeOptions(R.mipmap.ic_news_default);
    }

    public void setOpinionsList(ArrayList<OpinionsListBean.OpinionsBean> opinionsList) {
        this.opinionsList = opinionsList;
    }

    public ArrayList<OpinionsListBean.OpinionsBean> getOpinionsList() {
        return opinionsList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of an exception.
        if (opinionsList != null) {
            return opinionsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return opinionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_lv_item_opinions, null);
            holder.icon_ImageView = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.name_TextView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OpinionsListBean.OpinionsBean bean = opinionsList.get(position);
        // Every bind requests this entry's photo with no check for an empty path. Calling
        // displayImage on a reused ImageView replaces the load started for that view's previous
        // entry.
        String url = Utils.formatFileUrl(context, bean.getStrPhotoPath());
        ImageLoader.getInstance().displayImage(url, holder.icon_ImageView, options);
        // The type name and the issue share one TextView, and the newline puts them on separate
        // lines.
        holder.name_TextView.setText(bean.getStrPubTypeName() + "\n"
                + bean.getStrIssue());
        return convertView;
    }

    /**
     * Holds a row's child views in its tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private ImageView icon_ImageView;
        private TextView name_TextView;
    }
}
