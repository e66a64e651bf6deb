/*
 * Binds proposal records for a handling unit's lists into the shared item layout. The int sign
 * picks the stage being listed (to-do, sign-for, handling or closed), and isSocialOpinions
 * switches the row between proposal fields and social-opinion fields. getView fills the text from
 * the record and from shared-preference flags, then sets up to two buttons according to sign. Both
 * buttons carry the row position as their view id, and their listeners read sign and
 * isSocialOpinions when tapped. A tap either starts a screen for result with request code 1 or,
 * for the stage 1 primary button, hands the record to the OnPartClickListener supplied by the
 * host.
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

import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDelayApplyActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaHandlingActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaReturnActivity;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;

import java.util.ArrayList;

public class ProposalHandleAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<ProposalDealListBean.ProposalDeal> objList;
    private int sign;
    /**
     * When true, rows show the social-opinion title, issue and handler type instead of case number
     * and proposer, and the flag is forwarded to the handling and delay screens.
     */
    private boolean isSocialOpinions;
    /**
     * Receives primary-button taps on stage 1 rows. It has to be set through
     * setOnPartClickListener before such a row is tapped.
     */
    private OnPartClickListener onPartClickListener;


    /**
     * objList stays null until setObjList is called, and getCount returns 0 until then; the sign
     * value is logged for tracing.
     */
    public ProposalHandleAdapter(Activity context, int sign) {
        this.context = context;
        this.sign = sign;
        GILogUtil.log_i("sign================" + sign);
    }

    public boolean isSocialOpinions() {
        return isSocialOpinions;
    }

    public void setSocialOpinions(boolean socialOpinions) {
        isSocialOpinions = socialOpinions;
    }

    public ArrayList<ProposalDealListBean.ProposalDeal> getObjList() {
        return objList;
    }

    /**
     * Replaces the reference without notifying the view, so the caller triggers the refresh.
     */
    public void setObjList(ArrayList<ProposalDealListBean.ProposalDeal> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        if (objList != null) {
            return objList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    /**
     * All rows report id 0; clicks rely on the position stored in the button ids instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its seven child views are cached in a ViewHolder kept in the
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_pro, null);
            holder.num_TextView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.reserve_TextView = (TextView) convertView.findViewById(R.id.tv_reserve);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.do_TextView = (TextView) convertView.findViewById(R.id.btn_do);
            holder.do2_TextView = (TextView) convertView.findViewById(R.id.btn_do2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProposalDealListBean.ProposalDeal item = objList.get(position);
        String strId = item.getStrId();

        // Social-opinion rows hide the case number and colour the issue text with the green state
        // colour from resources. Proposal rows show the case number and make the reserve line
        // visible.
        if (isSocialOpinions) {
            holder.num_TextView.setVisibility(View.GONE);
            holder.title_TextView.setText(item.getStrMasTitle());
            holder.name_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_green));
            holder.name_TextView.setText(item.getStrIssue());
            holder.date_TextView.setText(item.getStrHandlerTypeName());
        } else {
            holder.num_TextView.setText(item.getStrCaseNo());
            holder.title_TextView.setText(item.getStrTitle());
            holder.name_TextView.setText("提案者：" + GIStringUtil.nullToEmpty(item.getStrSourceName()));
            holder.reserve_TextView.setVisibility(View.VISIBLE);
            // The reserve label depends on three values. Distribution type 2, show-flag 0 and sign
            // 0 together give the distribution-time label; any other combination, for example the
            // same flags with sign 2, gives the reply-due label. Both labels show
            // getStrReportDate.
            String strFlowCaseDistType = GISharedPreUtil.getString(context, "strFlowCaseDistType");
            String strShowCbdwPre = GISharedPreUtil.getString(context, "strFlowShowCbdwPre");

            if (strFlowCaseDistType.equals("2") && strShowCbdwPre.equals("0") && sign == 0) {
                //分发时间
                holder.reserve_TextView.setText("分发时间：" + item.getStrReportDate());
            } else {
                //应答复日期
                holder.reserve_TextView.setText("应答复日期：" + item.getStrReportDate());
            }


            // The line is set twice. The handler type name is written first and then overwritten
            // by the sign check, so for sign 3 the member feedback state is what remains.
            String strHandlerTypeName = item.getStrHandlerTypeName();
            holder.date_TextView.setText(strHandlerTypeName);
            if (3 == sign) {
                holder.date_TextView.setText(item.getStrMemFeedBackState());
            } else {
                holder.date_TextView.setText(item.getStrHandlerTypeName());
            }
        }


        switch (sign) {
            case 0://待办
                // In builds whose package name contains zxztc_hfszx the to-do list hides its
                // pre-reply button; every other build shows it.
                if (context.getPackageName().contains("zxztc_hfszx")) {
                    holder.do_TextView.setVisibility(View.GONE);
                } else {
                    holder.do_TextView.setVisibility(View.VISIBLE);
                    holder.do_TextView.setText("预办理答复");
                }
                break;
            case 1://签收
                // Stage 1 hides the reserve line. It shows the return-request button only when the
                // preference strUseCbdwBack equals 0.
                holder.reserve_TextView.setVisibility(View.GONE);
                holder.do_TextView.setText("签收");
                String strUseBack = GISharedPreUtil.getString(context, "strUseCbdwBack");
                if (strUseBack.equals("0")) {
                    holder.do2_TextView.setVisibility(View.VISIBLE);
                    holder.do2_TextView.setText("申退");
                } else {
                    holder.do2_TextView.setVisibility(View.GONE);
                }
                break;
            case 2://办理
                holder.do_TextView.setText("办理");
                // The delay button appears only when getStrDelayState is 0 and either getIntState
                // or getStrState is 1. For example delay 0, state 2 and check state 1 shows it,
                // while delay 1 hides it whatever the states are.
                String strDelayState = item.getStrDelayState();
                String isState = item.getIntState();
                String strMotionCheckState = item.getStrState();

                if ("0".equals(strDelayState) && ("1".equals(isState) || "1".equals(strMotionCheckState))) {
                    holder.do2_TextView.setVisibility(View.VISIBLE);
                    holder.do2_TextView.setText("申请延期");
                } else {
                    holder.do2_TextView.setVisibility(View.GONE);
                }
                break;
            case 3://办结
                // Stage 3 overwrites the reserve text with the closing-date label, still taken
                // from getStrReportDate, and hides both buttons.
                holder.reserve_TextView.setText("办结日期：" + item.getStrReportDate());
                holder.do_TextView.setVisibility(View.GONE);
                holder.do2_TextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Both buttons store the row position as their id so the listeners below can look the
        // record up in objList at tap time.
        holder.do_TextView.setId(position);
        holder.do2_TextView.setId(position);
        holder.do_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                ProposalDealListBean.ProposalDeal item = objList.get(id);
                // For sign 0 the return screen opens in pre-reply mode with strType 0 and isBack
                // true. This check is a separate if, and the chain below it matches only 1 or 2,
                // so sign 0 runs just this block.
                if (sign == 0) {
                    Intent intent = new Intent(context, ZxtaReturnActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSocialOpinions", false);
                    bundle.putString("strPubId", item.getStrId());
                    bundle.putString("strType", "0");
                    bundle.putBoolean("isBack", true);
                    //是否是预办理答复(预办理答复用)
                    intent.putExtras(bundle);
                    context.startActivityForResult(intent, 1);
                }
                if (1 == sign) {
                    // Stage 1 does not start a screen itself; it passes the tapped view and the
                    // record to the host's listener.
                    onPartClickListener.onClick(view,item);
                } else if (2 == sign) {
                    Intent intent = new Intent(context, ZxtaHandlingActivity.class);
                    Bundle bundle = new Bundle();
                    // The handling screen receives the record id, the handler type name and
                    // whether the list shows social opinions.
                    bundle.putBoolean("isSocialOpinions", isSocialOpinions);
                    bundle.putString("strId", item.getStrId());
                    bundle.putString("strHandlerTypeName", item.getStrHandlerTypeName());
                    intent.putExtras(bundle);
                    context.startActivityForResult(intent, 1);
                }
            }
        });

        holder.do2_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle2 = new Bundle();
                Intent intent2 = null;
                int id2 = view.getId();
                ProposalDealListBean.ProposalDeal item2 = objList.get(id2);
                if (1 == sign) {//签收
                    // Return requests from a social-opinion list also carry isPublicationHandler.
                    // strCaseMotionId, strPubId and strType 0 are sent in every case.
                    if (isSocialOpinions) {
                        bundle2.putBoolean("isPublicationHandler", isSocialOpinions);
                        bundle2.putString("strPubId", item2.getStrId());
                    }
                    bundle2.putString("strCaseMotionId", item2.getStrCaseMotionId());
                    bundle2.putString("strPubId", item2.getStrId());
                    bundle2.putString("strType", "0");
                    intent2 = new Intent(context, ZxtaReturnActivity.class);

                } else if (2 == sign) {//办理
                    bundle2.putString("strId", item2.getStrId());
                    bundle2.putBoolean("isSocialOpinions", isSocialOpinions);
                    // The delay screen always receives a date under strReportDate. For social
                    // opinions it comes from getStrDate and otherwise from getStrReportDate.
                    if (isSocialOpinions) {
                        bundle2.putString("strReportDate", item2.getStrDate());
                    } else {
                        bundle2.putString("strReportDate", item2.getStrReportDate());
                    }
                    intent2 = new Intent(context, ZxtaDelayApplyActivity.class);
                }
                intent2.putExtras(bundle2);
                context.startActivityForResult(intent2, 1);
            }
        });
        return convertView;
    }

    /**
     * Callback for stage 1 primary-button taps, where obj is the ProposalDeal at the tapped
     * position.
     */
    public interface OnPartClickListener {
        public void onClick(View view, Object obj);
    }

    public OnPartClickListener getOnPartClickListener() {
        return onPartClickListener;
    }

    public void setOnPartClickListener(OnPartClickListener onPartClickListener) {
        this.onPartClickListener = onPartClickListener;
    }
    /**
     * Caches a row's child views, including the reserve line that ProposalDealListAdapter does not
     * use.
     */
    private static class ViewHolder {
        private TextView num_TextView;
        private TextView title_TextView;
        private TextView name_TextView;
        private TextView reserve_TextView;
        private TextView date_TextView;
        private TextView do_TextView;
        private TextView do2_TextView;
    }


}
