/*
 * Renders proposal tracking rows, each with a case number, a title, a name line, an optional date
 * and an action button. The button's text and click behaviour depend on strOnlyType ("55" to
 * "58"). Clicks either call showConfirmDialog on the host activity, cast to
 * ProposalTrackListActivity for "55" or ProposalDoingListActivity for "56", or start
 * DelayAuditActivity or OnBackActivity for a result, passing strRemindId and strId extras.
 * setStrOnlyType must be called before the first getView, because getView calls equals on that
 * field. The user role is read once at construction and decides whether "58" rows show the button.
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
import com.gartevik.ihold_zxztc.activity.home.OnBackActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalDoingListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalTrackListActivity;
import com.gartevik.ihold_zxztc.bean.ProposalTrackListBean;

import java.util.ArrayList;

public class ProposalTrackListAdapter extends BaseAdapter {
    private ArrayList<ProposalTrackListBean.ProposalTrack> objList;
    /**
     * Selects the row layout rules and the button action in getView; it must be non-null by the
     * time rows are drawn.
     */
    private String strOnlyType;
    private Activity context;
    /**
     * Read from shared preferences only in the constructor, so a role stored later is not seen by
     * this adapter.
     */
    private int intUserRole;

    public ProposalTrackListAdapter(Activity context, ArrayList<ProposalTrackListBean.ProposalTrack> objList) {
        this.context = context;
        this.objList = objList;
        intUserRole = GISharedPreUtil.getInt(context, "intUserRole");
    }

    public void setStrOnlyType(String strOnlyType) {
        this.strOnlyType = strOnlyType;
    }

    public ArrayList<ProposalTrackListBean.ProposalTrack> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<ProposalTrackListBean.ProposalTrack> objList) {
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

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; nothing in this adapter depends on item ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_pro, null);
            holder.num_TextView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.do_TextView = (TextView) convertView.findViewById(R.id.btn_do);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The three finals are used only for the text set below; each click handler looks its row
        // up again from objList.
        ProposalTrackListBean.ProposalTrack thePro = objList.get(position);
        final String strId = thePro.getStrId();
        final String strCode = thePro.getStrCaseNo();
        final String strTitle = thePro.getStrTitle();
        holder.num_TextView.setText(strCode);
        holder.title_TextView.setText(strTitle);

        // Types 55 to 58 prefix the date with the reply-deadline label and show the receiving
        // unit, while other types use the submission label and the source name. Both branches read
        // getStrHandlerLimitDate, and a blank date hides the view with INVISIBLE, so the row keeps
        // its layout space.
        if (strOnlyType.equals("55")|| strOnlyType.equals("56") || strOnlyType.equals("57") || strOnlyType.equals("58")) {
            if (GIStringUtil.isNotBlank(thePro.getStrHandlerLimitDate())) {
                holder.date_TextView.setVisibility(View.VISIBLE);
                holder.date_TextView.setText("应答复日期：" + GIStringUtil.nullToEmpty(thePro.getStrHandlerLimitDate()));
            } else {
                holder.date_TextView.setVisibility(View.INVISIBLE);
            }
            holder.name_TextView.setText("承办单位：" + GIStringUtil.nullToEmpty(thePro.getStrRecUnitName()));
        } else {
            if (GIStringUtil.isNotBlank(thePro.getStrHandlerLimitDate())) {
                holder.date_TextView.setVisibility(View.VISIBLE);
                holder.date_TextView.setText("提交日期：" + GIStringUtil.nullToEmpty(thePro.getStrHandlerLimitDate()));
            } else {
                holder.date_TextView.setVisibility(View.INVISIBLE);
            }
            holder.name_TextView.setText("提案者：" + GIStringUtil.nullToEmpty(thePro.getStrSourceName()));
        }

        thePro.getIntState();
        int intRecUnitType = thePro.getIntRecUnitType();
        String strDelayState = thePro.getStrDelayState();
        switch (strOnlyType) {
            case "55":
                // Only rec unit types 1 and 2 set a label; any other value leaves whatever text
                // the recycled button already held.
                if (intRecUnitType==1){
                    holder.do_TextView.setText("提醒交办");
                }else if (intRecUnitType==2){
                    holder.do_TextView.setText("提醒签收");
                }
                // The row position is stored as the button's view id and read back with v.getId()
                // in onClick, so the handler finds the item at click time; this replaces the
                // button's layout id, which is only looked up at inflation.
                holder.do_TextView.setId(position);
                holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the host activity to be ProposalTrackListActivity, or
                        // the click throws ClassCastException; the dialog gets the row's rec unit
                        // type and id.
                        ProposalTrackListActivity context = (ProposalTrackListActivity) ProposalTrackListAdapter.this.context;
                        int position = v.getId();
                        ProposalTrackListBean.ProposalTrack thePro = objList.get(position);
                        final String strId = thePro.getStrId();
                        context.showConfirmDialog(thePro.getIntRecUnitType(),strId);
                    }
                });
                break;
            case "56":
                // Set VISIBLE explicitly because this view can be reused, and any row with this
                // type shows the reminder button.
                holder.do_TextView.setVisibility(View.VISIBLE);
                holder.do_TextView.setText("催办");
                holder.do_TextView.setId(position);
                holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For "56" the host must be ProposalDoingListActivity; its dialog receives
                        // only the row id.
                        ProposalDoingListActivity context = (ProposalDoingListActivity) ProposalTrackListAdapter.this.context;
                        int position = v.getId();
                        ProposalTrackListBean.ProposalTrack thePro = objList.get(position);
                        final String strId = thePro.getStrId();
                        context.showConfirmDialog(strId);
                    }
                });
                break;
            case "57":
                holder.do_TextView.setText("延期审核");
                holder.do_TextView.setId(position);
                holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = v.getId();
                        ProposalTrackListBean.ProposalTrack thePro = objList.get(position);
                        // The result returns to the host activity's onActivityResult with request
                        // code 0; strRemindId carries the row id and strId carries the case motion
                        // id.
                        Intent intent = new Intent(context, DelayAuditActivity.class);
                        Bundle bun = new Bundle();
                        bun.putString("strRemindId", thePro.getStrId());
                        bun.putString("strId", thePro.getStrCaseMotionId());
                        intent.putExtras(bun);
                        context.startActivityForResult(intent,0);
                    }
                });
                break;
            case "58":
                // The button appears only for role 1 with send unit type 0, or role 3 with send
                // unit type 1. For example, role 3 with send type 0 hides it with GONE, so no
                // empty space is left.
                if ((intUserRole == 1 && thePro.getIntSendUnitType() == 0)
                        || (intUserRole == 3 && thePro.getIntSendUnitType() == 1)) {
                    // Made visible again because a recycled view may have been hidden by an
                    // earlier row that failed the role check.
                    holder.do_TextView.setVisibility(View.VISIBLE);
                    holder.do_TextView.setText("申退审核");
                    holder.do_TextView.setId(position);
                    holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = v.getId();
                            ProposalTrackListBean.ProposalTrack thePro = objList.get(position);
                            Intent intent = new Intent(context, OnBackActivity.class);
                            Bundle bun = new Bundle();
                            bun.putString("strRemindId", thePro.getStrId());
                            bun.putString("strId", thePro.getStrCaseMotionId());
                            intent.putExtras(bun);
                            context.startActivityForResult(intent,0);
                        }
                    });

                } else {
                    holder.do_TextView.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }

    /**
     * Cached on the row view's tag to avoid repeated findViewById calls when rows are recycled.
     */
    private static class ViewHolder {
        private TextView title_TextView;
        private TextView num_TextView;
        private TextView name_TextView;
        private TextView date_TextView;
        private TextView do_TextView;
    }
}
