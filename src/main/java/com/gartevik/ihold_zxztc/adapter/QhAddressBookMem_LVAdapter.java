/*
 * Shows address book members, each with a name, an optional team line and an optional mobile
 * number with a coloured glyph prefix. Tapping the mobile line calls showMyDialog on the host
 * activity with that member's name and number. The constructor casts the context to
 * QhAddressBookActivity, so the adapter can only be built from that activity. Data can be replaced
 * with the setter, which does not refresh the view itself.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.qhxx.QhAddressBookActivity;
import com.gartevik.ihold_zxztc.bean.QhAddressBookMemListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class QhAddressBookMem_LVAdapter extends MyBaseAdapter {
    private ArrayList<QhAddressBookMemListBean.QhAddressBookMemBean> qhAddressBookMemBeans;
    private Context context;
    private QhAddressBookActivity activity;

    public QhAddressBookMem_LVAdapter(Context context, ArrayList<QhAddressBookMemListBean.QhAddressBookMemBean> qhAddressBookMemBeans) {
        super(context);
        this.context = context;
        // Throws ClassCastException if the context is any other activity; the cast reference is
        // used by the mobile click handler.
        activity = (QhAddressBookActivity) context;
        this.qhAddressBookMemBeans = qhAddressBookMemBeans;
    }

    public void setQhAddressBookMemBeans(ArrayList<QhAddressBookMemListBean.QhAddressBookMemBean> qhAddressBookMemBeans) {
        this.qhAddressBookMemBeans = qhAddressBookMemBeans;
    }

    @Override
    public int getCount() {
        if (qhAddressBookMemBeans != null) {
            return qhAddressBookMemBeans.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the position as a boxed Integer, not a bean, though
        // getCount reports zero in that case.
        if (qhAddressBookMemBeans != null) {
            return qhAddressBookMemBeans.get(position);
        } else {
            return position;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_qh_mem, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.type_TextView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.mobile_TextView = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QhAddressBookMemListBean.QhAddressBookMemBean theBean = qhAddressBookMemBeans.get(position);
        String strName = theBean.getStrName();
        String strMobile = theBean.getStrMobile();
        String strTeam = theBean.getStrTeam();
        // A blank team hides its line with GONE; VISIBLE is set again in the other branch because
        // views are recycled.
        if (GIStringUtil.isBlank(strTeam)) {
            holder.type_TextView.setVisibility(View.GONE);
        } else {
            holder.type_TextView.setVisibility(View.VISIBLE);
            holder.type_TextView.setText(strTeam);
        }
        holder.name_TextView.setText(strName);
        // The position tag lets the single listener find the current row's bean at click time
        // instead of capturing it.
        holder.mobile_TextView.setTag(position);
        if (GIStringUtil.isNotEmpty(strMobile)) {
            // Rendered as HTML so the colour tag and the character entity apply; the iconFont
            // typeface then draws the glyph.
            String html = "<font color=#2fbfe1>&#xe62b;</font>"+strMobile;
            holder.mobile_TextView.setText(Utils.showHtmlInfo(html));
            holder.mobile_TextView.setVisibility(View.VISIBLE);
            holder.mobile_TextView.setTypeface(iconFont);
        } else {
            // INVISIBLE keeps the row height; the listener is still attached, but its empty check
            // below makes a tap do nothing.
            holder.mobile_TextView.setVisibility(View.INVISIBLE);
        }

        // A new listener replaces the old one on every bind, and it rereads the bean so the dialog
        // always shows current data.
        holder.mobile_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                QhAddressBookMemListBean.QhAddressBookMemBean theBean = qhAddressBookMemBeans.get(position);
                String strName = theBean.getStrName();
                String strMobile = theBean.getStrMobile();
                if (GIStringUtil.isNotEmpty(strMobile)) {
                    activity.showMyDialog(strName, strMobile);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView name_TextView;
        private TextView type_TextView;
        private TextView mobile_TextView;
    }
}
