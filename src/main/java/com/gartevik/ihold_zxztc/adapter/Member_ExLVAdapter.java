/*
 * Feeds an expandable list of member groups. Each group row shows the group name and member count,
 * and each child row shows one member's photo, name, a check mark and, when enabled, a mobile
 * number with SMS and call buttons. Flags set after construction (choose, chat, commissioner,
 * phone book, paved) decide what a row shows and what a tap does. In choose mode a tap toggles the
 * member's checked flag and edits two comma-terminated strings of chosen names and ids, which
 * callers read back through the getters. Otherwise a tap opens a chat or a member screen, and
 * click handlers read row positions from view tags to find the member when clicked.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class Member_ExLVAdapter extends MyBaseExpandableListAdapter {
    /**
     * Chosen member names, each followed by a comma: selecting A and then B gives "A,B,". Starts
     * empty and changes only through child-row taps in choose mode or through the setter.
     */
    private String strChooseValue="";
    /**
     * Chosen user ids, built in step with strChooseValue, so the n-th id belongs to the n-th name.
     */
    private String strChooseValueId="";
    private Context context;
    private List<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointMemBeans;
    private boolean isChoose;//是否可以选择成员
    private boolean isWYContact=false;//点击成员时是否发起聊天
    private boolean isCommissioner;//是否是委员
    private boolean isMobileBook;//是否打开手机通讯录
    private boolean isPaved=false;//是否展开所有
    /**
     * Filled by setPaved with the name of each group, in list order.
     */
    private List<String>groupNames=new ArrayList<>();
    private DisplayImageOptions options;

    public Member_ExLVAdapter(Context context, List<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointMemBeans, boolean isChoose) {
        super(context);
        this.context = context;
        this.zxtaJointMemBeans = zxtaJointMemBeans;
        this.isChoose = isChoose;
        // Image loader options built from the default person image, which getChildView also shows
        // when a member has no photo URL.
        options = GIOptions.getSlidimgeOptions(R.mipmap.img_person);
    }
    public void setCommissioner(boolean commissioner) {
        isCommissioner = commissioner;
    }

    public boolean isMobileBook() {
        return isMobileBook;
    }

    public void setMobileBook(boolean mobileBook) {
        isMobileBook = mobileBook;
    }

    /**
     * Besides setting the flag, records the name of every group currently held, so the member list
     * must already be set when this is called. A later setZxtaJointMemBeans does not refresh these
     * names.
     */
    public void setPaved(boolean paved) {
        isPaved = paved;
        for (ZxtaJointMemListBean.ZxtaJointMemBean bean:zxtaJointMemBeans){
            groupNames.add(bean.getStrName());
        }
    }
    public List<String> getGroupNames() {
        return groupNames;
    }
    /**
     * Only swaps the reference; the list redraws once notifyDataSetChanged is called.
     */
    public void setZxtaJointMemBeans(List<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointMemBeans) {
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

    public void setWYContact(boolean WYContact) {
        isWYContact = WYContact;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the adapter can be attached before data arrives.
        if (zxtaJointMemBeans != null)
            return zxtaJointMemBeans.size();
        else
            return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose member list is null counts as having no children. The group list itself
        // must be non-null here.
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
        // Assumes the group's member list is non-null, which getChildrenCount reporting a non-zero
        // count ensures.
        return zxtaJointMemBeans.get(groupPosition).getMem_list().get(childPosition);
    }

    /**
     * 组成员
     * @param groupPosition
     * @param isExpanded
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row. A recycled row reuses the holder from
        // its tag, so every property below must be set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_group, null);
            holder.icon_TextView = convertView.findViewById(R.id.tv_icon);
            // Icon glyphs are drawn with the icon font inherited from the base adapter.
            holder.icon_TextView.setTypeface(iconFont);
            holder.name_TextView = convertView.findViewById(R.id.tv_name);
            holder.count_TextView = convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // In paved mode a group acts as a plain section header: tinted background, with no expand
        // icon and no count.
        if (isPaved) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.font_expend));
            holder.icon_TextView.setVisibility(View.GONE);
            holder.count_TextView.setVisibility(View.GONE);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.icon_TextView.setVisibility(View.VISIBLE);
            holder.count_TextView.setVisibility(View.VISIBLE);
            // The icon shows one grey glyph while the group is expanded and another while it is
            // collapsed.
            if (isExpanded) {
                holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe771;</font>"));
            } else {
                holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe6b7;</font>"));
            }
        }
        ZxtaJointMemListBean.ZxtaJointMemBean infoBean = zxtaJointMemBeans.get(groupPosition);
        holder.name_TextView.setText(infoBean.getStrName());
        // The count label is the child count followed by 人, so a group of five members shows "5人".
        holder.count_TextView.setText(getChildrenCount(groupPosition)+"人");
        return convertView;
    }

    /**
     * 子成员
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Same recycling scheme as getGroupView, using the child layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_child, null);
            holder.name_TextView = convertView.findViewById(R.id.tv_name);
            holder.check_TextView = convertView.findViewById(R.id.tv_check);//选中
            holder.check_TextView.setTypeface(iconFont);
            holder.message_TextView = convertView.findViewById(R.id.tv_message);
            holder.message_TextView.setTypeface(iconFont);
            holder.tel_TextView = convertView.findViewById(R.id.tv_tel);
            holder.tel_TextView.setTypeface(iconFont);
            holder.head_ImageView = convertView.findViewById(R.id.iv_head);
            holder.arrow_ImageView = convertView.findViewById(R.id.iv_arrow);
            holder.mobile_TextView = convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZxtaJointMemListBean.MemUnitBean unitBean = zxtaJointMemBeans.get(groupPosition).getMem_list().get(childPosition);
        holder.head_ImageView.setVisibility(View.VISIBLE);
        // The stored path is turned into a full URL. A null or empty result falls back to the
        // default image, so a recycled row does not keep another member's photo.
        String strUrl = Utils.formatFileUrl(context, unitBean.getStrPathUrl());
        if (strUrl != null && !strUrl.equals("")) {
            ImageLoader.getInstance().displayImage(strUrl, holder.head_ImageView, options);
        } else {
            holder.head_ImageView.setImageResource(R.mipmap.img_person);
        }
        holder.name_TextView.setText(unitBean.getStrName());
        // The check mark mirrors the member's checked flag, which choose-mode taps toggle.
        if (unitBean.isChecked())
            holder.check_TextView.setVisibility(View.VISIBLE);
        else
            holder.check_TextView.setVisibility(View.GONE);
        holder.arrow_ImageView.setVisibility(View.GONE);
        // Stores the position as "group,child" text, such as "2,5", on both buttons. Their click
        // handlers split and parse it to look up the member at click time.
        holder.tel_TextView.setTag(groupPosition+","+childPosition);
        holder.message_TextView.setTag(groupPosition+","+childPosition);
        // The contact controls appear only when chat, commissioner or phone-book mode is on and
        // the member has a mobile number; otherwise all three are hidden.
        if (!isWYContact&&!isCommissioner&&!isMobileBook){
            holder.mobile_TextView.setVisibility(View.GONE);
            holder.message_TextView.setVisibility(View.GONE);
            holder.tel_TextView.setVisibility(View.GONE);
        }else {
            String mobile=unitBean.getStrMobile();
            if (GIStringUtil.isNotEmpty(mobile)){
                holder.mobile_TextView.setVisibility(View.VISIBLE);
                holder.message_TextView.setVisibility(View.VISIBLE);
                holder.tel_TextView.setVisibility(View.VISIBLE);
                holder.mobile_TextView.setText(mobile);
                holder.mobile_TextView.setTypeface(iconFont);
                // Requests SMS permission and, once it is granted, opens a messaging screen
                // addressed to the member's mobile number. Denying or closing the request does
                // nothing.
                holder.message_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String position= (String) v.getTag();
                        String[] strPosition=position.split(",");
                        int groupPosition = Integer.parseInt(strPosition[0]);
                        int childPosition = Integer.parseInt(strPosition[1]);
                        CommunicationActivity activity = (CommunicationActivity) context;
                        ZxtaJointMemListBean.MemUnitBean memUnitBean = zxtaJointMemBeans.get(groupPosition).getMem_list().get(childPosition);
                        HiPermission.create(context).checkSinglePermission(Manifest.permission.SEND_SMS, new PermissionCallback() {

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDeny(String permission, int position) {

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                Uri uri = Uri.parse("smsto:" + memUnitBean.getStrMobile());
                                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                context.startActivity(sendIntent);
                            }
                        });
                    }
                });
                // Requires the context to be a CommunicationActivity and passes the member's name
                // and mobile number to its showMyDialog, with 0 as the third argument.
                holder.tel_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String position= (String) v.getTag();
                        String[] strPosition=position.split(",");
                        int groupPosition = Integer.parseInt(strPosition[0]);
                        int childPosition = Integer.parseInt(strPosition[1]);
                        CommunicationActivity activity = (CommunicationActivity) context;
                        ZxtaJointMemListBean.MemUnitBean memUnitBean = zxtaJointMemBeans.get(groupPosition).getMem_list().get(childPosition);
                        activity.showMyDialog(memUnitBean.getStrName(),memUnitBean.getStrMobile(),0);
                    }
                });
            }else {
                holder.mobile_TextView.setVisibility(View.GONE);
                holder.message_TextView.setVisibility(View.GONE);
                holder.tel_TextView.setVisibility(View.GONE);
            }
        }

        // Positions are stored under id keys, so they sit alongside the ViewHolder kept in the
        // plain tag without replacing it.
        convertView.setTag(R.id.tag_gpos, groupPosition);
        convertView.setTag(R.id.tag_cpos, childPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int groupPosition= (int) v.getTag(R.id.tag_gpos);
                int childPosition= (int) v.getTag(R.id.tag_cpos);
                ZxtaJointMemListBean.MemUnitBean MemUnitBean = zxtaJointMemBeans.get(groupPosition).getMem_list().get(childPosition);
                int intUserRole = MemUnitBean.getIntUserRole();
                Utils.getUserRole(intUserRole);
                // In choose mode a tap only toggles the selection; it never navigates.
                if (isChoose) {
                    String id = MemUnitBean.getStrUserId();
                    String strName = MemUnitBean.getStrName();
                    // Clicking again deselects the member and removes its whole entry from the
                    // stored names and ids.
                    if (MemUnitBean.isChecked()) {
                        MemUnitBean.setChecked(false);
                        strChooseValue = Utils.removeEntry(strChooseValue, strName);
                        strChooseValueId = Utils.removeEntry(strChooseValueId, id);
                    } else {
                        // Selecting appends the name and id, each with a trailing comma, so both
                        // strings stay in the same order.
                        strChooseValue += strName + ",";
                        strChooseValueId += id + ",";
                        MemUnitBean.setChecked(true);
                    }
                    // Writes the member back into its slot and redraws, so the check mark follows
                    // the new state.
                    zxtaJointMemBeans.get(groupPosition).getMem_list().set(childPosition,MemUnitBean);
                    notifyDataSetChanged();
                } else {
                    // Outside choose mode the member's user id is handed on. Chat mode opens a
                    // chat, phone-book mode opens the base info screen flagged private, and any
                    // other mode opens the member detail screen.
                    Bundle bundle = new Bundle();
                    Intent intent=new Intent();
                    bundle.putString("strUserId", MemUnitBean.getStrUserId());
                    if (isWYContact){
                        // A blank strId starts a group chat with the user id as the target; a
                        // non-blank one starts a private chat with that user.
                        if (GIStringUtil.isBlank(MemUnitBean.getStrId())){
                            RongIM.getInstance().startGroupChat(context,MemUnitBean.getStrUserId(),MemUnitBean.getStrName());
                        }else {
                            RongIM.getInstance().startPrivateChat(context, MemUnitBean.getStrUserId(), MemUnitBean.getStrName());
                        }
                    }else{
                        if (isMobileBook){
                            bundle.putBoolean("isPrivate",true);
                            intent.setClass(context,MemberBaseInfoActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else {
                            intent.setClass(context, MemberDetaillActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        return convertView;
    }
    /**
     * Every group and child reports id 0, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared by group and child rows: group rows fill icon, name and count, and child rows fill
     * name and the remaining fields.
     */
    private static class ViewHolder {
        private TextView icon_TextView;
        private TextView name_TextView;
        private TextView count_TextView;
        private TextView mobile_TextView;//手机号码
        private TextView message_TextView;//短信按钮
        private TextView tel_TextView;//电话按钮
        private TextView check_TextView;//选中
        private RoundImageView head_ImageView;
        private ImageView arrow_ImageView;
    }
}
