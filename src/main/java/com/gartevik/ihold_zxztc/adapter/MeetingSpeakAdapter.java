/*
 * Binds a list of MeetingSpeakBean items to list rows in one of two layouts, chosen by
 * isSocialOpinions, which only the three-argument constructor sets. Each row ends in a status
 * badge. When an item has no result yet, the badge becomes an orange review button that opens
 * MeetingSpeakCheckActivity through startActivityForResult, so the result comes back to the host
 * activity. In the social-opinion layout, sign chooses which boolean extra the review screen
 * receives. The list is held by reference, and setObjList swaps it for another.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.MeetingSpeakCheckActivity;
import com.gartevik.ihold_zxztc.bean.MeetingSpeakListBean.MeetingSpeakBean;
import com.gartevik.ihold_zxztc.view.DashView;

import java.util.List;

public class MeetingSpeakAdapter extends BaseAdapter {
    private Activity activity;
    private List<MeetingSpeakBean> objList;
    private boolean isSocialOpinions;
    /**
     * The click listener reads this value when the badge is tapped, not when the row is bound. A
     * setSign call made after rows are drawn therefore still changes the extra sent by later taps.
     */
    private int sign = 0; //0是社情民意，1是历史

    /**
     * This constructor leaves isSocialOpinions false, so every row uses the meeting-speech layout.
     */
    public MeetingSpeakAdapter(Activity activity, List<MeetingSpeakBean> objList) {
        this.activity = activity;
        this.objList = objList;
    }

    //社情民意审核是传的activity，isSocialOpinions
    public MeetingSpeakAdapter(Activity activity, List<MeetingSpeakBean> objList, boolean isSocialOpinions) {
        this.activity = activity;
        this.objList = objList;
        this.isSocialOpinions = isSocialOpinions;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public List<MeetingSpeakBean> getObjList() {
        return objList;
    }

    public void setObjList(List<MeetingSpeakBean> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can exist before data arrives. getItem and
        // getView then dereference the list directly, because the list view only asks for
        // positions below this count.
        return objList == null ? 0 : objList.size();
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false borrows the parent's layout params without attaching the
            // row, since the list view attaches rows itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_lv_item_meeting_speak, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvMeetingName = (TextView) convertView.findViewById(R.id.tv_meeting_name);
        final TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        DashView dvLine = (DashView) convertView.findViewById(R.id.dv_line);
        // Views are re-read and re-bound on every call because the row may be recycled;
        // the badge background and click listener are cleared first, so a reused row does not
        // keep an earlier row's orange badge and review click.
        tvType.setBackground(null);
        tvType.setOnClickListener(null);
        final MeetingSpeakBean bean = objList.get(position);
        if (isSocialOpinions) {
            // The dashed divider is hidden here and shown again in the other branch, because a
            // recycled row may come from either layout.
            dvLine.setVisibility(View.GONE);
            tvTitle.setText(bean.getStrMasTitle());
            tvName.setText("信息来源：" + bean.getStrSource());
            tvMeetingName.setText("报送日期：" + bean.getStrDate());
            // A non-blank strUseNum counts as a finished result and is shown as plain text. The
            // exact value "不通过" is coloured view_head_bg and any other value green. A blank or
            // null value gets the review button instead.
            if (GIStringUtil.isNotBlank(bean.getStrUseNum())) {
                if ("不通过".equals(bean.getStrUseNum())) {
                    tvType.setTextColor(activity.getResources().getColor(R.color.view_head_bg));
                } else {
                    tvType.setTextColor(activity.getResources().getColor(R.color.zxta_state_green));
                }
                tvType.setText(bean.getStrUseNum());
            } else {
                tvType.setText("审核");
                tvType.setTextColor(activity.getResources().getColor(R.color.white));
                tvType.setBackground(activity.getResources().getDrawable(R.drawable.shape_zxta_state_bg_orange));
                tvType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //审核
                        Bundle bundle = new Bundle();
                        bundle.putString("strId", bean.getStrId());
                        bundle.putString("headTitle", "待审信息审核");
                        // With sign 0 the review screen gets isSocialOpinions, and with any other
                        // value it gets isHistoryData; only one of the two flags is ever put.
                        if (sign == 0) {
                            bundle.putBoolean("isSocialOpinions", true);
                        } else {
                            bundle.putBoolean("isHistoryData", true);
                        }
                        Intent intent = new Intent(activity, MeetingSpeakCheckActivity.class);
                        intent.putExtras(bundle);
                        // Both review buttons use request code 1, so the host's onActivityResult
                        // sees the same code from either layout.
                        activity.startActivityForResult(intent, 1);
                    }
                });
            }
        } else {
            dvLine.setVisibility(View.VISIBLE);
            tvTitle.setText(bean.getStrTitle());
            tvName.setText("发言人：" + bean.getStrSourceName());
            tvTime.setText("上报日期：" + bean.getStrReportDate());
            tvMeetingName.setText(bean.getStrMeetName());
            // Only a check state of exactly "0" shows the type name as the result. Any other
            // value, including null, shows the review button.
            if ("0".equals(bean.getStrCheckState())) {
                // "不采用" is coloured view_head_bg and any other type name font_content.
                if ("不采用".equals(bean.getStrMeetSpeakTypeName())) {
                    tvType.setTextColor(activity.getResources().getColor(R.color.view_head_bg));
                } else {
                    tvType.setTextColor(activity.getResources().getColor(R.color.font_content));
                }
                tvType.setText(bean.getStrMeetSpeakTypeName());
            } else {
                tvType.setText("审核");
                tvType.setTextColor(activity.getResources().getColor(R.color.white));
                tvType.setBackground(activity.getResources().getDrawable(R.drawable.shape_zxta_state_bg_orange));
                tvType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //审核
                        Bundle bundle = new Bundle();
                        // Unlike the social-opinion branch, only strId is sent, with no headTitle
                        // and no mode flag.
                        bundle.putString("strId", bean.getStrId());
                        Intent intent = new Intent(activity, MeetingSpeakCheckActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, 1);
                    }
                });
            }
        }
        return convertView;
    }
}
