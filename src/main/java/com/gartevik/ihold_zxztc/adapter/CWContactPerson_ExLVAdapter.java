/*
 * Shows contact groups in an ExpandableListView, where each group's children come from its
 * tempList. Group rows show an expand or collapse glyph, the group name and the child count. Child
 * rows show a person's name and mobile number, and their message and call buttons appear only when
 * a mobile number is present. Each row stores its group and child positions in view tags, and the
 * click handlers read them back at click time so that a recycled row acts on the contact it
 * currently shows. Tapping a message button opens an SMS compose screen after a SEND_SMS check.
 * Tapping a call button hands off to the owning fragment's dialog. Tapping the row opens the
 * contact record list.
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

import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.slsc.ContactRecrodListActivity;
import com.gartevik.ihold_zxztc.bean.ContactPersonListBean;
import com.gartevik.ihold_zxztc.fragment.CWContactPerson_Fragment;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class CWContactPerson_ExLVAdapter extends MyBaseExpandableListAdapter {
    private Context context;
    /**
     * Groups in display order; each group's children are its tempList. A null list gives zero
     * groups.
     */
    private List<ContactPersonListBean.ContactPerson> contactPersonList;
    /**
     * Owning fragment; the call button delegates to its showMyDialog.
     */
    private CWContactPerson_Fragment fragment;

    public CWContactPerson_ExLVAdapter(Context context, CWContactPerson_Fragment fragment, List<ContactPersonListBean.ContactPerson> contactPersonList) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        this.contactPersonList = contactPersonList;
    }

    public List<ContactPersonListBean.ContactPerson> getContactPersonList() {
        return contactPersonList;
    }

    public void setContactPersonList(List<ContactPersonListBean.ContactPerson> contactPersonList) {
        this.contactPersonList = contactPersonList;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not stable, which matches getGroupId and getChildId returning 0 for every
        // position.
        return false;
    }

    @Override
    public int getGroupCount() {
        if (contactPersonList != null) {
            return contactPersonList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group at groupPosition must exist, but a null tempList counts as zero children
        // rather than failing.
        if (contactPersonList.get(groupPosition).getTempList() != null) {
            return contactPersonList.get(groupPosition).getTempList().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contactPersonList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contactPersonList.get(groupPosition).getTempList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0, which is acceptable only because hasStableIds returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_group, null);

            viewHolder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            // The iconFont typeface is inherited from the base adapter. It is applied once, when
            // the row is inflated, and recycled rows keep it.
            viewHolder.icon_TextView.setTypeface(iconFont);
            viewHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The background is reapplied on every bind, so a recycled group row always ends up white.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        viewHolder.icon_TextView.setVisibility(View.VISIBLE);
        viewHolder.count_TextView.setVisibility(View.VISIBLE);
        // Two different glyph entities in the same font colour are chosen by isExpanded, so the
        // icon follows the group's expanded state on each redraw.
        if (isExpanded) {
            viewHolder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe771;</font>"));
        } else {
            viewHolder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe6b7;</font>"));
        }

        ContactPersonListBean.ContactPerson contactPerson = contactPersonList.get(groupPosition);
        viewHolder.name_TextView.setText(contactPerson.getStrName());
        // The count comes from getChildrenCount, so a group whose tempList is null shows 0
        // followed by the suffix.
        viewHolder.count_TextView.setText(getChildrenCount(groupPosition) + "人");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_child, null);
            viewHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);

            viewHolder.check_TextView = (TextView) convertView.findViewById(R.id.tv_check);
            viewHolder.check_TextView.setTypeface(iconFont);
            viewHolder.message_TextView = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.message_TextView.setTypeface(iconFont);
            viewHolder.tel_TextView = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.tel_TextView.setTypeface(iconFont);

            viewHolder.head_ImageView = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.arrow_ImageView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.mobile_TextView = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The contact is resolved from the same group and child indices that getChild uses.
        ContactPersonListBean.ContactPerson contactPerson = contactPersonList.get(groupPosition).getTempList().get(childPosition);
        // The head image, check mark and arrow are hidden on every bind, because this list never
        // uses them but the child layout includes them.
        viewHolder.head_ImageView.setVisibility(View.GONE);
        viewHolder.name_TextView.setText(contactPerson.getStrPerName());
        viewHolder.check_TextView.setVisibility(View.GONE);
        viewHolder.arrow_ImageView.setVisibility(View.GONE);
        // The positions are encoded as "group,child" text, for example "1,3" for the fourth child
        // of the second group. The click handlers parse this tag instead of capturing the method
        // parameters, so a recycled button resolves the row it currently shows.
        viewHolder.tel_TextView.setTag(groupPosition + "," + childPosition);
        viewHolder.message_TextView.setTag(groupPosition + "," + childPosition);
        String mobile = contactPerson.getStrPerMoblie();
        // Only a non-empty mobile number shows the number, message and call views and installs
        // their listeners; otherwise all three are hidden.
        if (GIStringUtil.isNotEmpty(mobile)) {
            viewHolder.mobile_TextView.setVisibility(View.VISIBLE);
            viewHolder.message_TextView.setVisibility(View.VISIBLE);
            viewHolder.tel_TextView.setVisibility(View.VISIBLE);
            viewHolder.mobile_TextView.setText(mobile);
            viewHolder.mobile_TextView.setTypeface(iconFont);
            viewHolder.message_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Splits the tag, so "1,3" becomes ["1", "3"], which is then parsed into the
                    // two indices.
                    String[] pos = ((String) view.getTag()).split(",");
                    int groupPosition = Integer.parseInt(pos[0]);
                    int childPosition = Integer.parseInt(pos[1]);
                    final ContactPersonListBean.ContactPerson mem = CWContactPerson_ExLVAdapter.this.contactPersonList.get(groupPosition).getTempList().get(childPosition);
                    // Asks HiPermission for SEND_SMS. Only onGuarantee acts, and onClose, onFinish
                    // and onDeny do nothing, so the compose screen opens only from that callback.
                    HiPermission.create(context).checkSinglePermission(Manifest.permission.SEND_SMS, new PermissionCallback() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onGuarantee(String permisson, int position) {
                            // A smsto: URI with ACTION_SENDTO opens a compose screen addressed to
                            // the number without sending anything.
                            Uri uri = Uri.parse("smsto:" + mem.getStrPerMoblie());
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onDeny(String permisson, int position) {

                        }
                    });

                }
            });
            viewHolder.tel_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] pos = ((String) view.getTag()).split(",");
                    int groupPosition = Integer.parseInt(pos[0]);
                    int childPosition = Integer.parseInt(pos[1]);
                    // Calling requests no permission here; the contact's name and number go to the
                    // fragment's dialog with 0 as the third argument.
                    final ContactPersonListBean.ContactPerson contactPerson = contactPersonList.get(groupPosition).getTempList().get(childPosition);
                    fragment.showMyDialog(contactPerson.getStrPerName(), contactPerson.getStrPerMoblie(), 0);
                }
            });
        } else {
            viewHolder.mobile_TextView.setVisibility(View.GONE);
            viewHolder.message_TextView.setVisibility(View.GONE);
            viewHolder.tel_TextView.setVisibility(View.GONE);
        }

        // Positions are stored under separate id keys because the plain tag already holds the
        // ViewHolder; keyed tags sit beside it without replacing it.
        convertView.setTag(R.id.tag_gpos, groupPosition);
        convertView.setTag(R.id.tag_cpos, childPosition);

        // The listener is replaced on every bind and reads its positions from the keyed tags, so
        // it always targets the row's current contact.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyed tags hold boxed Integers, which unbox here to the indices set at bind
                // time.
                int groupPosition = (int) view.getTag(R.id.tag_gpos);
                int childPosition = (int) view.getTag(R.id.tag_cpos);
                ContactPersonListBean.ContactPerson contactPerson = contactPersonList.get(groupPosition).getTempList().get(childPosition);
                Intent intent = new Intent(context, ContactRecrodListActivity.class);
                Bundle bundle = new Bundle();
                // The add button is requested only for children of the first group; every other
                // group passes false.
                if (groupPosition == 0) {
                    bundle.putBoolean("isShowAddBtn", true);
                } else {
                    bundle.putBoolean("isShowAddBtn", false);
                }
                // The record list receives the contact's URL and id, and the person's name is
                // passed as the screen title.
                bundle.putString("strUrl", contactPerson.getStrUrl());
                bundle.putString("strId", contactPerson.getStrId());
                bundle.putString("headTitle", contactPerson.getStrPerName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both group and child rows; each kind of row fills and uses only its
     * own subset of fields.
     */
    private static class ViewHolder {
        private TextView icon_TextView;
        private TextView name_TextView;
        private TextView count_TextView;
        private TextView check_TextView;
        private TextView message_TextView;
        private TextView tel_TextView;
        private TextView mobile_TextView;
        private ImageView arrow_ImageView;
        private RoundImageView head_ImageView;
    }
}
