/*
 * Shows contact-record beans as rows of a ListView, each row filling three text views from the
 * bean's mode, date and examine strings. The list given to the constructor or to setObjList is
 * kept as the same reference and read again on every getCount and getView call. setObjList does
 * not call notifyDataSetChanged, so after swapping lists the caller must do that before the
 * ListView shows the new rows.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ContactRecordListBean.ContactRecodrBean;

import java.util.ArrayList;

/**
 * 功能：联系记录列表Adapter
 */
public class ContactRecordListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContactRecodrBean> objList;

    public ContactRecordListAdapter(Context context, ArrayList<ContactRecodrBean> objList) {
        this.context = context;
        this.objList = objList;
    }

    public ArrayList<ContactRecodrBean> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<ContactRecodrBean> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of failing on
        // size().
        if (objList != null) {
            return objList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here; this is only safe while the ListView asks for positions
        // below getCount.
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row layout and holder are built only when the ListView has no recycled view to hand
        // over. Otherwise the holder stored in the tag is reused, which avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_contact_record, null);
            holder.contactWay_TextView = (TextView) convertView.findViewById(R.id.tv_contact_way);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, because a recycled view still shows the text of
        // the row it held before.
        ContactRecodrBean bean = objList.get(position);
        holder.contactWay_TextView.setText(bean.getStrMassesMode());
        holder.date_TextView.setText(bean.getStrMassesDate());
        holder.state_TextView.setText(bean.getStrExamine());
        return convertView;
    }

    private static class ViewHolder {
        private TextView contactWay_TextView;
        private TextView date_TextView;
        private TextView state_TextView;
    }

}
