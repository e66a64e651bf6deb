/*
 * Binds an expandable list of attendees: each group is an AttendPersonList with a name and head
 * count, and each child is an AttendPerson showing an avatar, a name and an attendance state.
 * Groups are drawn either as plain section headers or as collapsible rows, depending on the mode
 * set through setPaved. When a person's row allows changes, tapping the state label gathers that
 * person's attachment files and the surrounding meeting or activity details into a Bundle. It then
 * opens MeetingActivitiesSignActivity through the owning fragment, so the result comes back to
 * that fragment. The list, fragment and detail beans are all held by reference from the
 * constructor.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIMyIntent;
import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesSignActivity;
import com.gartevik.ihold_zxztc.bean.ActivityViewBean;
import com.gartevik.ihold_zxztc.bean.AttendPersonListBean;
import com.gartevik.ihold_zxztc.bean.MeetingViewBean;
import com.gartevik.ihold_zxztc.bean.ObjFileBean;
import com.gartevik.ihold_zxztc.fragment.AttendPersonListFragment;
import com.gartevik.ihold_zxztc.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description ：列表式扩展
 */
public class Mem_ExLVAdapter extends MyBaseExpandableListAdapter {
    private Context context;
    /**
     * The click handler reads activityViewBean first and falls back to this one; if both are null,
     * the Bundle carries only the person fields.
     */
    private MeetingViewBean meetingViewBean;
    private ActivityViewBean activityViewBean;
    /**
     * Shared with the caller by reference; every count and every bind reads it directly.
     */
    private ArrayList<AttendPersonListBean.AttendPersonList> objMemListBeen;
    private DisplayImageOptions options;    //图片加载相关
    /**
     * Passed unchanged into the edit screen's Bundle under the key "sign".
     */
    private int sign;

    /**
     * False by default, so groups draw as collapsible rows until setPaved(true) is called.
     */
    private boolean isPaved;    //是平铺还是扩展,true平铺
    /**
     * Filled only by setPaved, from each group's getStrName(), in list order.
     */
    private List<String> groupNames = new ArrayList<>();    //组名

    private Meet_Active_DetailActivity activity;
    /**
     * Rebuilt on each tap of an editable state label and sent as the "FileList" extra.
     */
    private ArrayList<ObjFileBean> objFileBeans;    //请假缺席文件
    AttendPersonListFragment fragment;

    public Mem_ExLVAdapter(Context context, AttendPersonListFragment fragment, ArrayList<AttendPersonListBean.AttendPersonList> objMemListBeen,
                           ActivityViewBean activityViewBean, MeetingViewBean meetingViewBean, int sign) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        // The context must be a Meet_Active_DetailActivity, or this cast throws ClassCastException
        // during construction.
        this.activity = (Meet_Active_DetailActivity) context;
        this.objMemListBeen = objMemListBeen;
        this.activityViewBean = activityViewBean;
        this.meetingViewBean = meetingViewBean;
        this.sign = sign;
        // Avatar loads use options built around the img_person resource; a missing URL is handled
        // separately in getChildView with a different icon.
        options = GIOptions.getSlidimgeOptions(R.mipmap.img_person);
    }

    /**
     * Switches the group drawing mode and appends the name of each current group to groupNames, in
     * list order.
     */
    public void setPaved(boolean paved) {
        isPaved = paved;
        for (AttendPersonListBean.AttendPersonList objMemListBean : objMemListBeen) {
            groupNames.add(objMemListBean.getStrName());
        }
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the framework never asks getChildrenCount about a
        // group, and that method needs no list null check.
        if (objMemListBeen != null) {
            return objMemListBeen.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as empty instead of throwing.
        if (objMemListBeen.get(groupPosition).getStrList() != null) {
            return objMemListBeen.get(groupPosition).getStrList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return objMemListBeen.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return objMemListBeen.get(groupPosition).getStrList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return super.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return super.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return super.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and cached only when no recycled row is given; recycled rows reuse
        // the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_group, null);
            holder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            holder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            // The icon view uses iconFont from the base adapter, so the entity strings set below
            // draw as glyphs.
            holder.icon_TextView.setTypeface(iconFont);
            holder.groupName_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility and background are set on every bind because a recycled row may have been
        // drawn in the other mode. In paved mode the arrow and count are hidden and the row takes
        // the header color.
        if (isPaved) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.font_expend));
            holder.icon_TextView.setVisibility(View.GONE);
            holder.count_TextView.setVisibility(View.GONE);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.icon_TextView.setVisibility(View.VISIBLE);
            holder.count_TextView.setVisibility(View.VISIBLE);
            // One grey glyph is shown while the group is open and another while it is closed.
            if (isExpanded) {
                holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe771;</font>"));
            } else {
                holder.icon_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe6b7;</font>"));
            }
        }
        AttendPersonListBean.AttendPersonList objMemListBean = objMemListBeen.get(groupPosition);
        holder.groupName_TextView.setText(objMemListBean.getStrKeyName());
        // Example: a key count of 12 shows as "12人".
        holder.count_TextView.setText(objMemListBean.getStrKeyCount() + "人");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_attend_person, null);
            holder.head_ImageView = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.chidName_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.attend_TextView = (TextView) convertView.findViewById(R.id.tv_attend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttendPersonListBean.AttendPerson strList = objMemListBeen.get(groupPosition).getStrList().get(childPosition);
        int intModify = strList.getIntModify();//1有权限修改，0无

        holder.head_ImageView.setVisibility(View.VISIBLE);
        String headUrl = Utils.formatFileUrl(context, strList.getStrPathUrl());
        // A null or empty formatted URL shows the default contact icon instead of starting an
        // image load.
        if (headUrl == null || headUrl.equals("")) {
            holder.head_ImageView.setImageResource(R.mipmap.icon_default_contact);
        } else {
            ImageLoader.getInstance().displayImage(headUrl, holder.head_ImageView, options);
        }

        holder.chidName_TextView.setText(strList.getStrName());

        //参会状态
        int intAttend = strList.getIntAttend();

        // A value of 0 shows 请假 in orange and 1 shows 出席 in green. Every other value, including
        // negatives, shows 缺席 in red.
        if (intAttend == 0) {
            holder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_orange));
            holder.attend_TextView.setText("请假");
        } else if (intAttend == 1) {
            holder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_green));
            holder.attend_TextView.setText("出席");
        } else {
            holder.attend_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_red));
            holder.attend_TextView.setText("缺席");
        }

        // The arrow is fetched on every bind and given explicit bounds, because
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // them.
        Drawable drawable_arrow_right = context.getResources().getDrawable(R.mipmap.icon_arrow_list);
        drawable_arrow_right.setBounds(0, 0, drawable_arrow_right.getIntrinsicWidth(), drawable_arrow_right.getIntrinsicHeight());
        if (intModify == 1) {  //有权限修改
            // Clearing the tint undoes the white tint that a recycled non-editable row may have
            // left on the arrow.
            holder.attend_TextView.setCompoundDrawableTintList(null);
            holder.attend_TextView.setCompoundDrawables(null, null, drawable_arrow_right, null);
            // Positions are stored on the label as "group,child" text, for example "2,5", so the
            // listener can look the person up again when tapped.
            holder.attend_TextView.setTag(groupPosition + "," + childPosition);
            holder.attend_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: the tag "2,5" splits into group 2 and child 5.
                    String[] tags = ((String) view.getTag()).split(",");

                    int groupPosition = Integer.parseInt(tags[0]);
                    int childPosition = Integer.parseInt(tags[1]);

                    AttendPersonListBean.AttendPerson strList = objMemListBeen.get(groupPosition).getStrList().get(childPosition);
                    // A new list is made on each tap. Each attachment bean is changed in place,
                    // taking the formatted URL and a MIME type, before it is added.
                    objFileBeans = new ArrayList<>();
                    if (strList.getAffix() != null && strList.getAffix().size() > 0) {
                        for (int i = 0; i < strList.getAffix().size(); i++) {
                            ObjFileBean fileBean = strList.getAffix().get(i);
                            fileBean.setStrFile_url(Utils.formatFileUrl(activity, strList.getAffix().get(i).getStrFile_url()));
                            // The MIME type comes from a File built on the URL read back from the
                            // bean after the previous line stored the formatted one.
                            fileBean.setStrFile_Type(GIMyIntent.getMIMEType(new File(strList.getAffix().get(i).getStrFile_url())));
                            objFileBeans.add(fileBean);
                        }
                    }

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(activity, MeetingActivitiesSignActivity.class);
                    bundle.putString("strAttendId", strList.getStrId()); //参会人员的id

                    bundle.putString("headTitle", "修改参与状态");
                    bundle.putInt("sign", sign);
                    bundle.putString("leaveTypeId", strList.getStrAbsentType()); //请假类型
                    bundle.putString("strReason", strList.getStrReason());
                    bundle.putBoolean("isWorker", true);
                    bundle.putSerializable("FileList", objFileBeans);

                    // The activity bean wins when both beans are set; with neither set, no event
                    // name, dates, place, id, type or state is sent.
                    if (activityViewBean != null) {
                        bundle.putBoolean("isFromDetail", true);
                        bundle.putString("strName", activityViewBean.getStrAtName());
                        bundle.putString("strStartDate", activityViewBean.getStrStartDate());
                        bundle.putString("strEndDate", activityViewBean.getStrEndDate());
                        bundle.putString("strPlace", activityViewBean.getStrPlace());
                        bundle.putString("strId", activityViewBean.getStrId());
                        bundle.putString("strType", activityViewBean.getStrMtType());
                        // Activities send an empty member type, while meetings send their own.
                        bundle.putString("strMemType", "");
                        // The state uses the intAttend captured when the row was bound, not a
                        // value re-read from strList at click time.
                        bundle.putString("state", Utils.getAttendST(intAttend)); //参与状态
                    } else if (meetingViewBean != null) {
                        bundle.putBoolean("isFromDetail", true);
                        bundle.putString("strName", meetingViewBean.getStrMtName());
                        bundle.putString("strStartDate", meetingViewBean.getStrStartDate());
                        bundle.putString("strEndDate", meetingViewBean.getStrEndDate());
                        bundle.putString("strPlace", meetingViewBean.getStrPlace());
                        bundle.putString("strId", meetingViewBean.getStrId());
                        bundle.putString("strType", meetingViewBean.getStrMtType());
                        bundle.putString("strMemType", meetingViewBean.getStrMemberType());
                        bundle.putString("state", Utils.getAttendST(intAttend));
                    }
                    intent.putExtras(bundle);
                    // Starting through the fragment routes the result, with request code 1, to the
                    // fragment's onActivityResult instead of the activity's.
                    fragment.startActivityForResult(intent, 1);
                }
            });
        } else { //无权限修改
            // Rows that can't be changed keep the arrow for layout. It is tinted with the white
            // color list in SRC_IN mode, which replaces its pixels with that color.
            holder.attend_TextView.setClickable(false);
            holder.attend_TextView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN);
            holder.attend_TextView.setCompoundDrawableTintList(context.getResources().getColorStateList(R.color.white));
            holder.attend_TextView.setCompoundDrawables(null, null, drawable_arrow_right, null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself as selectable.
        return true;
    }

    /**
     * 内部类提高运行效率和方便管理
     */
    private static class ViewHolder {
        private TextView icon_TextView;
        private TextView count_TextView;
        private TextView groupName_TextView;

        private RoundImageView head_ImageView;
        private TextView chidName_TextView;
        private TextView attend_TextView;
    }
}
