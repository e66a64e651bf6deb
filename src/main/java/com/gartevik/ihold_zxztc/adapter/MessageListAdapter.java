/*
 * Binds a list of messages to rows showing the message content, the recipient's user name and the
 * send date. A null list shows no rows, and every item reports id 0.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.MessageListBean;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MessageListBean.MessageBean> objList;

    public MessageListAdapter(Context context, ArrayList<MessageListBean.MessageBean> objList) {
        this.context = context;
        this.objList = objList;
    }

    /**
     * Returns the held list itself, so changes made through it appear after notifyDataSetChanged.
     */
    public ArrayList<MessageListBean.MessageBean> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<MessageListBean.MessageBean> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be set before data is loaded.
        if (objList != null)
            return objList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return objList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row; a recycled row reuses the holder kept
        // in its tag.
        if(view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_message, null);
            holder.title_TextView = view.findViewById(R.id.tv_title);
            holder.source_TextView = view.findViewById(R.id.tv_source);
            holder.date_TextView = view.findViewById(R.id.tv_pubdate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MessageListBean.MessageBean content = objList.get(i);
        String strContent = content.getStrContent();
        holder.title_TextView.setText(strContent);
        // Set visible again on every bind, since the row may be recycled.
        holder.source_TextView.setVisibility(View.VISIBLE);
        // The view with id tv_pubdate receives the recipient's user name, and the view with id
        // tv_source receives the send date.
        holder.date_TextView.setText(content.getStrRecUserName());
        holder.source_TextView.setText(content.getDtSendDate());
        return view;
    }
    private static class ViewHolder {
        private TextView title_TextView;
        private TextView source_TextView;
        private TextView date_TextView;
    }

}
