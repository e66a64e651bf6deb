/*
 * Loads the proposal-management index from the "MotionIndexServlet" request and shows it in two
 * parts. The first entry of the reply fills a header view with a name and a grid of navigation
 * items. The remaining entries become groups of an expandable list that are always expanded.
 * initDatas reads the caller's extras and starts the request, and the callback hands the reply to
 * doLogic under request code 0. Taps on grid items or list children open a list screen with
 * request code 1, and an OK result from that screen triggers a reload.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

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
import com.gartevik.ihold_zxztc.adapter.ProMain_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.ProposalManagement_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;

public class ProposalManagementActivity extends BaseActivity {
    private MyGridview main_MyGridview;    //Gridview
    private ProMain_LVAdapter proMain_lvAdapter;        //GridView适配器

    /**
     * Whole list from the latest successful reply: index 0 feeds the header grid and the other
     * indices feed the expandable list groups.
     */
    private ArrayList<ProposalManagementListBean.ProposalManagementList> proposalManagementList;
    @BindView(id = R.id.exListview)
    private ExpandableListView exListView;
    private ProposalManagement_ExLVAdapter adapter;
    /**
     * Taken from the extras and only passed on to the public query screen opened by the goto
     * button.
     */
    private ArrayList<LoginBean.SessionBean> sessionBeans;
    private boolean isUnit;
    private int intUserRole;

    //返回true表示点击已处理，分组不会折叠
    ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            return true;
        }
    };

    /**
     * Routes a child tap by strOnlyType: "55", "57" and "58" open the track list, "56" opens the
     * doing list, and any other value opens the finish list. For example, "56" sends intState,
     * intUserRole, headTitle and strOnlyType, while the default branch sends no intUserRole.
     * strOnlyType must not be null, because a switch on a null String throws NullPointerException.
     */
    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
            ProposalManagementListBean.ProposalManagement child = (ProposalManagementListBean.ProposalManagement) adapter.getChild(i, i1);
            String strOnlyType = child.getStrOnlyType();
            Bundle bundle = new Bundle();
            switch (strOnlyType) {
                case "55":
                case "57":
                case "58":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putString("strOnlyType", child.getStrOnlyType());
                    bundle.putInt("intState", child.getIntState());
                    bundle.putString("headTitle", child.getStrName());
                    // Request code 1 is the code that onActivityResult checks before reloading.
                    showActivity(activity, ProposalTrackListActivity.class, bundle, 1);
                    break;
                case "56":
                    bundle.putInt("intState", child.getIntState());
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putString("headTitle", child.getStrName());
                    bundle.putString("strOnlyType", child.getStrOnlyType());
                    showActivity(activity, ProposalDoingListActivity.class, bundle, 1);
                    break;
                default:
                    bundle.putString("strOnlyType", child.getStrOnlyType());
                    bundle.putInt("intState", child.getIntState());
                    bundle.putString("headTitle", child.getStrName());
                    showActivity(activity, ProposalFinishListActivity.class, bundle, 1);
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for a screen started with request code 1 that returned RESULT_OK; a
        // cancelled return keeps the current lists.
        if (RESULT_OK == resultCode && requestCode == 1) {
            getProposalManagementInfo();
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
            public void onSuccess(int requestCode, Object resultObj) {
                doLogic(requestCode, resultObj);
            }
        };
        // Without extras, intUserRole stays 0, isUnit stays false, sessionBeans stays null and no
        // title is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sessionBeans = (ArrayList<LoginBean.SessionBean>) bundle.getSerializable("sessionBeans");
            intUserRole = bundle.getInt("intUserRole");
            isUnit = bundle.getBoolean("isUnit", false);
            setHeadTitle(bundle.getString("headTitle"));
        }
        // The goto button shows an icon glyph drawn with iconFont; onClick opens the public
        // proposal query from it.
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("\ue660");
        goto_Button.setTextSize(20f);
        goto_Button.setTypeface(iconFont);
        // The first load happens here; onResume does not reload, so later refreshes come only
        // through onActivityResult.
        getProposalManagementInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setListeners() {
        exListView.setOnChildClickListener(onChildClickListener);
        exListView.setOnGroupClickListener(onGroupClickListener);
        super.setListeners();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_goto) {
            Bundle bundle = new Bundle();   //公示提案查询
            bundle.putSerializable("sessionBeans", sessionBeans);
            bundle.putString("headTitle", "公示提案查询");
            showActivity(activity, PublicZxtaListActivity.class, bundle);
        }
    }

    /**
     * Handles only request code 0. When strRlt is not "true", the server's strError is shown. A
     * failed cast or a null field lands in the catch and shows data_error. A null or empty list
     * changes nothing and shows no toast.
     */
    private void doLogic(int requestCode, Object resultObj) {
        String tip_msg = null;
        switch (requestCode) {
            case 0:
                // Closed before parsing, so the dialog also closes when the reply cannot be read.
                prgDialog.closePrgDialog();
                try {
                    ProposalManagementListBean proposalManagementListBean = (ProposalManagementListBean) resultObj;
                    if (proposalManagementListBean.getStrRlt().equals("true")) {
                        proposalManagementList = proposalManagementListBean.getObjList();
                        if (proposalManagementList != null && proposalManagementList.size() > 0) {
                            // A new header is inflated on every reply, but the guard below
                            // attaches only the first one to the list.
                            View mHeaderView = LayoutInflater.from(activity).inflate(R.layout.view_pro_main, null);
                            RoundImageView iv_person_head = (RoundImageView) mHeaderView.findViewById(R.id.iv_person_head);
                            iv_person_head.setImageResource(R.mipmap.icon_tacl);
                            TextView tv_name = (TextView) mHeaderView.findViewById(R.id.tv_name);

                            main_MyGridview = (MyGridview) mHeaderView.findViewById(R.id.gv_zxtamain);  //Gridview
                            main_MyGridview.setOnItemClickListener(new MyGridListener());
                            tv_name.setText(proposalManagementList.get(0).getStrName());
                            // Copies every entry except index 0. For example, a reply of 4 entries
                            // gives 3 groups, and entry 0 only drives the header.
                            ArrayList<ProposalManagementListBean.ProposalManagementList> proposalManagementLists2 = new ArrayList<>();
                            for (int i = 0; i < proposalManagementList.size(); i++) {
                                if (i != 0) {
                                    proposalManagementLists2.add(proposalManagementList.get(i));
                                }
                            }

                            // The grid adapter is created once and attached to the first header's
                            // grid; later replies refresh it in place through setList and
                            // notifyDataSetChanged.
                            if (proMain_lvAdapter == null) {
                                proMain_lvAdapter = new ProMain_LVAdapter(activity, proposalManagementList.get(0).getMotionNav_list());
                                proMain_lvAdapter.setList(proposalManagementList.get(0).getMotionNav_list());
                                main_MyGridview.setAdapter(proMain_lvAdapter);
                            } else {
                                proMain_lvAdapter.setList(proposalManagementList.get(0).getMotionNav_list());
                                proMain_lvAdapter.notifyDataSetChanged();
                            }

                            // Without this check, each reload would stack another header above the
                            // list.
                            if (exListView.getHeaderViewsCount() == 0) {
                                exListView.addHeaderView(mHeaderView);
                            }
                            if (adapter == null) {
                                adapter = new ProposalManagement_ExLVAdapter(activity, proposalManagementLists2);
                                adapter.setProposalManagementList(proposalManagementLists2);
                                exListView.setAdapter(adapter);
                            } else {
                                adapter.setProposalManagementList(proposalManagementLists2);
                                adapter.notifyDataSetChanged();
                            }
                            // Expands every group after each update; together with the group click
                            // listener returning true, the groups can never be collapsed.
                            for (int i = 0, length = proposalManagementLists2.size(); i < length; i++) {
                                exListView.expandGroup(i);
                            }
                        }
                    } else {
                        tip_msg = proposalManagementListBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tip_msg = getString(R.string.data_error);
                }
                break;
        }
        // A toast appears only when one of the error branches set a non-empty message.
        if (GIStringUtil.isNotEmpty(tip_msg))
            GIToastUtil.showMessage(activity, tip_msg);
    }


    /**
     * @Description: 获取提案管理初始化数据
     */
    private void getProposalManagementInfo() {
        // A fresh map is built on each call with the session id and the role as a string; request
        // code 0 routes the reply to doLogic case 0.
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strSessionId", strSessionId);
        textParamMap.put("intUserRole", intUserRole + "");
        doRequestNormal("MotionIndexServlet", ProposalManagementListBean.class, 0);
    }


    /**
     * A grid tap opens the deal list with the item's name, state and type plus isUnit, using
     * request code 1 so that an OK return reloads this screen.
     */
    public class MyGridListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ProposalManagementListBean.ProposalManagement item = (ProposalManagementListBean.ProposalManagement) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString("headTitle", item.getStrName());
            bundle.putInt("intState", item.getIntState());
            bundle.putString("strOnlyType", item.getStrOnlyType());
            bundle.putBoolean("isUnit", isUnit);
            showActivity(activity, ProposalDealListActivity.class, bundle, 1);
        }
    }


}
