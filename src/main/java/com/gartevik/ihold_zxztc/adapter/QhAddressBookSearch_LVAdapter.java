/*
 * Backs a search popup list from one of three sources: session beans, transact beans or a plain
 * string array, picked by which constructor was called. Each constructor fills only its own field
 * and leaves the other two null. getCount, getItem and getView then test the fields in the same
 * order (sessions, then transacts, then strings) to find the live source. Every row shows one
 * text: the session name, the attending unit name or the raw string.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ObjTransactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索弹窗列表  自定义适配器
 */
public class QhAddressBookSearch_LVAdapter extends MyBaseAdapter {
    /**
     * Used to inflate row views and also handed to the superclass.
     */
    private Context context;
    private ArrayList<LoginBean.SessionBean> sessionBeans;
    private List<ObjTransactBean> transactBeans;
    private String[] valueArray;

    public QhAddressBookSearch_LVAdapter(Context context, ArrayList<LoginBean.SessionBean> sessionBeans) {
        super(context);
        this.context = context;
        this.sessionBeans = sessionBeans;
    }

    public QhAddressBookSearch_LVAdapter(Context context, List<ObjTransactBean> transactBeans) {
        super(context);
        this.context = context;
        this.transactBeans = transactBeans;
    }

    public QhAddressBookSearch_LVAdapter(Context context, String[] valueArray) {
        super(context);
        this.context = context;
        this.valueArray = valueArray;
    }

    @Override
    public int getCount() {
        // Falls back to 0 when no source is set, for example when the array constructor was given
        // null.
        if (sessionBeans != null) {
            return sessionBeans.size();
        } else if (transactBeans != null) {
            return transactBeans.size();
        } else if (valueArray != null) {
            return valueArray.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (sessionBeans != null) {
            return sessionBeans.get(position);
        } else if (transactBeans != null) {
            return transactBeans.get(position);
        } else if (valueArray != null) {
            return valueArray[position];
        }
        // Reached only when every source is null, which also makes getCount return 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are 0 to getCount() - 1.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so inflation and findViewById
        // run only for new rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_lv_item_qh_address_book_search, null);
            viewHolder.name_TextView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never keeps another entry's name.
        if (sessionBeans != null) {
            viewHolder.name_TextView.setText(sessionBeans.get(position).getStrSessionName());
        } else if (transactBeans != null) {
            viewHolder.name_TextView.setText(transactBeans.get(position).getStrAttendUnitName());
        } else if (valueArray != null) {
            viewHolder.name_TextView.setText(valueArray[position]);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView name_TextView;
    }
}
