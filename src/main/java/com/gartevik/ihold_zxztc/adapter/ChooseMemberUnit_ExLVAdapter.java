/*
 * Backs a two-level expandable list of groups and their members for picking co-signers. Group rows
 * show an expand-state glyph, the name and a member count; member rows show avatar, name and a
 * check mark. When isChoose is set, tapping a member flips that bean's checked flag and rewrites
 * the comma-terminated id string held by ChooseMemberActivity, and also the search id string once
 * the activity reports a search, then redraws. Selection therefore lives in two places, the flag
 * on each MemUnitBean and the id strings in the activity, and toggleId keeps the strings in step
 * with the flag. setZxtaJointMemBeans only swaps the reference; a redraw needs
 * notifyDataSetChanged.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

/**
 * 选择联名人：机构、委员两个页签共用的分组列表适配器
 * 点击成员勾选/取消，选中的ID（"id,id,"）保存在 ChooseMemberActivity 中，两个页签共用
 */
public class ChooseMemberUnit_ExLVAdapter extends MyBaseExpandableListAdapter {
    private ChooseMemberActivity context;
    private ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointMemBeans;
    /**
     * When false, member taps change nothing, so the list is read-only.
     */
    private boolean isChoose;//是否可以选择
    private String strChooseValueId;//打开页面时已选的ID
    private DisplayImageOptions options;

    public ChooseMemberUnit_ExLVAdapter(ChooseMemberActivity context, ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointMemBeans, boolean isChoose) {
        super(context);
        this.context = context;
        this.zxtaJointMemBeans = zxtaJointMemBeans;
        this.isChoose = isChoose;
        // The avatar placeholder matches the image used below when a member has no URL.
        options = GIOptions.getSlidimgeOptions(R.mipmap.img_person);
    }

    public void setStrChooseValueId(String strChooseValueId) {
        this.strChooseValueId = strChooseValueId;
    }

    public void setZxtaJointMemBeans(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointMemBeans) {
        this.zxtaJointMemBeans = zxtaJointMemBeans;
    }

    @Override
    public int getGroupCount() {
        if (zxtaJointMemBeans != null)
            return zxtaJointMemBeans.size();
        else
            return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only a null member list is treated as zero members; the outer list and the group index
        // are assumed valid.
        if (zxtaJointMemBeans.get(groupPosition).getMem_list() != null)
            return zxtaJointMemBeans.get(groupPosition).getMem_list().size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return zxtaJointMemBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return zxtaJointMemBeans.get(groupPosition).getMem_list().get(childPosition);
    }

    /**
     * 分组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_group, null);
            holder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            holder.icon_TextView.setTypeface(iconFont);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The glyph is picked from isExpanded on every bind and drawn with the iconFont typeface
        // set at inflation; the HTML font tag supplies its colour.
        if (isExpanded) {
            holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe771;</font>"));
        } else {
            holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe6b7;</font>"));
        }
        holder.name_TextView.setText(zxtaJointMemBeans.get(groupPosition).getStrName());
        // The count goes through getChildrenCount, so a group with a null member list shows 0.
        holder.count_TextView.setText(getChildrenCount(groupPosition) + "人");
        return convertView;
    }

    /**
     * 成员：头像、名称、选中标记
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_child, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check_TextView = (TextView) convertView.findViewById(R.id.tv_check);
            holder.check_TextView.setTypeface(iconFont);
            holder.message_TextView = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tel_TextView = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.mobile_TextView = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.head_ImageView = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.arrow_ImageView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listener captures this row's bean; a fresh listener on each bind keeps a
        // recycled row pointing at the member it now shows.
        final ZxtaJointMemListBean.MemUnitBean memUnitBean = zxtaJointMemBeans.get(groupPosition).getMem_list().get(childPosition);
        String strUrl = Utils.formatFileUrl(context, memUnitBean.getStrPathUrl());
        // The blank-URL branch sets the placeholder explicitly; without it a recycled row would
        // keep the previous member's avatar.
        if (GIStringUtil.isNotBlank(strUrl)) {
            ImageLoader.getInstance().displayImage(strUrl, holder.head_ImageView, options);
        } else {
            holder.head_ImageView.setImageResource(R.mipmap.img_person);
        }
        holder.name_TextView.setText(memUnitBean.getStrName());
        // The check mark follows the bean's flag, not the id string, so a member already selected
        // shows a check only if its bean is flagged.
        holder.check_TextView.setVisibility(memUnitBean.isChecked() ? View.VISIBLE : View.GONE);
        // 选择联名人时不显示电话、短信
        holder.mobile_TextView.setVisibility(View.GONE);
        holder.message_TextView.setVisibility(View.GONE);
        holder.tel_TextView.setVisibility(View.GONE);
        // The arrow is hidden too, leaving only avatar, name and check mark visible.
        holder.arrow_ImageView.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChoose)
                    return;
                String strUserId = memUnitBean.getStrUserId();
                boolean checked = !memUnitBean.isChecked();
                memUnitBean.setChecked(checked);
                // For example, with ids "a,b,", tapping the checked member b gives "a,", and
                // tapping an unchecked member c gives "a,b,c,".
                context.setStrChooseMemValueId(toggleId(context.getStrChooseMemValueId(), strUserId, checked));
                // 搜索过后确定时读取的是搜索的选中值，页签上的勾选也要记入
                if (context.isSearched())
                    context.setStrSearchValueId(toggleId(context.getStrSearchValueId(), strUserId, checked));
                // Redraws so the flipped check mark shows at once.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * 在 "id,id," 形式的字符串中加入或去掉一个ID
     */
    private static String toggleId(String strIds, String strId, boolean add) {
        // Rebuilds instead of editing: every non-empty id other than strId is copied with a
        // trailing comma, then strId is appended when add is true. A null input counts as empty,
        // empty parts and duplicates of strId are dropped, and a re-added id moves to the end.
        // Example: ("a,,b,", "b", true) splits to "a", "", "b", keeps "a," and then appends "b,"
        // to give "a,b,".
        StringBuilder builder = new StringBuilder();
        for (String id : GIStringUtil.nullToEmpty(strIds).split(",")) {
            if (id.length() > 0 && !id.equals(strId))
                builder.append(id).append(",");
        }
        if (add)
            builder.append(strId).append(",");
        return builder.toString();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list treat every member row as selectable.
        return true;
    }

    /**
     * One holder type serves both row kinds; group rows fill only the first three fields and
     * member rows the rest.
     */
    private static class ViewHolder {
        private TextView icon_TextView, name_TextView, count_TextView;
        private TextView check_TextView, message_TextView, tel_TextView, mobile_TextView;
        private RoundImageView head_ImageView;
        private ImageView arrow_ImageView;
    }
}
