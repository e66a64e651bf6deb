/*
 * Lists the user's seat arrangements, one row per meeting. Each row shows the meeting name and the
 * seat text followed by an icon-font glyph, and the row's mobile field is always hidden. Tapping
 * the seat text opens WebViewActivity on that entry's URL under the fixed title 座位安排. The click
 * handler reads seatArrangeList at tap time, so after setSeatArrangeList it looks up entries in
 * the new list.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.bean.SeatArrangeListBean;

import java.util.ArrayList;

/**
 * 座位安排列表 自定义适配器
 */
public class QhSeatArrange_LVAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<SeatArrangeListBean.SeatArrangeBean> seatArrangeList;

    public QhSeatArrange_LVAdapter(Context context, ArrayList<SeatArrangeListBean.SeatArrangeBean> seatArrangeList) {
        super(context);
        this.context = context;
        this.seatArrangeList = seatArrangeList;
    }

    public void setSeatArrangeList(ArrayList<SeatArrangeListBean.SeatArrangeBean> seatArrangeList) {
        this.seatArrangeList = seatArrangeList;
    }

    public ArrayList<SeatArrangeListBean.SeatArrangeBean> getSeatArrangeList() {
        return seatArrangeList;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows.
        if (seatArrangeList != null) {
            return seatArrangeList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (seatArrangeList != null) {
            return seatArrangeList.get(position);
        }
        // With no list this returns the position itself rather than null. getCount is 0 in that
        // case.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_qh_mem, null);
            viewHolder.name_TextView = convertView.findViewById(R.id.tv_name);
            viewHolder.type_TextView = convertView.findViewById(R.id.tv_type);
            viewHolder.mobile_TextView = convertView.findViewById(R.id.tv_mobile);
            // iconFont is inherited from MyBaseAdapter. Setting it on the name view lets the glyph
            // appended to the seat text draw from that font.
            viewHolder.name_TextView.setTypeface(iconFont);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SeatArrangeListBean.SeatArrangeBean meeting = seatArrangeList.get(position);
        viewHolder.type_TextView.setText(meeting.getStrMeetingName());
        // The colour is set on every bind rather than only at inflation, so it is reapplied on
        // every row.
        viewHolder.name_TextView.setTextColor(context.getResources().getColor(R.color.view_head_bg));
        // Two spaces separate the seat info from the glyph.
        viewHolder.name_TextView.setText(meeting.getStrSeatInfo() + "  \uE605");
        viewHolder.mobile_TextView.setVisibility(View.GONE);
        // The position is stored as the view id so the shared click handler can find its entry.
        // Rewriting it on every bind keeps recycled rows pointing at their current entry.
        viewHolder.name_TextView.setId(position);
        viewHolder.name_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the position set by setId. For example, a tap on the row bound at
                // position 3 opens seatArrangeList.get(3).
                int position = v.getId();
                SeatArrangeListBean.SeatArrangeBean meetingBean = seatArrangeList.get(position);

                Intent i = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("strUrl", meetingBean.getStrUrl());
                bundle.putString("headTitle", "座位安排");
                i.putExtras(bundle);
                // The Intent is started from the adapter's own context rather than from the parent
                // view's.
                context.startActivity(i);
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
