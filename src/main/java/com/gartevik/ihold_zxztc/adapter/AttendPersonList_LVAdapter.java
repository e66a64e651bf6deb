/*
 * Binds each attendee of a meeting or activity to a row with avatar, name and a coloured
 * attendance status. Rows whose intModify is 1 get a clickable status. Tapping it starts
 * MeetingActivitiesSignActivity through the fragment, passing the attendee's record, its
 * attachments and the details of whichever of activityViewBean or meetingViewBean was supplied.
 * Other rows show the same arrow tinted white and are set not clickable. The list can be swapped
 * with setUpUnitBeans, and strChooseUnit and strChooseUnitId are only stored and returned through
 * their accessors.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIMyIntent;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesSignActivity;
import com.gartevik.ihold_zxztc.bean.ActivityViewBean;
import com.gartevik.ihold_zxztc.bean.AttendPersonListBean;
import com.gartevik.ihold_zxztc.bean.MeetingViewBean;
import com.gartevik.ihold_zxztc.bean.ObjFileBean;
import com.gartevik.ihold_zxztc.fragment.AttendPersonListFragment;
import com.gartevik.ihold_zxztc.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部人员列表
 *
 */
public class AttendPersonList_LVAdapter extends MyBaseAdapter {
    private Context context;
    /**
     * Read directly by getCount, getItem and getView with no null check, so it must never be null
     * while the adapter is attached.
     */
    private List<AttendPersonListBean.AttendPersonList> upUnitBeans;
    /**
     * Both start empty and are not read anywhere in this adapter; only the getters and setters
     * below touch them.
     */
    private String strChooseUnit = "";
    private String strChooseUnitId = "";
    AttendPersonListFragment fragment;
    /**
     * Rebuilt from scratch on every status click and sent as the "FileList" extra.
     */
    private ArrayList<ObjFileBean> objFileBeans;
    private ActivityViewBean activityViewBean;
    private MeetingViewBean meetingViewBean;
    /**
     * Forwarded unchanged as the "sign" extra to the sign activity.
     */
    private int sign;

    public AttendPersonList_LVAdapter(Context context, AttendPersonListFragment fragment, List<AttendPersonListBean.AttendPersonList> upUnitBeans, ActivityViewBean activityViewBean, MeetingViewBean meetingViewBean, int sign) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        this.upUnitBeans = upUnitBeans;
        this.activityViewBean = activityViewBean;
        this.meetingViewBean = meetingViewBean;
        this.sign = sign;
    }

    public void setStrChooseUnit(String strChooseUnit) {
        this.strChooseUnit = strChooseUnit;
    }

    /**
     * Replaces the list reference only; nothing here redraws the list.
     */
    public void setUpUnitBeans(List<AttendPersonListBean.AttendPersonList> upUnitBeans) {
        this.upUnitBeans = upUnitBeans;
    }

    public String getStrChooseUnit() {
        return strChooseUnit;
    }

    public String getStrChooseUnitId() {
        return strChooseUnitId;
    }

    public void setStrChooseUnitId(String strChooseUnitId) {
        this.strChooseUnitId = strChooseUnitId;
    }

    @Override
    public int getCount() {
        return upUnitBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return upUnitBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        // A new row is inflated once and its ViewHolder is stored as the row's tag, so recycled
        // rows reuse the views found here instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_attend_person, null);
            viewHolder.head_ImageView = view.findViewById(R.id.iv_head);
            viewHolder.chidName_TextView = view.findViewById(R.id.tv_name);
            viewHolder.attend_TextView = view.findViewById(R.id.tv_attend);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        AttendPersonListBean.AttendPersonList unitBean = upUnitBeans.get(position);
        // For example, 1 makes the status text open the edit screen and 0 leaves it inert.
        final int intModify = unitBean.getIntModify();//0:不可以修改 1:可以修改

        viewHolder.head_ImageView.setVisibility(View.VISIBLE);
        String strPersonUrl = Utils.formatFileUrl(context, unitBean.getStrPathUrl());
        // A null or empty formatted URL falls back to the default contact icon, so a recycled row
        // never keeps the previous person's avatar.
        if (strPersonUrl != null && !strPersonUrl.equals("")) {
            ImageLoader.getInstance().displayImage(strPersonUrl, viewHolder.head_ImageView, options);
        } else {
            viewHolder.head_ImageView.setImageResource(R.mipmap.icon_default_contact);
        }
        viewHolder.chidName_TextView.setText(unitBean.getStrName());
        int intAttend = unitBean.getIntAttend();
        // 0 shows leave in orange, 1 shows present in green, and any other value shows absent in
        // red.
        if (intAttend == 0) {
            viewHolder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_orange));
            viewHolder.attend_TextView.setText("请假");
        } else if (intAttend == 1) {
            viewHolder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_green));
            viewHolder.attend_TextView.setText("出席");
        } else {
            viewHolder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_red));
            viewHolder.attend_TextView.setText("缺席");
        }
        // setCompoundDrawables draws with the drawable's current bounds, which is why they are set
        // to the intrinsic size before the drawable is attached in either branch.
        final Drawable upDrawable = context.getResources().getDrawable(R.mipmap.icon_arrow_list);
        /// 这一步必须要做,否则不会显示.
        upDrawable.setBounds(0, 0, upDrawable.getIntrinsicWidth(), upDrawable.getIntrinsicHeight());

        if (intModify == 1) {
            // Clears a white tint that a recycled row may carry over from the non-editable branch,
            // so the arrow shows in its own colours.
            viewHolder.attend_TextView.setCompoundDrawableTintList(null);
            viewHolder.attend_TextView.setCompoundDrawables(null, null, upDrawable, null);
            // The handler reads the position back from this tag, so it always looks up the row
            // bound most recently.
            viewHolder.attend_TextView.setTag(position);
            viewHolder.attend_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position2 = (int) v.getTag();
                    AttendPersonListBean.AttendPersonList unitBean = upUnitBeans.get(position2);
                    // Each attachment bean is updated in place. Its URL is replaced by the
                    // formatted one, and the MIME type is then taken from that formatted URL,
                    // because it is read after the URL has been set.
                    objFileBeans = new ArrayList<>();
                    if (unitBean.getAffixList() != null && unitBean.getAffixList().size() > 0) {
                        for (int i = 0; i < unitBean.getAffixList().size(); i++) {
                            ObjFileBean objFileBean = unitBean.getAffixList().get(i);
                            objFileBean.setStrFile_url(Utils.formatFileUrl(context, unitBean.getAffixList().get(i).getStrFile_url()));
                            objFileBean.setStrFile_Type(GIMyIntent.getMIMEType(new File(unitBean.getAffixList().get(i).getStrFile_url())));
                            objFileBeans.add(objFileBean);
                        }
                    }
                    // Attendee fields are always sent. "isWorker" is always true and the title is
                    // fixed to the edit-status text.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, MeetingActivitiesSignActivity.class);
                    bundle.putString("strAttendId", unitBean.getStrId());
                    bundle.putString("headTitle", "修改参与状态");
                    bundle.putInt("sign", sign);
                    bundle.putString("leaveTypeId", unitBean.getStrAbsentType());
                    bundle.putString("strReason", unitBean.getStrReason());
                    bundle.putBoolean("isWorker", true);
                    bundle.putSerializable("FileList", objFileBeans);
                    // activityViewBean is checked first, so when both beans are given the activity
                    // details win and strMemType is empty. When neither is given, isFromDetail and
                    // the detail keys are left out. "state" comes from the intAttend captured when
                    // this row was bound.
                    if (activityViewBean != null) {
                        bundle.putBoolean("isFromDetail", true);
                        bundle.putString("strName", activityViewBean.getStrAtName());
                        bundle.putString("strStartDate", activityViewBean.getStrStartDate());
                        bundle.putString("strEndDate", activityViewBean.getStrEndDate());
                        bundle.putString("strPlace", activityViewBean.getStrPlace());
                        bundle.putString("strId", activityViewBean.getStrId());
                        bundle.putString("strType", activityViewBean.getStrMtType());
                        bundle.putString("strMemType", "");
                        bundle.putString("state", Utils.getAttendST(intAttend));
                    } else if (meetingViewBean != null) {
                        bundle.putBoolean("isFromDetail", true);
                        bundle.putString("strName", meetingViewBean.getStrMtName());
                        bundle.putString("strStartDate", meetingViewBean.getStrStartDate());
                        bundle.putString("strEndDate", meetingViewBean.getStrEndDate());
                        bundle.putString("strPlace", meetingViewBean.getStrPlace());
                        bundle.putString("strId", meetingViewBean.getStrId());
                        bundle.putString("strType", meetingViewBean.getStrMtType());
                        bundle.putString("strMemType", meetingViewBean.getStrMemberType());
                        bundle.putString("state", Utils.getAttendST(intAttend));
                    }
                    intent.putExtras(bundle);
                    // Request code 1 is used and the result is delivered to the fragment rather
                    // than the activity.
                    fragment.startActivityForResult(intent, 1);

                }
            });
        } else {
            // SRC_IN fills the arrow's shape with the white tint.
            viewHolder.attend_TextView.setClickable(false);
            viewHolder.attend_TextView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN);
            viewHolder.attend_TextView.setCompoundDrawableTintList(context.getResources().getColorStateList(R.color.white));
            viewHolder.attend_TextView.setCompoundDrawables(null, null, upDrawable, null);
        }
        return view;
    }


    /**
     * Holds the views looked up once at inflation and reused on every rebind.
     */
    private class ViewHolder {
        RoundImageView head_ImageView;
        TextView groupName_TextView, icon_TextView, count_TextView, chidName_TextView, attend_TextView;
    }


}
