/*
 * Binds a flat list of NoticeActiveBean items, each row showing type, title, date, place, host
 * unit and attendance state. It uses the same row layout and attendance mapping as the children of
 * the expandable activity adapter.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.NoticeActiveListBean;

import java.util.List;

public class MemberDetail_Active_LVAdapter extends MyBaseAdapter {
    private Context context;
    private List<NoticeActiveListBean.NoticeActiveBean> activeBeen;

    public MemberDetail_Active_LVAdapter(Context context, List<NoticeActiveListBean.NoticeActiveBean> activeBeen) {
        super(context);
        this.activeBeen = activeBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Has no null check, so the list passed in must not be null.
        return activeBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must index the list they passed in instead
        // of calling getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_member_detail_active, null);
            // The icon and name views are looked up in the same active-item layout that the
            // expandable adapter uses for its children.
            holder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            holder.icon_TextView.setTypeface(iconFont);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.place_TextView = (TextView) convertView.findViewById(R.id.tv_place);
            holder.unit_TextView = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeActiveListBean.NoticeActiveBean activeOneBean = activeBeen.get(position);
        holder.name_TextView.setText(activeOneBean.getStrType());
        holder.title_TextView.setText(activeOneBean.getStrTitle());
        holder.date_TextView.setText(activeOneBean.getStrDate());
        holder.place_TextView.setText(activeOneBean.getStrPlace());
        // Unlike the expandable adapter, this one leaves the host unit view visible.
        holder.unit_TextView.setText(activeOneBean.getStrHostUnit());

        int color;
        String state;
        int intAttend = activeOneBean.getIntAttend();
        // Grey with empty text remains for any value other than 0, 1 or 2. A value of 0 becomes
        // green 请假, 1 grey 出席 and 2 orange 缺席.
        color = context.getResources().getColor(R.color.zxta_state_grey);
        state = "";
        if (intAttend == 0) {   //请假
            state = "请假";
            color = context.getResources().getColor(R.color.zxta_state_green);
        } else if (intAttend == 1) { //出席
            state = "出席";
            color = context.getResources().getColor(R.color.zxta_state_grey);
        } else if (intAttend == 2) { //缺席
            state = "缺席";
            color = context.getResources().getColor(R.color.zxta_state_orange);
        }
        holder.state_TextView.setText(state);
        holder.state_TextView.setTextColor(color);
        return convertView;
    }

    /**
     * 内部类提高运行效率和方便管理
     */
    private static class ViewHolder {
        private TextView icon_TextView;
        private TextView name_TextView;

        private TextView state_TextView;
        private TextView date_TextView;
        private TextView title_TextView;
        private TextView place_TextView;
        private TextView unit_TextView;
    }
}
