/*
 * Draws each visible node of an address-book tree, working under TreeListViewAdapter, which calls
 * getConvertView once per visible node. A node with a person unit becomes a group header showing
 * its name, its child count and an expand or collapse glyph. Any other node becomes a member row
 * showing name, mobile, duty and avatar, plus a call icon when a mobile number is present. The
 * icon font and the image options are created once in the constructor and shared by all rows.
 * Clicks cast the context to CommunicationActivity, so the adapter must be built with that
 * activity.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIDensityUtil;
import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.bean.BaseUser;
import com.gartevik.ihold_zxztc.treelist.Node;
import com.gartevik.ihold_zxztc.treelist.TreeListViewAdapter;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.List;

/**
 * 功能：通讯录树形列表Adapter
 */
public class Contact_TreeLVAdapter extends TreeListViewAdapter {
    private Context context;
    /**
     * Every icon text view gets this font, so the HTML entity strings set below appear as icon
     * glyphs and not as plain characters.
     */
    private Typeface iconFont;
    /**
     * Avatar loads use these options, with the bundled person image as the default.
     */
    private DisplayImageOptions options;

    /**
     * The context must be a CommunicationActivity, because the click listeners below cast it to
     * that class.
     */
    public Contact_TreeLVAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
        iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        options = GIOptions.getSlidimgeOptions(R.mipmap.img_person);
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Both padding values are converted from dip to pixels. Group rows get only the 10 dip
        // side padding, while member rows also get 5 dip above and below.
        int leftRight = GIDensityUtil.dip2px(context, 10);
        int topBottom = GIDensityUtil.dip2px(context, 5);
        // The convertView passed in is replaced by a fresh inflation on every call, so a row
        // always gets the layout that fits its node kind, group or member.
        if (node.getPersonUnit() != null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_group, null);
            viewHolder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            viewHolder.icon_TextView.setTypeface(iconFont);
            viewHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setPadding(leftRight, 0, leftRight, 0);
        } else {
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
            //隐藏选择CheckBox
            viewHolder.check_TextView.setVisibility(View.GONE);
            viewHolder.gradeName_TextView = (TextView) convertView.findViewById(R.id.tv_gradeName);
            convertView.setPadding(leftRight, topBottom, leftRight, topBottom);
        }
        // Only the fields for the inflated layout are filled. The holder's other fields stay null.
        convertView.setTag(viewHolder);
        if (node.getPersonUnit() != null) {//绘制群分行图标
            viewHolder.name_TextView.setText(node.getName());
            // The count is the number of direct children, followed by a space; a group with 3
            // children shows "3 ".
            viewHolder.count_TextView.setText(node.getChildren().size() + " ");
            // The glyph is picked from the node's current expand state and shown in grey through
            // an HTML font tag, so it follows the state each time the row is redrawn.
            if (node.isExpand()) {
                viewHolder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe771;</font>"));
            } else {
                viewHolder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe6b7;</font>"));
            }
        } else {//绘制成员行图标
            // A member node must carry a BaseUser, since the result is used without a null check.
            BaseUser memberBean = node.getBaseUser();
            viewHolder.arrow_ImageView.setVisibility(View.GONE);
            viewHolder.name_TextView.setText(memberBean.getStrName());
            viewHolder.mobile_TextView.setText(memberBean.getStrMobile());
            String strDuty = memberBean.getStrDuty();
            // A blank duty hides the line, and a set duty makes it visible again.
            if (GIStringUtil.isBlank(strDuty)) {
                viewHolder.gradeName_TextView.setVisibility(View.GONE);
            } else {
                viewHolder.gradeName_TextView.setVisibility(View.VISIBLE);
                viewHolder.gradeName_TextView.setText(strDuty);
            }
            // Without a mobile number both action icons are hidden, so no dialog can open without
            // a number to use.
            if (GIStringUtil.isBlank(memberBean.getStrMobile())) {//空电话隐藏打电话、发短信
                viewHolder.tel_TextView.setVisibility(View.GONE);
                viewHolder.message_TextView.setVisibility(View.GONE);
            } else {//可以打电话
                viewHolder.tel_TextView.setVisibility(View.VISIBLE);
                // Mode 0 is passed to showMyDialog. The name and number are read from the node
                // when the click happens, not when the row is bound.
                viewHolder.tel_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((CommunicationActivity) context).showMyDialog(node.getBaseUser().getStrName(),
                                node.getBaseUser().getStrMobile(), 0);
                    }
                });
                //隐藏发短信
                viewHolder.message_TextView.setVisibility(View.GONE);
                // This listener uses the same dialog with mode 1.
                viewHolder.message_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((CommunicationActivity) context).showMyDialog(node.getBaseUser().getStrName(),
                                node.getBaseUser().getStrMobile(), 1);
                    }
                });
            }

            // The avatar view is forced visible on each bind.
            viewHolder.head_ImageView.setVisibility(View.VISIBLE); // 显示图片
            // formatFileUrl turns the stored path into a full URL. A null or empty result falls
            // back to the bundled person image; otherwise ImageLoader loads the image using the
            // shared options.
            String buUrl = Utils.formatFileUrl(context, memberBean.getStrPathUrl());
            if (buUrl != null && !buUrl.equals("")) {
                ImageLoader.getInstance().displayImage(buUrl, viewHolder.head_ImageView, options);
            } else {
                viewHolder.head_ImageView.setImageResource(R.mipmap.img_person);
            }
        }
        return convertView;
    }

    /**
     * Group rows use only the icon, name and count fields, and member rows use the rest.
     */
    private final class ViewHolder {
        private TextView gradeName_TextView;//职务
        private TextView tel_TextView;//电话图标
        private TextView mobile_TextView;//手机
        private TextView message_TextView;//短信图标
        private TextView name_TextView;//姓名
        private RoundImageView head_ImageView;//头像
        private ImageView arrow_ImageView;// 向右箭头
        private TextView icon_TextView;//群图标
        private TextView count_TextView;//群成员数量
        private TextView check_TextView;//选择
    }
}
