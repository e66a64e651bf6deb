/*
 * Backs a two-level list of social types, where each group holds child types, and turns taps on
 * child rows into a selection. The click handler on each child row flips that item's checked flag
 * in the shared list and keeps two running strings in step: one of names and one of codes, which
 * callers read through the getters. In single mode, a tap that checks an item first clears every
 * child in every group, so the tapped item ends up as the only one checked. In multi mode, names
 * and codes are appended instead. Each tap ends with notifyDataSetChanged, so every row redraws
 * from the flags.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.SocialTypeListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.List;

public class SocialType_ExLVAdapter extends MyBaseExpandableListAdapter {

    /**
     * The constructor stores the caller's list reference as it is. The click handler changes
     * checked flags on its child items in place, so the caller sees the selection in these objects
     * too.
     */
    private List<SocialTypeListBean.SocialTypeBean> zxtaJointMemBeans;
    private Context context;
    /**
     * Names are joined with no separator. In multi mode, starting from "", tapping A then B gives
     * "AB", and unticking A then leaves "B". Give it a starting value through the setter before
     * the first tap, because the handler calls replaceAll on it and appends to it.
     */
    private String strChooseValue;  //选择的值
    /**
     * Codes build the same way as the names: codes 01 and 02 give "0102".
     */
    private String strChooseValueId;    //选择的id
    private boolean isSingle;   //是否是单选

    public SocialType_ExLVAdapter(Context context, List<SocialTypeListBean.SocialTypeBean> zxtaJointMemBeans, boolean isSingle) {
        super(context);
        this.context = context;
        this.zxtaJointMemBeans = zxtaJointMemBeans;
        this.isSingle = isSingle;
    }


    /**
     * Swaps the reference only and does not redraw, so call notifyDataSetChanged afterwards.
     * Checked flags already set in the new list show as they are.
     */
    public void setZxtaJointMemBeans(List<SocialTypeListBean.SocialTypeBean> zxtaJointMemBeans) {
        this.zxtaJointMemBeans = zxtaJointMemBeans;
    }

    public String getStrChooseValue() {
        return strChooseValue;
    }

    public void setStrChooseValue(String strChooseValue) {
        this.strChooseValue = strChooseValue;
    }

    public String getStrChooseValueId() {
        return strChooseValueId;
    }

    public void setStrChooseValueId(String strChooseValueId) {
        this.strChooseValueId = strChooseValueId;
    }

    @Override
    public int getGroupCount() {
        if (null != zxtaJointMemBeans)
            return zxtaJointMemBeans.size();
        else return 0;
    }

    /**
     * A group whose child list is null counts as having no children. The outer list is not
     * null-checked here; the framework only asks about groups below getGroupCount, which is 0 for
     * a null list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (null != zxtaJointMemBeans.get(groupPosition).getChildType_list())
            return zxtaJointMemBeans.get(groupPosition).getChildType_list().size();
        else return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return zxtaJointMemBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return zxtaJointMemBeans.get(groupPosition).getChildType_list().get(childPosition);
    }

    /**
     * Every group and child reports id 0, and hasStableIds returns false, so ids carry no identity
     * for the list.
     */
    @Override
    public long getGroupId(int groupPosition) {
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

    /**
     * One holder type serves both row kinds. Group rows fill icon, name and count; child rows fill
     * name and check; the other fields stay null.
     */
    private class ViewHolder {
        private TextView icon_TextView;
        private TextView name_TextView;
        private TextView count_TextView;
        private TextView check_TextView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_group, null);
            holder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            // The typeface is set only at inflation, since the holder keeps the same view across
            // reuse.
            holder.icon_TextView.setTypeface(iconFont);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The expanded and collapsed states show two different icon-font glyphs in the same grey,
        // rendered from HTML.
        if (isExpanded) {
            holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe771;</font>"));
        } else {
            holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe6b7;</font>"));
        }
        SocialTypeListBean.SocialTypeBean bean = zxtaJointMemBeans.get(groupPosition);
        holder.name_TextView.setText(bean.getStrTypeName());
        // The count is the child count plus the 项 suffix: three children give "3项".
        holder.count_TextView.setText(getChildrenCount(groupPosition) + "项");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_chooseunit, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check_TextView = (TextView) convertView.findViewById(R.id.tv_check);
            holder.check_TextView.setTypeface(iconFont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SocialTypeListBean.TypeBean bean = zxtaJointMemBeans.get(groupPosition).getChildType_list().get(childPosition);
        holder.name_TextView.setText(bean.getStrTypeName());

        // Both branches set visibility, because a recycled row may still show the previous item's
        // check mark.
        if (bean.isChecked())
            holder.check_TextView.setVisibility(View.VISIBLE);
        else
            holder.check_TextView.setVisibility(View.GONE);
        //打标识
        convertView.setTag(R.id.tag_gpos, groupPosition);
        convertView.setTag(R.id.tag_cpos, childPosition);

        // A fresh listener is attached on each bind. It reads group and child positions from the
        // view tags set just above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int group = (int) v.getTag(R.id.tag_gpos);  //获取组下标
                int child = (int) v.getTag(R.id.tag_cpos);  //获取子项下标
                SocialTypeListBean.TypeBean bean = zxtaJointMemBeans.get(group).getChildType_list().get(child);
                String strTypeCode = bean.getStrTypeCode();
                String strTypeName = bean.getStrTypeName();
                if (bean.isChecked()) { //选中状态再点之后就变成未选中状态
                    bean.setChecked(false);
                    // replaceAll removes every occurrence of the name and of the code, and it
                    // reads each as a regular expression.
                    strChooseValue = strChooseValue.replaceAll(strTypeName, "");
                    strChooseValueId = strChooseValueId.replaceAll(strTypeCode, "");
                } else {
                    // Single-choice mode replaces the selection; multi-choice mode appends the
                    // tapped item to it.
                    if (isSingle) {  //如果是单选
                        // Every group needs a non-null child list for this loop. After clearing,
                        // the strings are overwritten rather than appended.
                        for (int i = 0; i < zxtaJointMemBeans.size(); i++) {
                            for (int j = 0; j < zxtaJointMemBeans.get(i).getChildType_list().size(); j++) {    //将所有都置为未选中
                                zxtaJointMemBeans.get(i).getChildType_list().get(j).setChecked(false);
                            }
                        }
                        strChooseValue = strTypeName;
                        strChooseValueId = strTypeCode;
                        bean.setChecked(true);
                    } else {
                        // The result depends on tap order: A then B gives "AB", while B then A
                        // gives "BA".
                        strChooseValue += strTypeName;
                        strChooseValueId += strTypeCode;
                        bean.setChecked(true);
                    }
                }
                zxtaJointMemBeans.get(group).getChildType_list().set(child, bean);
                // Redraws every row, which in single mode also hides the check marks that the loop
                // cleared.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
