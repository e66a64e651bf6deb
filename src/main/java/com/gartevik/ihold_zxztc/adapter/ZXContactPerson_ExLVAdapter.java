/*
 * Builds an expandable contact list with two levels. The groups are the ContactPerson entries in
 * contactPersonList, and the children of each group are that entry's getTempList(). A group row
 * shows the group name, an icon-font arrow that follows the expanded state, and its child count. A
 * child row shows the person's name and, when a mobile number exists, the number plus message and
 * call icons. Both icons open showMyDialog on the hosting ZXContactListActivity, and tapping the
 * row starts ContactRecrodListActivity. Row positions are stored as view tags, so the click
 * handlers on recycled views find the item from the list at click time.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.slsc.ContactRecrodListActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.ZXContactListActivity;
import com.gartevik.ihold_zxztc.bean.ContactPersonListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.List;

// 联系人 expandableListView适配器
public class ZXContactPerson_ExLVAdapter extends MyBaseExpandableListAdapter {
    /**
     * Used to inflate rows, read colors and start activities. The icon handlers cast it to
     * ZXContactListActivity, so those icons only work when the adapter is built with that
     * activity.
     */
    private Context context;
    /**
     * Holds the group rows; each element's getTempList() holds that group's child rows. A null
     * list shows no groups.
     */
    private List<ContactPersonListBean.ContactPerson> contactPersonList;

    public ZXContactPerson_ExLVAdapter(Context context, List<ContactPersonListBean.ContactPerson> contactPersonList) {
        super(context);
        this.context = context;
        this.contactPersonList = contactPersonList;
    }


    public List<ContactPersonListBean.ContactPerson> getContactPersonList() {
        return contactPersonList;
    }

    /**
     * Only swaps the reference; nothing here tells the list view to redraw with the new data.
     */
    public void setContactPersonList(List<ContactPersonListBean.ContactPerson> contactPersonList) {
        this.contactPersonList = contactPersonList;
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list view never asks for group or child rows.
        if (contactPersonList != null)
            return contactPersonList.size();
        else
            return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getTempList() is null reads as empty. For example, a group with 3 temp
        // entries reports 3, and getGroupView shows the same count.
        if(contactPersonList.get(groupPosition).getTempList()!=null)
            return contactPersonList.get(groupPosition).getTempList().size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contactPersonList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the ContactPerson child bean; getChildView casts the Object back to that type.
        return contactPersonList.get(groupPosition).getTempList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are all 0 and hasStableIds is false, so rows are identified only by
        // position.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        // Reuses the holder stored in the tag of a recycled row, so findViewById and setTypeface
        // run only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_exlv_item_member_group, null);
            holder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            // The arrow is drawn as an icon-font glyph, so this TextView needs the iconFont
            // typeface from the base adapter.
            holder.icon_TextView.setTypeface(iconFont);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set on every bind, so a recycled row always comes back white.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.icon_TextView.setVisibility(View.VISIBLE);
        holder.count_TextView.setVisibility(View.VISIBLE);
        // isExpanded is read on every bind, so a recycled group row shows the arrow for its
        // current group and not the one it last showed.
        if (isExpanded)
            holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe771;</font>"));//箭头向下
        else
            holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe6b7;</font>"));//箭头向右
        ContactPersonListBean.ContactPerson item = contactPersonList.get(groupPosition);
        holder.name_TextView.setText(item.getStrName());
        // Reuses getChildrenCount, so a group with 5 children shows "5人" and a group with a null
        // temp list shows "0人".
        holder.count_TextView.setText(getChildrenCount(groupPosition) + "人");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Child rows inflate a different layout and fill a different set of holder fields than
            // group rows.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_exlv_item_member_child, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check_TextView = (TextView) convertView.findViewById(R.id.tv_check);
            holder.check_TextView.setTypeface(iconFont);
            holder.message_TextView = (TextView) convertView.findViewById(R.id.tv_message);
            holder.message_TextView.setTypeface(iconFont);
            holder.tel_TextView = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.tel_TextView.setTypeface(iconFont);
            holder.head_ImageView = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.arrow_ImageView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.mobile_TextView = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactPersonListBean.ContactPerson item = (ContactPersonListBean.ContactPerson) getChild(groupPosition, childPosition);
        // The avatar, check mark and arrow in the shared child layout are hidden on every bind, so
        // this list never shows them.
        holder.head_ImageView.setVisibility(View.GONE);
        holder.name_TextView.setText(item.getStrPerName());
        holder.check_TextView.setVisibility(View.GONE);
        holder.arrow_ImageView.setVisibility(View.GONE);
        // Stores the position as a "group,child" string, for example "2,0". The click handlers
        // parse it at click time, so a recycled view always acts on the row it was last bound to.
        holder.tel_TextView.setTag(groupPosition + "," + childPosition);
        holder.message_TextView.setTag(groupPosition + "," + childPosition);
        String strPerMoblie = item.getStrPerMoblie();
        // An empty mobile number hides the number and both icons. The icon listeners are attached
        // only in the visible branch.
        if (GIStringUtil.isNotEmpty(strPerMoblie)) {
            holder.mobile_TextView.setVisibility(View.VISIBLE);
            holder.message_TextView.setVisibility(View.VISIBLE);
            holder.tel_TextView.setVisibility(View.VISIBLE);
            holder.mobile_TextView.setText(strPerMoblie);
            holder.mobile_TextView.setTypeface(iconFont);

            holder.message_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Splits the tag, for example "2,0" gives group 2 and child 0, then looks the
                    // person up in the current list rather than using the item captured at bind
                    // time.
                    String[] array = view.getTag().toString().split(",");
                    int groupPosition = Integer.parseInt(array[0]);
                    int childPosition = Integer.parseInt(array[1]);
                    // Opens the host activity's dialog with mode 1 for the message icon; the call
                    // icon below passes 0 with the same name and number.
                    ContactPersonListBean.ContactPerson item = contactPersonList.get(groupPosition).getTempList().get(childPosition);
                    ((ZXContactListActivity) context).showMyDialog(item.getStrPerName(), item.getStrPerMoblie(), 1);
                }
            });
            holder.tel_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same tag parsing as the message icon, but passes mode 0 to
                    // showMyDialog.
                    String[] array = view.getTag().toString().split(",");
                    int groupPosition = Integer.parseInt(array[0]);
                    int childPosition = Integer.parseInt(array[1]);
                    ContactPersonListBean.ContactPerson item = contactPersonList.get(groupPosition).getTempList().get(childPosition);
                    ((ZXContactListActivity) context).showMyDialog(item.getStrPerName(), item.getStrPerMoblie(), 0);
                }
            });
        } else {
            holder.mobile_TextView.setVisibility(View.GONE);
            holder.message_TextView.setVisibility(View.GONE);
            holder.tel_TextView.setVisibility(View.GONE);
        }

        // Keyed tags sit beside the plain setTag(holder) tag without replacing it, so the holder
        // and both positions are all kept on the same view.
        convertView.setTag(R.id.tag_gpos, groupPosition);
        convertView.setTag(R.id.tag_cpos, childPosition);
        // A new listener is set on every bind and replaces the previous one. It reads the keyed
        // position tags, so a reused row opens the person it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int groupPosition = (int) view.getTag(R.id.tag_gpos);
                int childPosition = (int) view.getTag(R.id.tag_cpos);
                ContactPersonListBean.ContactPerson item = contactPersonList.get(groupPosition).getTempList().get(childPosition);
                Intent intent = new Intent(context, ContactRecrodListActivity.class);
                Bundle bundle = new Bundle();
                // Opens the record list with its add button hidden, the person's URL and id as
                // request data, and the person's name as the page title.
                bundle.putBoolean("isShowAddBtn", false);
                bundle.putString("strUrl", item.getStrUrl());
                bundle.putString("strId", item.getStrId());
                bundle.putString("headTitle", item.getStrPerName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as selectable.
        return true;
    }

    /**
     * One holder type serves both row kinds. Group rows fill the icon, name and count fields,
     * while child rows fill name, check, message, tel, head, arrow and mobile.
     */
    private static class ViewHolder {
        private RoundImageView head_ImageView;
        private ImageView arrow_ImageView;
        private TextView name_TextView;
        private TextView count_TextView;
        private TextView icon_TextView;
        private TextView check_TextView;
        private TextView mobile_TextView;
        private TextView message_TextView;
        private TextView tel_TextView;
    }
}
