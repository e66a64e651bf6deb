/*
 * Fills a list of member contacts, one row per MemUnitBean, and reuses inflated rows through a
 * ViewHolder stored as the view tag. For each row, getView loads the avatar and shows the name.
 * When the member has a mobile number, it also shows that number with call and message icons, and
 * it shows a check mark for checked members. It attaches three tap handlers: the call icon asks
 * the hosting CommunicationActivity to show a dialog, the message icon opens an SMS composer once
 * the SEND_SMS permission is granted, and the row itself opens MemberBaseInfoActivity for that
 * member.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class SZXContactAdapter extends BaseAdapter {
    private Activity activity;
    private List<ZxtaJointMemListBean.MemUnitBean> objSimpleList;
    private final DisplayImageOptions options;
    /**
     * Icon font loaded once in the constructor and applied to the check, message and call views,
     * so those TextViews draw glyphs from iconfont.ttf.
     */
    private final Typeface iconFont;


    public SZXContactAdapter(Activity context, List<ZxtaJointMemListBean.MemUnitBean> objSimpleList) {
        this.activity = context;
        this.objSimpleList = objSimpleList;
        this.options = GIOptions.getSlidimgeOptions(R.mipmap.img_person);
        // The font is read from the app assets at construction, and Typeface.createFromAsset
        // throws if the asset is missing, so the adapter cannot be built without that file.
        this.iconFont = Typeface.createFromAsset(activity.getAssets(), "iconfont/iconfont.ttf");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (this.objSimpleList != null) {
            return this.objSimpleList.size();
        } else return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its views and sets the icon font; recycled rows
        // reuse the holder from the tag, so every visibility and text below must be set again on
        // each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_exlv_item_member_child, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check_TextView = (TextView) convertView.findViewById(R.id.tv_check);
            holder.check_TextView.setTypeface(this.iconFont);
            holder.message_TextView = (TextView) convertView.findViewById(R.id.tv_message);
            holder.message_TextView.setTypeface(this.iconFont);
            holder.tel_TextView = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.tel_TextView.setTypeface(this.iconFont);
            holder.head_ImageView = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.arrow_ImageView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.mobile_TextView = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        final ZxtaJointMemListBean.MemUnitBean memListBean = objSimpleList.get(position);
        // Forced visible on every bind because a recycled row may carry any earlier state.
        holder.head_ImageView.setVisibility(View.VISIBLE);
        String strUrl = Utils.formatFileUrl(activity, memListBean.getStrPathUrl());
        // A null or empty formatted URL falls back to the bundled person image; otherwise
        // ImageLoader loads the picture with the options built in the constructor.
        if (strUrl == null || strUrl.equals("")) holder.head_ImageView.setImageResource(R.mipmap.img_person);
        else ImageLoader.getInstance().displayImage(strUrl, holder.head_ImageView, options);
        holder.name_TextView.setText(memListBean.getStrName());
        // The number, the call icon and the message icon are shown or hidden together, so a member
        // without a mobile number gets no call or SMS action.
        if (GIStringUtil.isNotBlank(memListBean.getStrMobile())) {
            holder.mobile_TextView.setVisibility(View.VISIBLE);
            holder.mobile_TextView.setText(memListBean.getStrMobile());
            holder.tel_TextView.setVisibility(View.VISIBLE);
            holder.message_TextView.setVisibility(View.VISIBLE);
        }else {
            holder.mobile_TextView.setVisibility(View.GONE);
            holder.tel_TextView.setVisibility(View.GONE);
            holder.message_TextView.setVisibility(View.GONE);
        }
        if (memListBean.isChecked()) holder.check_TextView.setVisibility(View.VISIBLE);
        else holder.check_TextView.setVisibility(View.GONE);
        // The arrow is hidden on every bind, so it never shows in this list.
        holder.arrow_ImageView.setVisibility(View.GONE);

        // The listener is replaced on every bind so it captures the current row's bean; the cast
        // requires the hosting activity to be a CommunicationActivity, and any other host throws
        // ClassCastException on tap.
        holder.tel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommunicationActivity) activity).showMyDialog(memListBean.getStrName(), memListBean.getStrMobile(), 0);
            }
        });
        holder.message_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The composer opens only from onGuarantee; if the permission is denied or the
                // prompt is closed, the other callbacks do nothing and no SMS screen appears.
                HiPermission.create(activity).checkSinglePermission("android.permission.SEND_SMS", new PermissionCallback() {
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
                        // For a mobile of 13800000000 the URI becomes smsto:13800000000, which
                        // ACTION_SENDTO hands to an SMS app with that recipient filled in.
                        Uri uri = Uri.parse("smsto:" + memListBean.getStrMobile());
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        activity.startActivity(it);
                    }
                });
            }
        });
        // A tap elsewhere on the row opens the member info screen, passing the user id under
        // strUserId and isPrivate set to true.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("strUserId", memListBean.getStrUserId());
                GILogUtil.log_e("memListBean.getStrUserId()"+memListBean.getStrUserId());
                bundle.putBoolean("isPrivate", true);
                intent.setClass(activity, MemberBaseInfoActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        private RoundImageView head_ImageView;
        private TextView name_TextView, icon_TextView, count_TextView,mobile_TextView;
        private TextView check_TextView,message_TextView,tel_TextView;
        private ImageView arrow_ImageView;
    }

}
