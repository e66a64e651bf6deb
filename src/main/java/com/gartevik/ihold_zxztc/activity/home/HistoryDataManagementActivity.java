/*
 * Loads the history data index for the user's role and shows it as a header grid plus
 * always-expanded groups of entries, each of which opens a list screen. getProposalManagementInfo
 * posts HistoryDataIndexServlet with request code 0. doLogic uses the first entry as the header,
 * showing its name and a grid of its nav items, and the remaining entries as ExpandableListView
 * groups, reusing adapters on reload. Child and grid clicks pass the entry's strOnlyType, intState
 * and name to a list screen opened with request code 1, and a RESULT_OK return reloads the index.
 * The header button opens the public proposal query with the session beans.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalDoingListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalFinishListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalTrackListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.PublicZxtaListActivity;
import com.gartevik.ihold_zxztc.adapter.ProMain_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.ProposalManagement_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryDataManagementActivity extends BaseActivity {
    @BindView(id = R.id.exListview)
    private ExpandableListView exListView;
    /**
     * Read from the extras and passed unchanged to the public proposal query screen.
     */
    private ArrayList<LoginBean.SessionBean> sessionBeans;
    /**
     * Read from the extras, 0 if absent, and sent with the index request and to the list screens.
     */
    private int intUserRole;
    private ProposalManagement_ExLVAdapter adapter;
    private ArrayList<ProposalManagementListBean.ProposalManagementList> proposalManagementList;
    private ProMain_LVAdapter proMain_lvAdapter;

    private MyGridview main_MyGridview;
    /**
     * Defaults to false when absent and is forwarded only from grid clicks.
     */
    private boolean isUnit;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, used by every list screen opened here, triggers a reload;
        // HistoryDataAuditListActivity sets RESULT_OK after any successful list load.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1) {
                getProposalManagementInfo();
            }
        }
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_proposal_management);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int method, Object obj) {
                doLogic(method, obj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast of the serialized extra to the session bean list.
            sessionBeans = (ArrayList<LoginBean.SessionBean>) bundle.getSerializable("sessionBeans");
            intUserRole = bundle.getInt("intUserRole");
            isUnit = bundle.getBoolean("isUnit", false);
            setHeadTitle(bundle.getString("headTitle"));
        }
        // 公示提案查询按钮
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("\ue660");
        goto_Button.setTypeface(iconFont);
        getProposalManagementInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListeners() {
        // Listeners are attached before the base class adds its own.
        exListView.setOnChildClickListener(onChildClickListener);
        exListView.setOnGroupClickListener(onGroupClickListener);
        super.setListeners();
    }

    ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes group clicks, so tapping a header neither collapses nor
            // expands it and groups stay as doLogic expanded them.
            return true;
        }
    };

    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The adapter only holds the entries after the first, so group positions here are
            // offset by one from the response list.
            ProposalManagementListBean.ProposalManagement proposalManagement = (ProposalManagementListBean.ProposalManagement) adapter.getChild(groupPosition, childPosition);
            String onlyType = proposalManagement.getStrOnlyType();
            Bundle bundle = new Bundle();
            // Routing by strOnlyType: "56" opens the doing list, "55", "57" and "58" open the
            // track list, and any other value opens the finish list; the first two also receive
            // intUserRole.
            switch (onlyType) {
                case "56":
                    bundle.putInt("intState", proposalManagement.getIntState());
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putString("headTitle", proposalManagement.getStrName());
                    bundle.putString("strOnlyType", proposalManagement.getStrOnlyType());
                    showActivity(activity, ProposalDoingListActivity.class, bundle, 1);
                    break;
                case "55":
                case "57":
                case "58":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putString("strOnlyType", proposalManagement.getStrOnlyType());
                    bundle.putInt("intState", proposalManagement.getIntState());
                    bundle.putString("headTitle", proposalManagement.getStrName());
                    showActivity(activity, ProposalTrackListActivity.class, bundle, 1);
                    break;
                default:
                    bundle.putString("strOnlyType", proposalManagement.getStrOnlyType());
                    bundle.putInt("intState", proposalManagement.getIntState());
                    bundle.putString("headTitle", proposalManagement.getStrName());
                    showActivity(activity, ProposalFinishListActivity.class, bundle, 1);
                    break;
            }
            // Returning false leaves the default child-click handling in place.
            return false;
        }
    };

    /**
     * Handles the header grid: position 0 opens the audit lists, every other position opens the
     * social opinions list, and both also receive isUnit.
     */
    public class MyGridListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ProposalManagementListBean.ProposalManagement proposalManagement = (ProposalManagementListBean.ProposalManagement) parent.getItemAtPosition(position);
            proposalManagement.getStrOnlyType();
            Bundle bundle = new Bundle();
            bundle.putString("headTitle", proposalManagement.getStrName());
            bundle.putInt("intState", proposalManagement.getIntState());
            bundle.putString("strOnlyType", proposalManagement.getStrOnlyType());
            bundle.putInt("intUserRole", intUserRole);
            bundle.putBoolean("isUnit", isUnit);
            if (position == 0) {
                showActivity(activity, HistoryDataAuditListActivity.class, bundle, 1);
            } else {
                showActivity(activity, SocialOpinionsListActivity.class, bundle, 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                Bundle bundle = new Bundle();
                bundle.putSerializable("sessionBeans", sessionBeans);
                bundle.putString("headTitle", "公示提案查询");
                // Opened without a request code, so returning from it does not reload the index.
                showActivity(activity, PublicZxtaListActivity.class, bundle);
                break;
        }
    }

    private void doLogic(int method, Object obj) {
        String strHit = null;
        switch (method) {
            case 0:
                // The dialog opened by getProposalManagementInfo is closed only for request code
                // 0.
                prgDialog.closePrgDialog();
                try {
                    ProposalManagementListBean proposalManagementListBean = (ProposalManagementListBean) obj;
                    String strRlt = proposalManagementListBean.getStrRlt();
                    // A null strRlt, or a response of another type, throws inside the try and is
                    // reported with the data_error string.
                    if (strRlt.equals("true")) {
                        proposalManagementList = proposalManagementListBean.getObjList();
                        // A successful but empty list leaves the current screen unchanged and
                        // shows no message.
                        if (proposalManagementList != null && proposalManagementList.size() > 0) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.view_pro_main, null);
                            RoundImageView iv_person_head = (RoundImageView) view.findViewById(R.id.iv_person_head);
                            iv_person_head.setImageResource(R.mipmap.icon_tacl);
                            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                            main_MyGridview = (MyGridview) view.findViewById(R.id.gv_zxtamain);
                            main_MyGridview.setOnItemClickListener(new MyGridListener());
                            tv_name.setText(proposalManagementList.get(0).getStrName());
                            // 第一项作为头部宫格，其余项作为可展开的分组
                            ArrayList<ProposalManagementListBean.ProposalManagementList> proposalManagementLists = new ArrayList<>();
                            // With four entries, entry 0 becomes the header and entries 1 to 3
                            // become groups 0 to 2.
                            for (int i = 0; i < proposalManagementList.size(); i++) {
                                if (i != 0) {
                                    proposalManagementLists.add(proposalManagementList.get(i));
                                }
                            }
                            // The grid adapter is created once; later reloads replace its list and
                            // notify it.
                            if (proMain_lvAdapter == null) {
                                proMain_lvAdapter = new ProMain_LVAdapter(activity, proposalManagementList.get(0).getInfoNav_list());
                                proMain_lvAdapter.setList(proposalManagementList.get(0).getInfoNav_list());
                                main_MyGridview.setAdapter(proMain_lvAdapter);
                            } else {
                                proMain_lvAdapter.setList(proposalManagementList.get(0).getInfoNav_list());
                                proMain_lvAdapter.notifyDataSetChanged();
                            }
                            // The header view is added only on the first successful load, so
                            // reloads do not stack extra headers.
                            if (exListView.getHeaderViewsCount() == 0) {
                                exListView.addHeaderView(view);
                            }

                            // The group adapter is created once; later reloads replace its list
                            // and notify it.
                            if (adapter == null) {
                                adapter = new ProposalManagement_ExLVAdapter(activity, proposalManagementLists);
                                adapter.setProposalManagementList(proposalManagementLists);
                                exListView.setAdapter(adapter);
                            } else {
                                adapter.setProposalManagementList(proposalManagementLists);
                                adapter.notifyDataSetChanged();
                            }

                            // Expands every group; together with the consuming group-click
                            // listener, this keeps all groups open.
                            for (int i = 0; i < proposalManagementLists.size(); i++) {
                                exListView.expandGroup(i);
                            }
                        }
                    } else {
                        strHit = proposalManagementListBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strHit = getString(R.string.data_error);
                }
                break;
            default:
                break;
        }

        // Only a non-empty message is shown as a toast.
        if (GIStringUtil.isNotEmpty(strHit)) {
            GIToastUtil.showMessage(activity, strHit);
        }
    }

    private void getProposalManagementInfo() {
        // Always shows the loading dialog; doLogic closes it on request code 0.
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        //历史数据管理
        textParamMap.put("strSessionId", strSessionId);
        textParamMap.put("intUserRole", intUserRole + "");
        doRequestNormal("HistoryDataIndexServlet", ProposalManagementListBean.class, 0);
    }
}
