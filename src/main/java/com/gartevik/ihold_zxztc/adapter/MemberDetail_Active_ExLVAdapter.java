/*
 * Binds a member's activity record as an expandable list: each group is an ActiveBean titled by
 * its type, and each child is an ActiveOneBean showing its title, date, place and attendance
 * state. Group rows come from a layout that also holds a nested expandable list and a divider,
 * both hidden at inflation, so children are drawn only by this adapter. Every id is zero and ids
 * are reported as not stable.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.MemRecordBean;
import com.gartevik.ihold_zxztc.view.MyExpandableListView;

import java.util.List;

public class MemberDetail_Active_ExLVAdapter extends MyBaseExpandableListAdapter {
    private Context context;
    private List<MemRecordBean.ActiveBean> activeBeans;

    public MemberDetail_Active_ExLVAdapter(Context context, List<MemRecordBean.ActiveBean> activeBeans) {
        super(context);
        this.context = context;
        this.activeBeans = activeBeans;
    }

    @Override
    public int getGroupCount() {
        if (activeBeans != null) {
            return activeBeans.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as empty.
        if (activeBeans.get(groupPosition).getObjEventOne_list() != null) {
            return activeBeans.get(groupPosition).getObjEventOne_list().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activeBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return activeBeans.get(groupPosition).getObjEventOne_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_member_detail_metting, null);
            holder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            holder.icon_TextView.setTypeface(iconFont);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);

            holder.exListView = (MyExpandableListView) convertView.findViewById(R.id.exListview);
            // The nested list and the divider are hidden once at inflation, and this adapter never
            // shows them again.
            holder.exListView.setVisibility(View.GONE);
            holder.line_View = convertView.findViewById(R.id.view_line);
            holder.line_View.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemRecordBean.ActiveBean activeBean = this.activeBeans.get(groupPosition);
        holder.name_TextView.setText(activeBean.getStrType());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_member_detail_active, null);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.place_TextView = (TextView) convertView.findViewById(R.id.tv_place);
            holder.unit_TextView = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Goes through getChild, so the cast relies on the child list holding ActiveOneBean items.
        MemRecordBean.ActiveBean.ActiveOneBean activeOneBean = (MemRecordBean.ActiveBean.ActiveOneBean) getChild(groupPosition, childPosition);

        // The host unit text is still set below, but its view stays hidden.
        holder.unit_TextView.setVisibility(View.GONE);
        holder.title_TextView.setText(activeOneBean.getStrTitle());
        holder.date_TextView.setText(activeOneBean.getStrDate());
        holder.place_TextView.setText(activeOneBean.getStrPlace());
        holder.unit_TextView.setText(activeOneBean.getStrHostUnit());

        int color;
        String state;
        int intAttend = activeOneBean.getIntAttend();
        // Grey with empty text is the default, and it is what any value other than 0, 1 or 2 ends
        // up showing.
        color = context.getResources().getColor(R.color.zxta_state_grey);
        state = "";
        // A value of 0 shows 请假 in green, 1 shows 出席 in grey and 2 shows 缺席 in orange; these
        // colors differ from those Mem_ExLVAdapter uses for the same values.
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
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
        private TextView unit_TextView;
        private TextView place_TextView;

        private View line_View;
        private MyExpandableListView exListView;
    }
}
