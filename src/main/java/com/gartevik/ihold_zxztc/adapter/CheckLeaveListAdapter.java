/*
 * Lists leave applications awaiting or past review and lets a reviewer open the review screen for
 * rows still pending. The owning fragment supplies the list and a sign value. For a pending row,
 * getView attaches a click handler that builds a Bundle and starts the review activity through
 * that fragment with request code 2, so the result returns to the fragment rather than to the
 * hosting activity. setObjList and setSign only replace fields, so the caller must call
 * notifyDataSetChanged afterwards for visible rows to change.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesSignActivity;
import com.gartevik.ihold_zxztc.bean.CheckLeaveListBean;
import com.gartevik.ihold_zxztc.fragment.CheckLeaveListFragment;

import java.util.ArrayList;

/**
 * 请假审核列表：待审核的申请点击后进入审核页（请求码2，由fragment接收结果后刷新）
 * sign 7001 为会议，其他为活动
 */
public class CheckLeaveListAdapter extends MyBaseAdapter {
    private Context context;
    private CheckLeaveListFragment fragment;
    private ArrayList<CheckLeaveListBean.CheckLeaveList> objList;
    /**
     * Passed unchanged to the review screen as the "sign" extra. The click listener reads this
     * field when clicked, not when bound, so a later setSign affects every click made after it.
     */
    private int sign;

    public CheckLeaveListAdapter(Context context, CheckLeaveListFragment fragment, ArrayList<CheckLeaveListBean.CheckLeaveList> objList, int sign) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        this.objList = objList;
        this.sign = sign;
    }

    public ArrayList<CheckLeaveListBean.CheckLeaveList> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<CheckLeaveListBean.CheckLeaveList> objList) {
        this.objList = objList;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        if (objList != null) {
            return objList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; it relies on the list view asking only for positions below
        // getCount.
        return objList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_check_leave, null);
            viewHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.type_TextView = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.reason_TextView = (TextView) convertView.findViewById(R.id.tv_reason);
            viewHolder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CheckLeaveListBean.CheckLeaveList checkLeave = objList.get(position);
        viewHolder.name_TextView.setText(checkLeave.getStrApplyUserName());
        // The label prefixes always show, so a missing type or reason leaves just the label rather
        // than the text "null".
        viewHolder.type_TextView.setText("请假类型:" + GIStringUtil.nullToEmpty(checkLeave.getStrAbsentType()));
        viewHolder.reason_TextView.setText("请假事由:" + GIStringUtil.nullToEmpty(checkLeave.getStrReason()));
        viewHolder.date_TextView.setText(checkLeave.getStrApplyDate());
        // The state is normalised so the equals check below cannot meet null; only the exact text
        // "待审核" makes the row clickable.
        String strState = GIStringUtil.nullToEmpty(checkLeave.getStrState());
        viewHolder.state_TextView.setText(strState);
        if (strState.equals("待审核")) {
            viewHolder.state_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_orange));
            viewHolder.state_TextView.setBackgroundResource(R.drawable.shape_zxta_state_bg_orange);
            // The position travels in the tag and the item is looked up at click time; the tag is
            // rewritten on every bind because convertView is recycled across positions.
            viewHolder.state_TextView.setTag(position);
            viewHolder.state_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckLeaveListBean.CheckLeaveList item = objList.get((int) (Integer) view.getTag());
                    Bundle bundle = new Bundle();
                    bundle.putString("headTitle", "请假审核");
                    bundle.putInt("sign", sign);
                    bundle.putBoolean("isWorker", true);
                    bundle.putBoolean("isAudit", true);
                    bundle.putString("strApplyId", item.getStrId());
                    Intent intent = new Intent(context, MeetingActivitiesSignActivity.class);
                    intent.putExtras(bundle);
                    // Starting through the fragment, not the context, routes onActivityResult with
                    // code 2 to that fragment.
                    fragment.startActivityForResult(intent, 2);
                }
            });
        } else {
            viewHolder.state_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_grey));
            viewHolder.state_TextView.setBackgroundResource(R.drawable.shape_zxta_state_bg_grey);
            // Clearing the listener is required: a recycled view may still carry the pending-row
            // listener from another position, which would otherwise open review for a row that is
            // no longer pending.
            viewHolder.state_TextView.setOnClickListener(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView name_TextView;
        private TextView type_TextView;
        private TextView reason_TextView;
        private TextView date_TextView;
        private TextView state_TextView;
    }
}
