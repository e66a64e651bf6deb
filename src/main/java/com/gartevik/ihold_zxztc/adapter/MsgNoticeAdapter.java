/*
 * Binds message notices to list rows by reusing the news item layout. The picture is always
 * hidden, the message content fills the title, the send date goes into the source view and the
 * message type name goes into the date view. The list is shared by reference through the getter
 * and setter. Replacing it does not redraw rows until notifyDataSetChanged is called.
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
import com.gartevik.ihold_zxztc.bean.MsgNoticeListBean;

import java.util.ArrayList;

public class MsgNoticeAdapter extends BaseAdapter {
    private ArrayList<MsgNoticeListBean.MsgNotice> objList;
    private Context context;

    public MsgNoticeAdapter(Context context, ArrayList<MsgNoticeListBean.MsgNotice> objList) {
        this.context = context;
        this.objList = objList;
    }

    public ArrayList<MsgNoticeListBean.MsgNotice> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<MsgNoticeListBean.MsgNotice> objList) {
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
        // Notices carry no image, so the picture view is hidden on every bind, including on
        // recycled rows.
        holder.pic_ImageView.setVisibility(View.GONE);
        MsgNoticeListBean.MsgNotice bean = objList.get(position);
        String title = bean.getStrMsgContent();
        holder.title_TextView.setText(title);
        // The source view is made visible on every bind instead of relying on the layout's
        // default.
        holder.source_TextView.setVisibility(View.VISIBLE);
        holder.source_TextView.setText(bean.getStrSendDate());
        holder.date_TextView.setText(bean.getStrMsgTypeName());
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
