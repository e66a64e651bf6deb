/*
 * Binds a list of SocialOpinionsBean rows to a shared item layout and decides, from the
 * adapter-wide sign string, which info rows and which of two action buttons appear and what they
 * say. Button clicks take one of two paths: most launch an activity with startActivityForResult on
 * the host Activity, carrying a Bundle built from the row's bean, while signs "5" and "6" hand the
 * click to an OnPartClickListener instead. The user role is read from shared preferences once, in
 * the constructor. Rows are recycled through ViewHolder, so each bind overwrites the text,
 * visibility and listeners left by a previous row.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.DelayAuditActivity;
import com.gartevik.ihold_zxztc.activity.home.LeaderApprovalActivity;
import com.gartevik.ihold_zxztc.activity.home.OnBackActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.HandleActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaReturnActivity;
import com.gartevik.ihold_zxztc.bean.SocialOpinionsListBean.SocialOpinionsBean;

import java.util.ArrayList;

public class SocialOpinionsListAdapter extends BaseAdapter {

    /**
     * Host Activity, used to inflate rows, read preferences and resources, and as the caller of
     * startActivityForResult, so launched screens report back to it with request code 1.
     */
    private Activity context;
    /**
     * Backs getCount, getItem and getView; setObjList swaps this reference, and the list only
     * redraws once the host calls notifyDataSetChanged.
     */
    private ArrayList<SocialOpinionsBean> objList;
    /**
     * Read once at construction and used only by sign "8" to gate the review button; a later
     * change to the stored preference is not seen by this adapter.
     */
    private int intUserRole;
    private OnPartClickListener mOnPartClickListener;
    /**
     * Chooses both the layout branch in getView and the click targets; it must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private String sign;


    public SocialOpinionsListAdapter(Activity context, ArrayList<SocialOpinionsBean> objList, String sign) {
        this.context = context;
        this.objList = objList;
        this.sign = sign;
        intUserRole = GISharedPreUtil.getInt(context, "intUserRole");
    }

    public ArrayList<SocialOpinionsBean> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<SocialOpinionsBean> objList) {
        this.objList = objList;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Only rows bound after this call use the new sign; rows already on screen keep their old look
     * until they are drawn again.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        if (objList != null) {
            return objList.size();
        } else {
            return 0;
        }
    }

    @Override
    public SocialOpinionsBean getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter gives the list no per-row identity.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_social_opinions, null);
            holder = new ViewHolder(convertView);
            // The holder is kept in the view's tag so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final because both click listeners below capture it; each bind installs new listeners
        // bound to this row, replacing the ones from the view's previous row.
        final SocialOpinionsBean bean = objList.get(position);
        holder.title_TextView.setText(bean.getStrMasTitle());
        holder.issue_TextView.setText(bean.getStrIssue());
        // The main and assist rows start hidden; cases "12" and "5" to "8" show them.
        holder.main_TextView.setVisibility(View.GONE);
        holder.assist_TextView.setVisibility(View.GONE);
        /**
         * 根据 sign 决定日期和操作按钮的显示内容
         */
        switch (sign) {
            // Read-only mode: the date row and both buttons are hidden.
            case "-2":
                holder.operation1_TextView.setVisibility(View.GONE);
                holder.operation2_TextView.setVisibility(View.GONE);
                holder.date_TextView.setVisibility(View.GONE);
                break;
            case "1":
            {
                holder.date_TextView.setVisibility(View.VISIBLE);
                // nullToEmpty keeps a missing date from being shown as the text "null".
                holder.date_TextView.setText("发布日期：" + GIStringUtil.nullToEmpty(bean.getStrDate()));
                // State "1" (assigned) hides the assign button; state "0" (pending) shows "交办",
                // which opens HandleActivity as a publication handler.
                if ("1".equals(bean.getStrState())) {//已交办
                    holder.operation1_TextView.setVisibility(View.GONE);
                } else if ("0".equals(bean.getStrState())) {//0：待处理
                    holder.operation1_TextView.setVisibility(View.VISIBLE);
                    holder.operation1_TextView.setText("交办");
                }

                // The "申退" button depends on a per-bean flag; clicking it opens ZxtaReturnActivity
                // with strType "1".
                if (bean.isShowThButton()) {
                    holder.operation2_TextView.setVisibility(View.VISIBLE);
                    holder.operation2_TextView.setText("申退");
                } else {
                    holder.operation2_TextView.setVisibility(View.GONE);
                }

            }
            break;
            case "12":
            {
                holder.main_TextView.setVisibility(View.VISIBLE);
                // The text joins handler type and main unit with a full-width colon: type "A" and
                // unit "B" give "A：B".
                holder.main_TextView.setText(bean.getStrHandlerTypeName() + "：" + bean.getStrMainUnitName());
                // The assist row stays hidden from the reset above unless a meeting unit name is
                // present.
                if (GIStringUtil.isNotBlank(bean.getStrMeetUnitName())) {
                    holder.assist_TextView.setVisibility(View.VISIBLE);
                    holder.assist_TextView.setText("会办单位：" + bean.getStrMeetUnitName());
                }
                if (GIStringUtil.isNotBlank(bean.getStrDate())) {
                    holder.date_TextView.setVisibility(View.VISIBLE);
                    holder.date_TextView.setText("办理时间：" + bean.getStrDate());
                } else {
                    holder.date_TextView.setVisibility(View.GONE);
                }
                //没有操作
                holder.operation1_TextView.setVisibility(View.GONE);
            }
            break;
            case "4":
            {
                // The date row shows the assignment state here as text rather than a date.
                if ("1".equals(bean.getStrState())) {//已交办
                    holder.date_TextView.setVisibility(View.VISIBLE);
                    holder.date_TextView.setText("已交办");
                    holder.operation2_TextView.setVisibility(View.GONE);
                } else if ("0".equals(bean.getStrState())) {//0：未交办
                    holder.date_TextView.setVisibility(View.VISIBLE);
                    holder.date_TextView.setText("未交办");
                    // Even for an unassigned item, the assign button appears only when the stored
                    // "strUseInfoDist" preference is "0".
                    if (GISharedPreUtil.getString(context, "strUseInfoDist").equals("0")) {
                        holder.operation2_TextView.setVisibility(View.VISIBLE);
                        holder.operation2_TextView.setText("交办");
                    } else {
                        holder.operation2_TextView.setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE keeps the row's space in the layout, unlike GONE.
                    holder.date_TextView.setVisibility(View.INVISIBLE);
                    holder.operation2_TextView.setVisibility(View.GONE);
                }

                // Leader state "0" gives an orange "领导批示" button and "1" a green "查看批示"; both open
                // LeaderApprovalActivity, which receives strLeaderState to tell the two apart.
                if ("0".equals(bean.getStrLeaderState())) {
                    holder.operation1_TextView.setText("领导批示");
                    holder.operation1_TextView.setBackground(context.getResources().getDrawable(R.drawable.shape_zxta_state_bg_orange));
                } else if ("1".equals(bean.getStrLeaderState())) {
                    holder.operation1_TextView.setText("查看批示");
                    holder.operation1_TextView.setBackground(context.getResources().getDrawable(R.drawable.shape_zxta_state_bg_green));
                }
            }
            break;
            case "5":
            {
                holder.main_TextView.setVisibility(View.VISIBLE);
                holder.main_TextView.setText(bean.getStrHandlerTypeName() + "：" + bean.getStrRecUnitName());
                holder.date_TextView.setVisibility(View.VISIBLE);
                // The date row is reused to show the receiving unit.
                holder.date_TextView.setText("承办单位：" + bean.getStrRecUnitName());
                holder.operation1_TextView.setText("提醒签收");
                // Receiving unit type "1" turns the button into "提醒交办"; any other value keeps
                // "提醒签收".
                if ("1".equals(bean.getIntRecUnitType())) {
                    holder.operation1_TextView.setText("提醒交办");
                } else {
                    holder.operation1_TextView.setText("提醒签收");
                }

            }
            break;
            case "6":
            {
                holder.main_TextView.setVisibility(View.VISIBLE);
                holder.main_TextView.setText(bean.getStrHandlerTypeName() + "：" + bean.getStrRecUnitName());
                holder.date_TextView.setVisibility(View.VISIBLE);
                holder.date_TextView.setText("承办单位：" + bean.getStrRecUnitName());
                // The instruction button shows only when an instruction exists (state "1"), while
                // the "催办" button below shows for every row; its click goes to the part-click
                // listener.
                if ("0".equals(bean.getStrLeaderState())) {//没有批示
                    //按钮不显示
                    holder.operation1_TextView.setVisibility(View.GONE);
                } else if ("1".equals(bean.getStrLeaderState())) {//有批示
                    holder.operation1_TextView.setVisibility(View.VISIBLE);
                    holder.operation1_TextView.setText("查看批示");
                    holder.operation1_TextView.setBackground(context.getResources().getDrawable(R.drawable.shape_zxta_state_bg_green));
                }
                //操作部分的按钮增加一个 --催办
                holder.operation2_TextView.setVisibility(View.VISIBLE);
                holder.operation2_TextView.setText("催办");
            }
            break;
            case "7":
            {

                holder.main_TextView.setVisibility(View.VISIBLE);
                holder.main_TextView.setText(bean.getStrHandlerTypeName() + "：" + bean.getStrRecUnitName());
                holder.date_TextView.setVisibility(View.VISIBLE);
                holder.date_TextView.setText("承办单位：" + bean.getStrRecUnitName());
                // The "延期审核" button opens DelayAuditActivity; receiving unit type "1" hides the
                // date row but keeps its space.
                holder.operation1_TextView.setText("延期审核");
                if ("1".equals(bean.getIntRecUnitType())) {
                    holder.date_TextView.setVisibility(View.INVISIBLE);
                } else {
                    holder.date_TextView.setVisibility(View.VISIBLE);
                }
            }
            break;

            case "8":
            {
                holder.main_TextView.setVisibility(View.VISIBLE);
                holder.main_TextView.setText(bean.getStrHandlerTypeName() + "：" + bean.getStrRecUnitName());
                holder.date_TextView.setVisibility(View.VISIBLE);
                holder.date_TextView.setText("承办单位：" + bean.getStrRecUnitName());
                // The review button shows only for send unit type 0 with role 1, or type 1 with
                // role 3; for example type 1 with role 1 falls to the last branch and the button
                // is INVISIBLE.
                if(bean.getIntSendUnitType() == 0 && intUserRole == 1){//按钮显示
                    holder.operation1_TextView.setVisibility(View.VISIBLE);
                }else if(bean.getIntSendUnitType() == 1 && intUserRole == 3){
                    holder.operation1_TextView.setVisibility(View.VISIBLE);
                }else{
                    holder.operation1_TextView.setVisibility(View.INVISIBLE);
                }
                holder.operation1_TextView.setText("申退审核");


                if ("1".equals(bean.getIntRecUnitType())) {
                    holder.date_TextView.setVisibility(View.INVISIBLE);
                } else {
                    holder.date_TextView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }

        /**
         * 按钮的点击事件
         */
        holder.operation1_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every launch from this button carries strLeaderState and strId; signs that set
                // no intent start nothing.
                Intent intent = null;
                Bundle bundle = new Bundle();
                bundle.putString("strLeaderState", bean.getStrLeaderState());
                bundle.putString("strId", bean.getStrId());
                switch (sign) {
                    case "1":
                        bundle.putString("strPubId", bean.getStrPubId());
                        bundle.putBoolean("isPublicationHandler", true);
                        intent = new Intent(context, HandleActivity.class);//交办
                        break;
                    case "4":
                        intent = new Intent(context, LeaderApprovalActivity.class);
                        break;
                    case "6":
                        intent = new Intent(context, LeaderApprovalActivity.class);
                        break;
                    case "7": {//延期审核
                        bundle.putBoolean("isSocialOpinions", true);
                        intent = new Intent(context, DelayAuditActivity.class);
                        break;
                    }
                    case "5"://提醒签收
                    {
                        // The listener tells the requested action apart by the tag put on the
                        // clicked view.
                        v.setTag("提醒签收");
                        mOnPartClickListener.onClick(v, bean);
                    }
                    break;
                    case "8": {
                        bundle.putBoolean("isSocialOpinions", true);
                        // OnBackActivity receives the row id twice, as strId and as strRemindId.
                        bundle.putString("strRemindId", bean.getStrId());
                        bundle.putString("strPubId", bean.getStrPubId());
                        intent = new Intent(context, OnBackActivity.class);
                        break;
                    }
                }
                // Both buttons use request code 1, so the host's onActivityResult cannot tell from
                // the code which button started the screen.
                if (intent != null) {
                    intent.putExtras(bundle);
                    context.startActivityForResult(intent, 1);
                }
            }
        });
        holder.operation2_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button's bundle carries strState and strId; sign "1" opens the return
                // screen, "4" the assign screen and "6" calls the listener.
                Bundle bundle = new Bundle();
                Intent intent = null;
                bundle.putString("strState", bean.getStrState());
                bundle.putString("strId", bean.getStrId());

                switch (sign) {
                    case "1":
                        bundle.putString("strPubId", bean.getStrPubId());
                        bundle.putString("strType", "1");
                        bundle.putBoolean("isPublicationHandler", true);
                        intent = new Intent(context, ZxtaReturnActivity.class);//申退
                        break;
                    case "4":
                        bundle.putBoolean("isSocialOpinions", true);
                        intent = new Intent(context, HandleActivity.class);//交办
                        break;
                    case "6":
                    {
                        v.setTag("催办");
                        mOnPartClickListener.onClick(v, bean);
                    }
                    break;
                }
                if (intent != null) {
                    intent.putExtras(bundle);
                    context.startActivityForResult(intent, 1);
                }
            }
        });
        return convertView;
    }

    /**
     * Must be set before a row is clicked under sign "5" or "6", since those clicks call the
     * listener without a null check.
     */
    public void setmOnPartClickListener(OnPartClickListener mOnPartClickListener) {
        this.mOnPartClickListener = mOnPartClickListener;
    }

    /**
     * Receives the clicked view, tagged with the action name, and the row's SocialOpinionsBean as
     * obj.
     */
    public interface OnPartClickListener {
        void onClick(View v, Object obj);
    }

    /**
     * Caches the seven views of one inflated row so they are found once per view, not once per
     * bind.
     */
    private static class ViewHolder {

        TextView title_TextView;
        TextView issue_TextView;
        TextView main_TextView;
        TextView assist_TextView;
        TextView date_TextView;
        TextView operation1_TextView;
        TextView operation2_TextView;

        public ViewHolder(View view) {
            title_TextView = (TextView) view.findViewById(R.id.tv_title);
            issue_TextView = (TextView) view.findViewById(R.id.tv_issue);
            main_TextView = (TextView) view.findViewById(R.id.tv_main);
            assist_TextView = (TextView) view.findViewById(R.id.tv_assist);
            date_TextView = (TextView) view.findViewById(R.id.tv_date);
            operation1_TextView = (TextView) view.findViewById(R.id.btn_operation1);
            operation2_TextView = (TextView) view.findViewById(R.id.btn_operation2);
        }
    }

}
