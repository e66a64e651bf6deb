/*
 * Binds a member's meetings into an expandable list. Each group row is one meeting with its short
 * name, start date and attendance label, and each child row is one of that meeting's sub-meetings
 * with its own attendance label. Both row kinds map the attendance code to a label and colour the
 * same way, and a group that has sub-meetings hides its own label so attendance is read from the
 * children instead. Views are inflated once per recycled row, and their TextViews are cached in a
 * ViewHolder kept in the view's tag.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.MemRecordBean;

import java.util.List;

public class MemberDetail_Metting_ExLVAdapter extends MyBaseExpandableListAdapter {
    private Context context;
    /**
     * One entry per group row. getGroupCount reads its size directly, so it must be non-null,
     * while each entry's sub-meeting list may be null.
     */
    private List<MemRecordBean.MeetingBean.MeetingOneBean> meetingOneBeans;


    public MemberDetail_Metting_ExLVAdapter(Context context, List<MemRecordBean.MeetingBean.MeetingOneBean> meetingOneBeans) {
        super(context);
        this.context = context;
        this.meetingOneBeans = meetingOneBeans;
    }

    @Override
    public int getGroupCount() {
        return meetingOneBeans.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null sub-meeting list counts as zero children, so that meeting shows as a group with
        // nothing under it.
        if (meetingOneBeans.get(i).getObjMeetingChild_list() != null) {
            return meetingOneBeans.get(i).getObjMeetingChild_list().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflate and look up the TextViews only when the list offers no recycled view; a recycled
        // group view already carries its holder in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_detail_metting_group, null);
            viewHolder.date_TextView = view.findViewById(R.id.tv_date);
            viewHolder.name_TextView = view.findViewById(R.id.tv_name);
            viewHolder.state_TextView = view.findViewById(R.id.tv_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MemRecordBean.MeetingBean.MeetingOneBean meetingOneBean = meetingOneBeans.get(groupPosition);
        viewHolder.name_TextView.setText(meetingOneBean.getStrMtEasyName());
        viewHolder.date_TextView.setText(meetingOneBean.getStrStartDate());
        // Codes 0, 1 and 2 pick "请假" in green, "出席" in grey and "缺席" in orange; for example, 2
        // gives an orange "缺席".
        int intAttend = meetingOneBean.getIntAttend();
        // Defaults cover any other code: the label stays empty and the colour stays grey.
        String strAttendName = "";
        int color = context.getResources().getColor(R.color.zxta_state_grey);
        if (intAttend == 0) {
            strAttendName = "请假";
            color = context.getResources().getColor(R.color.zxta_state_green);
        } else if (intAttend == 1) {
            strAttendName = "出席";
            color = context.getResources().getColor(R.color.zxta_state_grey);
        } else if (intAttend == 2) {
            strAttendName = "缺席";
            color = context.getResources().getColor(R.color.zxta_state_orange);
        }
        viewHolder.state_TextView.setText(strAttendName);
        viewHolder.state_TextView.setTextColor(color);

        //有子会议
        if (meetingOneBean.getObjMeetingChild_list() != null && meetingOneBean.getObjMeetingChild_list().size() > 0) {
            // Attendance is shown per sub-meeting in the child rows, so the group's own label is
            // removed from the layout.
            viewHolder.state_TextView.setVisibility(View.GONE);
        } else {
            // This must be reset explicitly, because a recycled view may come from a group whose
            // label was hidden.
            viewHolder.state_TextView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_detail_metting_child, null);
            viewHolder.name_TextView = convertView.findViewById(R.id.tv_name);
            viewHolder.state_TextView = convertView.findViewById(R.id.tv_state);
            viewHolder.icon_TextView = convertView.findViewById(R.id.tv_icon);
            // The inherited iconFont is applied once at inflation; the typeface stays on the view
            // when it is recycled.
            viewHolder.icon_TextView.setTypeface(iconFont);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The list only asks for children when getChildrenCount returned more than zero, so the
        // sub-meeting list is non-null here.
        MemRecordBean.MeetingBean.MeetingOneBean.MeetingChildBean meetingChildBean = meetingOneBeans.get(groupPosition).getObjMeetingChild_list().get(childPosition);
        viewHolder.name_TextView.setText(meetingChildBean.getStrChildName());
        // The mapping is the same as in getGroupView; a code outside 0 to 2 leaves an empty grey
        // label.
        int intAttend = meetingChildBean.getIntAttend();
        String strAttendName = "";
        int color = context.getResources().getColor(R.color.zxta_state_grey);
        if (intAttend == 0) {
            strAttendName = "请假";
            color = context.getResources().getColor(R.color.zxta_state_green);
        } else if (intAttend == 1) {
            strAttendName = "出席";
            color = context.getResources().getColor(R.color.zxta_state_grey);
        } else if (intAttend == 2) {
            strAttendName = "缺席";
            color = context.getResources().getColor(R.color.zxta_state_orange);
        }
        viewHolder.state_TextView.setText(strAttendName);
        viewHolder.state_TextView.setTextColor(color);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * One holder type serves both layouts: group rows fill date, name and state, and child rows
     * fill name, state and icon, leaving the other fields null.
     */
    private static class ViewHolder {
        private TextView date_TextView;
        private TextView name_TextView;
        private TextView state_TextView;
        private TextView icon_TextView;
    }

}
