/*
 * Single-line picker adapter with two modes, set by which constructor is used: a SessionBean list
 * showing each session name, or a plain string array. Every method checks sessionBeans first, so a
 * non-null bean list always wins and strArray is read only when it is null.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.LoginBean;

import java.util.ArrayList;

/**
 * 届次、年度、类型选择列表Adapter：届次列表的项为 SessionBean，其他为字符串
 */
public class SessionCode_LVAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<LoginBean.SessionBean> sessionBeans;
    private String[] strArray;

    public SessionCode_LVAdapter(Context context, ArrayList<LoginBean.SessionBean> sessionBeans) {
        super(context);
        this.context = context;
        this.sessionBeans = sessionBeans;
    }

    public SessionCode_LVAdapter(Context context, String[] strArray) {
        super(context);
        this.context = context;
        this.strArray = strArray;
    }

    @Override
    public int getCount() {
        if (sessionBeans != null) {
            return sessionBeans.size();
        }
        // With neither source set, the list is empty.
        return strArray == null ? 0 : strArray.length;
    }

    @Override
    public Object getItem(int position) {
        if (sessionBeans != null) {
            return sessionBeans.get(position);
        }
        return strArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            // Reused rows skip inflation, and only the text changes.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_session_code, null);
        }
        TextView name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
        if (sessionBeans != null) {
            name_TextView.setText(sessionBeans.get(position).getStrSessionName());
        } else {
            name_TextView.setText(strArray[position]);
        }
        return convertView;
    }
}
