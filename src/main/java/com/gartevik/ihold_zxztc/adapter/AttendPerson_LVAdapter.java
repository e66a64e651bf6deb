/*
 * Shows a meeting's participants with name, sector, phone and a status badge, drawn from one of
 * two lists. objPersonListBeen is used whenever it is non-null, otherwise objMemListBeen. The
 * count, the item lookup, the binding and the phone click all follow that same choice. Tapping a
 * shown phone number asks the owning Meet_Active_DetailActivity to show its dialog with that name
 * and number.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.bean.MeetingViewBean;
import com.gartevik.ihold_zxztc.bean.ObjPersonListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class AttendPerson_LVAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<ObjPersonListBean> objPersonListBeen;
    private ArrayList<MeetingViewBean.ObjMemListBean> objMemListBeen;
    /**
     * Set from the constructor's context, so the adapter must be created with a
     * Meet_Active_DetailActivity or the cast throws ClassCastException.
     */
    private Meet_Active_DetailActivity activity;

    public AttendPerson_LVAdapter(Context context, ArrayList<ObjPersonListBean> objPersonListBeen, ArrayList<MeetingViewBean.ObjMemListBean> objMemListBeen) {
        super(context);
        this.context = context;
        this.activity = (Meet_Active_DetailActivity) context;
        this.objPersonListBeen = objPersonListBeen;
        this.objMemListBeen = objMemListBeen;
    }

    @Override
    public int getCount() {
        // With both lists null the count is 0, so getView is never asked for a row and its
        // objMemListBeen branch never runs against null.
        if (objPersonListBeen != null) {
            return objPersonListBeen.size();
        } else if (objMemListBeen != null) {
            return objMemListBeen.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (objPersonListBeen != null) {
            return objPersonListBeen.get(position);
        } else if (objMemListBeen != null) {
            return objMemListBeen.get(position);
        } else {
            // When both lists are null this returns the boxed position, though with a count of 0
            // it is not normally called.
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_attend_person, null);
            viewHolder.name_TextView = view.findViewById(R.id.tv_name);
            viewHolder.sector_TextView = view.findViewById(R.id.tv_sector);
            viewHolder.mobile_TextView = view.findViewById(R.id.tv_mobile);
            viewHolder.attend_TextView = view.findViewById(R.id.tv_attend);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Fallback values, overwritten from whichever list supplies the row.
        String strName = "", strSector = "", strMobile = "";
        int intAttend = 0;
        if (objPersonListBeen != null) {
            ObjPersonListBean objPersonBean = objPersonListBeen.get(position);
            strName = objPersonBean.getStrName();
            strSector = objPersonBean.getStrSector();
            strMobile = objPersonBean.getStrMobile();
            intAttend = objPersonBean.getIntAttend();
        } else {
            MeetingViewBean.ObjMemListBean objMemBean = objMemListBeen.get(position);
            strName = objMemBean.getStrName();
            strSector = objMemBean.getStrSector();
            strMobile = objMemBean.getStrMobile();
            intAttend = objMemBean.getIntAttend();
        }


        viewHolder.name_TextView.setText(strName);
        viewHolder.sector_TextView.setText("界别:" + strSector);
        // The click handler reads this position back to find the same entry.
        viewHolder.mobile_TextView.setTag(position);
        // A non-empty number is shown as HTML: a character coloured #2fbfe1 drawn in iconFont,
        // followed by the number. An empty number makes the view INVISIBLE, which keeps its space
        // so the row layout does not shift.
        if (GIStringUtil.isNotEmpty(strMobile)) {
            String strMobileInfo = "<font color=#2fbfe1>&#xe670;</font>" + strMobile;
            viewHolder.mobile_TextView.setText(Utils.showHtmlInfo(strMobileInfo));
            viewHolder.mobile_TextView.setVisibility(View.VISIBLE);
            viewHolder.mobile_TextView.setTypeface(iconFont);
        } else {
            viewHolder.mobile_TextView.setVisibility(View.INVISIBLE);
        }

        // 0 shows leave with a green badge, 1 shows present with grey, and any other value shows
        // absent with orange. Text colour and background are both reset on each bind for recycled
        // rows.
        if (intAttend == 0) {
            viewHolder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_green));
            viewHolder.attend_TextView.setBackgroundResource(R.drawable.shape_zxta_state_bg_green);
            viewHolder.attend_TextView.setText("请假");
        } else if (intAttend == 1) {
            viewHolder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_grey));
            viewHolder.attend_TextView.setBackgroundResource(R.drawable.shape_zxta_state_bg_grey);
            viewHolder.attend_TextView.setText("出席");
        } else {
            viewHolder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_orange));
            viewHolder.attend_TextView.setBackgroundResource(R.drawable.shape_zxta_state_bg_orange);
            viewHolder.attend_TextView.setText("缺席");
        }

        // A fresh listener is attached on every bind. It re-reads the entry from the same list the
        // row came from and does nothing when the number is empty.
        viewHolder.mobile_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                String strName = "", strMobile = "";
                if (objPersonListBeen != null) {
                    ObjPersonListBean objPersonBean = objPersonListBeen.get(position);
                    strName = objPersonBean.getStrName();
                    strMobile = objPersonBean.getStrMobile();
                } else {
                    MeetingViewBean.ObjMemListBean objMemBean = objMemListBeen.get(position);
                    strName = objMemBean.getStrName();
                    strMobile = objMemBean.getStrMobile();
                }

                if (GIStringUtil.isNotEmpty(strMobile)) {
                    activity.showMyDialog(strName, strMobile);
                }

            }
        });
        return view;
    }

    /**
     * Static holder filled once at inflation and kept as the row's tag.
     */
    private static class ViewHolder {
        private TextView name_TextView, sector_TextView, mobile_TextView, attend_TextView;
    }
}
