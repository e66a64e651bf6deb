/*
 * Backs an endlessly scrolling list of notices. With two or more notices it reports
 * Integer.MAX_VALUE rows and maps every position back into the list with a modulo, so the rows
 * repeat in a cycle; a single notice is shown once. Each row shows the notice title and date.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.InfoListBean;

import java.util.ArrayList;

/**
 * 首页滚动公告列表
 */
public class ScrollListviewAdapter extends BaseAdapter {
    private ArrayList<InfoListBean.ObjInfo> objList;
    private Context context;

    public ScrollListviewAdapter(Context context, ArrayList<InfoListBean.ObjInfo> objList) {
        this.context = context;
        this.objList = objList;
    }

    public ArrayList<InfoListBean.ObjInfo> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<InfoListBean.ObjInfo> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // Example: with 3 notices the count is Integer.MAX_VALUE and position 7 shows notice 7 % 3
        // = 1; with one notice the count is 1, so no wrap is needed; a null or empty list gives 0.
        if (objList != null && !objList.isEmpty()) {
            if (objList.size() == 1)
                return 1;
            else
                return Integer.MAX_VALUE;
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Only valid while the list is non-empty, because with zero items the modulo would divide
        // by zero.
        if (objList.size() == 1)
            return objList.get(position);
        else
            return objList.get(position % objList.size());
    }

    @Override
    public long getItemId(int position) {
        if (objList.size() == 1)
            return position;
        else
            return position % objList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A negative position returns the given view without binding anything.
        if (position < 0) {
            return convertView;
        }

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_home_msg, null);
            holder.msg_TextView = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // The row is measured before the new text is set, so the height comes from its current
        // content; that height is then applied as the row's minimum height after binding.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = convertView.getMeasuredHeight();
        InfoListBean.ObjInfo info = objList.get(position % objList.size());
        String msgStr = info.getStrTitle();
        holder.msg_TextView.setText(msgStr);
        holder.date_TextView.setText(info.getStrDate());
        convertView.setMinimumHeight(height);
        return convertView;
    }

    private static class ViewHolder {
        private TextView msg_TextView, date_TextView;
    }
}
