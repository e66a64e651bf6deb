/*
 * Binds a list of proposal deal records into rows of the shared item layout. It decides which
 * action buttons each row shows, and where a tap leads, from the list type string set through
 * setStrOnlyType. getView reuses rows through a ViewHolder, fills in the title, proposer and
 * submission date, then switches on strOnlyType. Each branch labels the primary button and
 * sometimes the secondary one, stores the row position as the button's view id and attaches a
 * click listener. That listener reads the id back, looks the record up in objList and starts a
 * screen for result on the host Activity, passing the record id in a Bundle.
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
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.AuditProposalActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.HandleActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalClassificationActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalDealListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalPassActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaReturnActivity;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;

import java.util.ArrayList;

public class ProposalDealListAdapter extends BaseAdapter {

    /**
     * Held as an Activity rather than a plain Context because it both inflates rows and calls
     * startActivityForResult from the click listeners.
     */
    private Activity context;
    /**
     * Backing list kept by reference exactly as passed in; getCount treats null as empty, while
     * getItem, getView and every click listener index into it directly.
     */
    private ArrayList<ProposalDealListBean.ProposalDeal> objList;
    /**
     * List type code that selects the branch in getView; a code with no matching case falls to
     * default, which hides the primary button. The audit branch also forwards it to the audit
     * screen.
     */
    private String strOnlyType;
    private boolean isUnit;
    private int sign;

    /**
     * strOnlyType is not set here, so setStrOnlyType has to be called before the adapter draws its
     * first row, because getView switches on it.
     */
    public ProposalDealListAdapter(Activity context, ArrayList<ProposalDealListBean.ProposalDeal> objList, int sign) {
        this.context = context;
        this.objList = objList;
        this.sign = sign;
    }

    public void setStrOnlyType(String strOnlyType) {
        this.strOnlyType = strOnlyType;
    }

    public ArrayList<ProposalDealListBean.ProposalDeal> getObjList() {
        return objList;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the ListView to
     * pick up the new list.
     */
    public void setObjList(ArrayList<ProposalDealListBean.ProposalDeal> objList) {
        this.objList = objList;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public boolean isUnit() {
        return isUnit;
    }

    public void setUnit(boolean unit) {
        isUnit = unit;
    }

    /**
     * A null list yields zero rows, so the adapter can be attached before any data has been
     * loaded.
     */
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
     * Every row reports id 0, so there are no stable ids. Clicks are resolved through the position
     * stored in each button's view id instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The child views are inflated and looked up only for a fresh row. A recycled convertView
        // already carries its ViewHolder in its tag, which avoids repeating findViewById on every
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_pro, null);
            holder.num_TextView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.do_TextView = (TextView) convertView.findViewById(R.id.btn_do);
            holder.do2_TextView = (TextView) convertView.findViewById(R.id.btn_do2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProposalDealListBean.ProposalDeal item = objList.get(position);
        // The number field is hidden for every list type in this adapter; only title, proposer and
        // date are shown as text.
        holder.num_TextView.setVisibility(View.GONE);
        String strTitle = item.getStrTitle();
        holder.title_TextView.setText(strTitle);
        holder.name_TextView.setText("提案者：" + item.getStrSourceName());
        holder.date_TextView.setText("提交日期：" + item.getStrReportDate());
        String isState = item.getIntState();
        String strMotionCheckState = item.getStrMotionCheckState();
        // String switch on the list type, where several codes can share one branch. For example
        // 52, 65, 66 and 71 all show the audit button and open the same audit screen with the same
        // extras.
        switch (strOnlyType) {
            case "51":
                // The flow type is read from shared preferences at each bind. A value of 0 gives
                // two buttons, decline and register, and any other value gives a single receive
                // button. Both primary buttons open the classification screen with only the record
                // id.
                String flowType = GISharedPreUtil.getString(context, "strFlowType");
                if (flowType.equals("0")) {
                    holder.do2_TextView.setVisibility(View.VISIBLE);
                    holder.do2_TextView.setText("不予立案");
                    // The row position is stored as the view id so that the listener, which is
                    // created anew on each bind, can find the current record. On a recycled row
                    // the id is overwritten with the new position every time.
                    holder.do2_TextView.setId(position);
                    holder.do2_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           // This cast needs the host Activity to be a ProposalDealListActivity
                           // whenever list type 51 with flow type 0 is shown. The dialog receives
                           // only the record id.
                           ProposalDealListActivity activity = (ProposalDealListActivity) context;
                            activity.showConfirmDialog(objList.get(view.getId()).getStrId());
                        }
                    });

                    holder.do_TextView.setText("立案");

                    holder.do_TextView.setId(position);
                    holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = view.getId();
                            ProposalDealListBean.ProposalDeal item2 = objList.get(id);
                            Bundle bundle = new Bundle();
                            bundle.putString("strId", item2.getStrId());
                            Intent intent = new Intent(context, ProposalClassificationActivity.class);
                            intent.putExtras(bundle);
                            // Every branch in this adapter uses request code 0, so the host's
                            // onActivityResult cannot tell from the code alone which action has
                            // returned.
                            context.startActivityForResult(intent, 0);
                        }
                    });

                } else {
                    holder.do_TextView.setText("接收");

                    holder.do_TextView.setId(position);
                    holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = view.getId();
                            ProposalDealListBean.ProposalDeal item2 = objList.get(id);
                            Bundle bundle = new Bundle();
                            bundle.putString("strId", item2.getStrId());
                            Intent intent = new Intent(context, ProposalClassificationActivity.class);
                            intent.putExtras(bundle);
                            context.startActivityForResult(intent, 0);
                        }
                    });
                }
                break;
            case "52":
            case "65":
            case "66":
            case "71":
                // Unlike the other branches, the audit branch sends strOnlyType together with
                // strId, so the audit screen receives the list type it was opened from.
                holder.do_TextView.setText("审核");

                holder.do_TextView.setId(position);
                holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        ProposalDealListBean.ProposalDeal item = objList.get(id);
                        Intent intent = new Intent(context, AuditProposalActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("strOnlyType", strOnlyType);
                        bundle.putString("strId", item.getStrId());
                        intent.putExtras(bundle);
                        context.startActivityForResult(intent, 0);
                    }
                });
                break;
            case "53":
                // Opens the pass screen with only the record id under the key strId.
                holder.do_TextView.setText("立案");

                holder.do_TextView.setId(position);
                holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        ProposalDealListBean.ProposalDeal item = objList.get(id);
                        Intent intent = new Intent(context, ProposalPassActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("strId", item.getStrId());
                        intent.putExtras(bundle);
                        context.startActivityForResult(intent, 0);
                    }
                });
                break;
            case "54":
                // Opens the assignment screen with strId alone. Branch 61 opens the same screen
                // but adds strCaseMotionId and an isUnit flag.
                holder.do_TextView.setText("交办");

                holder.do_TextView.setId(position);
                holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        ProposalDealListBean.ProposalDeal item2 = objList.get(id);
                        Intent intent2 = new Intent(context, HandleActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("strId", item2.getStrId());
                        intent2.putExtras(bundle2);
                        context.startActivityForResult(intent2, 0);
                    }
                });
                break;
            case "59":
            case "60":
            case "68":
            case "69":
            case "70":
                // These list types offer no primary action, so only the primary button is hidden
                // and no listener is attached.
                holder.do_TextView.setVisibility(View.GONE);
                break;
            case "61":
                // Both buttons depend on the record itself. The secondary button appears only when
                // getIsShowThButton returns the string true, and the primary one only when
                // getIntState returns 0. Putting the literal first in each comparison makes a null
                // value count as not matching instead of throwing.
                String strMemberReturnState = item.getIsShowThButton();
                String state = item.getIntState();
                if ("true".equals(strMemberReturnState)) {
                    holder.do2_TextView.setVisibility(View.VISIBLE);
                    holder.do2_TextView.setText("申退");
                } else {
                    holder.do2_TextView.setVisibility(View.GONE);
                }

                if ("0".equals(state)) {
                    holder.do_TextView.setText("交办");
                    holder.do_TextView.setVisibility(View.VISIBLE);
                } else {
                    holder.do_TextView.setVisibility(View.GONE);
                }

                // Listeners are attached whatever the visibility is. A button set to GONE receives
                // no taps, so its handler simply stays unused for that row.
                holder.do_TextView.setId(position);
                holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        ProposalDealListBean.ProposalDeal item2 = objList.get(id);
                        Intent intent2 = new Intent(context, HandleActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("strId", item2.getStrId());
                        bundle2.putString("strCaseMotionId", item2.getStrCaseMotionId());
                        // isUnit is sent as the literal true, not as the adapter's isUnit field.
                        // It travels with strCaseMotionId, which branch 54 does not send.
                        bundle2.putBoolean("isUnit", true);
                        intent2.putExtras(bundle2);
                        context.startActivityForResult(intent2, 0);
                    }
                });

                holder.do2_TextView.setId(position);
                holder.do2_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        ProposalDealListBean.ProposalDeal item2 = objList.get(id);
                        Intent intent2 = new Intent(context, ZxtaReturnActivity.class);
                        Bundle bundle2 = new Bundle();
                        // The return screen gets the record's strCaseMotionId under the key
                        // strPubId, with strType 1. ProposalHandleAdapter sends strType 0 for its
                        // own return requests.
                        bundle2.putString("strPubId", item2.getStrCaseMotionId());
                        bundle2.putString("strType", "1");
                        intent2.putExtras(bundle2);
                        context.startActivityForResult(intent2, 0);
                    }
                });

                break;
            default:
                holder.do_TextView.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Caches the six child views of one row. It is stored in the row's tag on first inflation and
     * read back on reuse.
     */
    private static class ViewHolder {
        private TextView num_TextView;
        private TextView title_TextView;
        private TextView name_TextView;
        private TextView date_TextView;
        private TextView do_TextView;
        private TextView do2_TextView;
    }


}
