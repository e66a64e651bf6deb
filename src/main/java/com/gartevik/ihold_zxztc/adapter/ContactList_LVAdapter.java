/*
 * Shows contacts as rows of name and mobile number. Each row has three click targets, and each
 * looks up its contact by the position stored in the clicked view's id. The message icon asks for
 * the SEND_SMS permission through HiPermission and, once granted, opens an SMS composer addressed
 * to the mobile number. The phone icon hands the name and mobile to the owning fragment's
 * showMyDialog, and the row itself opens ContactRecrodListActivity with the contact's details.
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
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.slsc.ContactRecrodListActivity;
import com.gartevik.ihold_zxztc.bean.ContactPersonListBean;
import com.gartevik.ihold_zxztc.fragment.ContactPerson_Fragment;

import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * Des：通讯录列表
 */
public class ContactList_LVAdapter extends MyBaseAdapter {

    private Context context;

    private List<ContactPersonListBean.ContactPerson> contactPeoples;

    /**
     * Must be non-null, because phone-icon clicks and row clicks both call into it.
     */
    private ContactPerson_Fragment contactPerson_fragment ;


    public ContactList_LVAdapter(Context context, ContactPerson_Fragment contactPerson_fragment, List<ContactPersonListBean.ContactPerson> contactPeoples) {
        super(context);
        this.context = context;
        this.contactPerson_fragment = contactPerson_fragment;
        this.contactPeoples = contactPeoples;
    }

    public List<ContactPersonListBean.ContactPerson> getContactPeoples() {
        return contactPeoples;
    }

    /**
     * Replaces the list without redrawing, so call notifyDataSetChanged afterwards. getCount reads
     * its size, so the list must not be null.
     */
    public void setContactPeoples(List<ContactPersonListBean.ContactPerson> contactPeoples) {
        this.contactPeoples = contactPeoples;
    }

    @Override
    public int getCount() {
        return contactPeoples.size();
    }

    @Override
    public Object getItem(int i) {
        return contactPeoples.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_item_contact, null);
            holder.name_TextView = (TextView) view.findViewById(R.id.tv_name);
            holder.message_TextView = (TextView) view.findViewById(R.id.tv_message);
            // The message and phone icons are glyphs in the icon typeface taken from
            // MyBaseAdapter; the mobile view keeps the normal font.
            holder.message_TextView.setTypeface(iconFont);
            holder.tel_TextView = (TextView) view.findViewById(R.id.tv_tel);
            holder.tel_TextView.setTypeface(iconFont);
            holder.mobile_TextView = (TextView) view.findViewById(R.id.tv_mobile);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ContactPersonListBean.ContactPerson contactPeple = contactPeoples.get(i);
        holder.name_TextView.setText(contactPeple.getStrPerName());
        // The same mobile value is used as the SMS address and as the number passed to the call
        // dialog.
        holder.mobile_TextView.setText(contactPeple.getStrPerMoblie());

        // All three click targets in a row store the same position as their view id. Each onClick
        // reads that id back instead of capturing i.
        holder.message_TextView.setId(i);
        holder.message_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sendSms_position = view.getId();
                final ContactPersonListBean.ContactPerson contactPerson = contactPeoples.get(sendSms_position);
                // Only onGuarantee acts. onClose, onFinish and onDeny are empty, so a refused
                // permission leaves the click with no effect.
                HiPermission.create(context)
                        .checkSinglePermission(Manifest.permission.SEND_SMS, new PermissionCallback() {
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
                                //启动相应发信息界面
                                Uri uri = Uri.parse("smsto:" + contactPerson.getStrPerMoblie());
                                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                context.startActivity(sendIntent);
                            }
                        });



            }
        });

        holder.tel_TextView.setId(i);
        holder.tel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sendTel_position = view.getId();
                ContactPersonListBean.ContactPerson contactPerson = contactPeoples.get(sendTel_position);
                // The fragment owns the dialog, and the 0 is passed through unchanged.
                contactPerson_fragment.showMyDialog(contactPerson.getStrPerName(), contactPerson.getStrPerMoblie(), 0);
            }
        });

        view.setId(i);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkPosition = v.getId();
                ContactPersonListBean.ContactPerson contactPerson = contactPeoples.get(checkPosition);
                Intent intent = new Intent(context, ContactRecrodListActivity.class);
                Bundle bundle = new Bundle();
                String strId = contactPerson.getStrId();
                String strPerName = contactPerson.getStrPerName();
                String strUrl = contactPerson.getStrUrl();
                // These keys are the ones the receiving activity reads, so renaming one here needs
                // the same change there. This list always sets isShowAddBtn to true.
                bundle.putBoolean("isShowAddBtn", true);
                bundle.putString("strId", strId);
                bundle.putString("headTitle", strPerName);
                bundle.putString("strUrl", strUrl);

                intent.putExtras(bundle);
                // Started through the fragment rather than through the adapter's context.
                contactPerson_fragment.startActivity(intent);
            }
        });


        return view;
    }


    private class ViewHolder {
        private TextView name_TextView;
        private TextView message_TextView;
        private TextView tel_TextView;
        private TextView mobile_TextView;
    }

}
