/*
 * Binds a list of meeting or activity records into list rows, reusing each row's child views
 * through a ViewHolder stored as the view tag. The sign field picks the row variant in getView.
 * With -1 the type badge is hidden and meeting labels are used. With 8001 the type is shown with
 * activity labels. With 7001 the type is shown with meeting labels, and records that have child
 * meetings get a tappable button that opens ActMtManagerActivity for them. After any branch, every
 * row gets its title and a state label colored by the state text.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.ActMtManagerActivity;
import com.gartevik.ihold_zxztc.bean.ActManagerListBean.ActManager;

import java.util.ArrayList;

public class ActManagerListAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; setObjList swaps it without notifying the list view, and a
     * null list makes getCount report zero rows.
     */
    private ArrayList<ActManager> objList;
    private Activity context;
    /**
     * Row-variant selector, read on each getView call, so a change through setSign shows up as
     * rows are next bound.
     */
    private int sign;

    public ActManagerListAdapter(Activity context, ArrayList<ActManager> objList, int sign) {
        super();
        this.context = context;
        this.objList = objList;
        this.sign = sign;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public ArrayList<ActManager> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<ActManager> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        if (objList != null) return objList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads straight from the list, so position must be below getCount.
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row; no id is derived from the record.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once and cached in a ViewHolder tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_meeting_activities, null);
            viewHolder.type_LinearLayout = (LinearLayout) view.findViewById(R.id.ll_type);
            viewHolder.type_TextView = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.type_TextView = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.title_TextView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.place_TextView = (TextView) view.findViewById(R.id.tv_place);
            viewHolder.date_TextView = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.memType_TextView = (TextView) view.findViewById(R.id.tv_memtype);
            viewHolder.state_TextView = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        ActManager actMeeting = objList.get(position);
        // Rows are recycled, so each branch sets visibility explicitly for the views it touches,
        // so that a row bound earlier under another record does not keep its old badge or button.
        if (sign == -1) {
            viewHolder.type_LinearLayout.setVisibility(View.GONE);
            viewHolder.type_TextView.setVisibility(View.INVISIBLE);
            viewHolder.place_TextView.setText("会议地点:" + actMeeting.getStrPlace());
            viewHolder.date_TextView.setText("会议时间:" + actMeeting.getStrStartDate() + "至" + actMeeting.getStrEndDate());
            viewHolder.state_TextView.setVisibility(View.GONE);
        } else {
            viewHolder.type_LinearLayout.setVisibility(View.VISIBLE);
            viewHolder.type_TextView.setVisibility(View.VISIBLE);
            viewHolder.type_TextView.setText(actMeeting.getStrType());
            if (sign == 8001) {
                viewHolder.place_TextView.setText("活动地点:" + actMeeting.getStrPlace());
                viewHolder.date_TextView.setText("活动时间:" + actMeeting.getStrStartDate() + "至" + actMeeting.getStrEndDate());
                viewHolder.state_TextView.setVisibility(View.GONE);
            } else if (sign == 7001) {//会议
                viewHolder.place_TextView.setText("会议地点:" + actMeeting.getStrPlace());
                viewHolder.date_TextView.setText("会议时间:" + actMeeting.getStrStartDate() + "至" + actMeeting.getStrEndDate());
                // getIntIsHavChild must be non-null here; only the string "1" shows the
                // child-meeting button, and any other value hides it.
                if (actMeeting.getIntIsHavChild().equals("1")) {
                    viewHolder.state_TextView.setVisibility(View.VISIBLE);
                    viewHolder.state_TextView.setText("查看次会");
                    // The row position is stored as the button's view id so the listener can find
                    // its record at click time; for position 3 the id becomes 3 and the click
                    // reads objList.get(3).
                    viewHolder.state_TextView.setId(position);
                    viewHolder.state_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the position back from the id instead of capturing it, then
                            // indexes whatever list objList holds at the moment of the tap.
                            int position = v.getId();

                            Intent intent = new Intent(context, ActMtManagerActivity.class);
                            ActManager actMeeting = objList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("headTitle", "次会信息");
                            bundle.putBoolean("isChildMt", true);
                            // Passes sign -1, the value this adapter treats as the meeting layout
                            // without a type badge.
                            bundle.putInt("sign", -1);
                            bundle.putString("strId", actMeeting.getStrId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.state_TextView.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.state_TextView.setBackgroundResource((R.drawable.shape_zxta_state_bg_red));
                } else {
                    viewHolder.state_TextView.setVisibility(View.GONE);
                }
            }
        }
        viewHolder.title_TextView.setText(actMeeting.getStrName());
        // A String switch needs a non-null state; 未开始 colors the label orange, 进行中 green, and any
        // other text grey, and the same text is then shown.
        switch (actMeeting.getStrState()) {
            case "未开始":
                viewHolder.memType_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_orange));
                break;
            case "进行中":
                viewHolder.memType_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_green));
                break;
            default:
                viewHolder.memType_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_grey));
                break;
        }
        viewHolder.memType_TextView.setText(actMeeting.getStrState());

        return view;
    }

    private static class ViewHolder {
        private LinearLayout type_LinearLayout;
        private TextView type_TextView;
        private TextView title_TextView;
        private TextView place_TextView;
        private TextView date_TextView;
        private TextView memType_TextView;
        private TextView state_TextView;
    }
}
