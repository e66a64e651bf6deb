/*
 * Feeds a ListView of notices, where each row shows the title plus an optional source unit and
 * publish date. Rows reuse a ViewHolder stored in the view tag. setObjList replaces the list
 * without calling notifyDataSetChanged, so the caller must trigger the refresh itself.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.QhNoticeListBean;

import java.util.ArrayList;

public class QhNoticeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QhNoticeListBean.QhNotice> objList;

    public QhNoticeAdapter(Context context, ArrayList<QhNoticeListBean.QhNotice> objList) {
        this.context = context;
        this.objList = objList;
    }

    public ArrayList<QhNoticeListBean.QhNotice> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<QhNoticeListBean.QhNotice> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so the adapter can be created before any data arrives.
        if (objList != null) {
            return objList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null check and relies on getCount being 0 whenever the list
        // is null.
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row's own layout params come from the inflated
            // view alone.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_qh_notice, null);
            viewHolder.title_TextView = convertView.findViewById(R.id.tv_title);
            viewHolder.source_TextView = convertView.findViewById(R.id.tv_source);
            viewHolder.date_TextView = convertView.findViewById(R.id.tv_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        QhNoticeListBean.QhNotice qhNotice = objList.get(position);
        String strTitle = qhNotice.getStrName();
        String intState = qhNotice.getStrIsRead();

        viewHolder.title_TextView.setText(strTitle);

        // nullToEmpty turns a missing unit name into an empty string so the blank test can decide
        // visibility. Both branches set visibility because a recycled row may arrive with the
        // field hidden or shown.
        String source = GIStringUtil.nullToEmpty(qhNotice.getStrPubUnitName());
        if (GIStringUtil.isNotBlank(source)) {
            viewHolder.source_TextView.setVisibility(View.VISIBLE);
            viewHolder.source_TextView.setText(source);
        } else {
            viewHolder.source_TextView.setVisibility(View.GONE);
        }
        // Same rule for the date: a blank date hides the field instead of showing text left over
        // from a recycled row.
        String date = GIStringUtil.nullToEmpty(qhNotice.getStrPubDate());
        if (GIStringUtil.isNotBlank(date)) {
            viewHolder.date_TextView.setVisibility(View.VISIBLE);
            viewHolder.date_TextView.setText(date);
        } else {
            viewHolder.date_TextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView title_TextView;
        private TextView source_TextView;
        private TextView date_TextView;
    }
}
