/*
 * Shows a member's meetings grouped by meeting type in a ListView. Each row shows the type's name
 * above an embedded MyExpandableListView, which is driven by a new
 * MemberDetail_Metting_ExLVAdapter over that type's meetings and is fully expanded. Tapping a
 * meeting opens Meet_Active_DetailActivity through the hosting activity's showActivity, passing
 * the meeting id. The row position is stored as the nested list's view id, so the click listener
 * can find which type's meetings were tapped.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.bean.MemRecordBean;
import com.gartevik.ihold_zxztc.view.MyExpandableListView;

import java.util.List;

public class MemberDetail_Metting_LVAdapter extends MyBaseAdapter {
    private MemberDetaillActivity context;
    private List<MemRecordBean.MeetingBean> meetingBeans;
    /**
     * This is overwritten on every getView call and so holds the last bound row; the click
     * listener does not rely on it.
     */
    private MemRecordBean.MeetingBean meetingBean;

    public MemberDetail_Metting_LVAdapter(Activity context, List<MemRecordBean.MeetingBean> meetingBeans) {
        super(context);
        this.meetingBeans = meetingBeans;
        // The cast requires the caller to be a MemberDetaillActivity, because showActivity is
        // called on it. Any other Activity throws ClassCastException here.
        this.context = (MemberDetaillActivity) context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView instead of a crash.
        if (meetingBeans != null)
            return meetingBeans.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_member_detail_metting, null);
            viewHolder.icon_TextView = view.findViewById(R.id.tv_icon);
            viewHolder.icon_TextView.setTypeface(iconFont);
            viewHolder.name_TextView = view.findViewById(R.id.tv_name);
            viewHolder.exListView = view.findViewById(R.id.exListview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        meetingBean = meetingBeans.get(i);
        viewHolder.name_TextView.setText(meetingBean.getStrMtType());

        // A fresh nested adapter is built on every bind, so a recycled row never keeps another
        // type's meetings.
        MemberDetail_Metting_ExLVAdapter adapter = new MemberDetail_Metting_ExLVAdapter(context, meetingBean.getObjMeetingOne_list());
        viewHolder.exListView.setAdapter(adapter);
        //展开子item
        for (int groupIndex = 0; groupIndex < meetingBean.getObjMeetingOne_list().size(); groupIndex++) {
            viewHolder.exListView.expandGroup(groupIndex);
        }

        // The row position is kept on the nested list so the listener reads the current row at
        // click time. For example, after row 2 is bound, a click on group 0 reads
        // meetingBeans.get(2).getObjMeetingOne_list().get(0).
        viewHolder.exListView.setId(i);
        viewHolder.exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView exp, View v, int groupPosition, long id) {
                int adapterId = exp.getId();
                MemRecordBean.MeetingBean.MeetingOneBean meetingOneBean = meetingBeans.get(adapterId).getObjMeetingOne_list().get(groupPosition);
                Bundle bundle = new Bundle();
                bundle.putString("strId", meetingOneBean.getStrId());
                bundle.putString("headTitle", "会议详情");
                bundle.putInt("sign", 7001);
                context.showActivity(context, Meet_Active_DetailActivity.class, bundle);
                // Returning true consumes the click, so the group does not collapse and its
                // sub-meetings stay visible.
                return true;
            }
        });

        return view;
    }

    private static class ViewHolder {
        private TextView icon_TextView;
        private TextView name_TextView;
        private MyExpandableListView exListView;
    }
}
