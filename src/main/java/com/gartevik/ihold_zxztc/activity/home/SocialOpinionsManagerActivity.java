/*
 * Loads the social-opinions management index for the user's role and shows it as a header grid
 * above an expandable list whose groups stay open. initDatas reads headTitle, intUserRole and
 * sessionBeans from the bundle and calls getSocialOpinionsManagementInfo, whose reply reaches
 * doLogic through requestCallBack. In that reply, the first element of the returned list feeds the
 * header and the rest become the groups. Grid and child taps open SocialOpinionsListActivity (or,
 * for role 1's first grid item, MeetingSpeakListActivity) with request code 1, and a RESULT_OK
 * from there repeats the request, refreshing header and groups.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ProMain_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.ProposalManagement_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.LoginBean.SessionBean;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean.ProposalManagement;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean.ProposalManagementList;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;

//社情民意管理
public class SocialOpinionsManagerActivity extends BaseActivity {

    @BindView(id = R.id.exListview)
    private ExpandableListView exListView;
    private ProposalManagement_ExLVAdapter adapter;
    private MyGridview main_MyGridview;
    /**
     * Whole server list from the last successful reply; element 0 is the header entry, the rest
     * are the groups.
     */
    private ArrayList<ProposalManagementList> proposalManagementList;
    /**
     * Sent with the index request and used by MyGridListener to choose which screen a grid tap
     * opens.
     */
    private int intUserRole;
    private ProMain_LVAdapter proMain_lvAdapter;
    private ArrayList<SessionBean> sessionBeans;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_proposal_management);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // SocialOpinionsListActivity sets RESULT_OK after any successful list load, so coming
            // back from it after a load fetches this index again.
            if (requestCode == 1) getSocialOpinionsManagementInfo();
        }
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

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            intUserRole = bundle.getInt("intUserRole");
            sessionBeans = (ArrayList<SessionBean>) bundle.getSerializable("sessionBeans");
        }
        getSocialOpinionsManagementInfo();
    }

    @Override
    public void setListeners() {
        // Consuming every group click stops the groups that doLogic expands from being collapsed.
        OnGroupClickListener listener = new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView,
                                        View view, int i, long l) {
                return true; // 返回true表示点击失效
            }
        };
        OnChildClickListener childClickListener = new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView,
                                        View view, int groupPostion, int childPostion, long l) {
                // Children come from the adapter built on groupList, so positions refer to the
                // server's elements from index 1 onward.
                ProposalManagement bean = (ProposalManagement) adapter.getChild(groupPostion, childPostion);
                Bundle bundle = new Bundle();
                bundle.putInt("intState", bean.getIntState());
                bundle.putInt("intUserRole", intUserRole);
                bundle.putString("headTitle", bean.getStrName());
                bundle.putString("strOnlyType", bean.getStrOnlyType());
                // This screen's role is passed on, while the child's state, name and strOnlyType
                // decide what the list screen requests.
                showActivity(activity, SocialOpinionsListActivity.class, bundle, 1);
                return false;
            }
        };

        exListView.setOnChildClickListener(childClickListener);
        exListView.setOnGroupClickListener(listener);
        super.setListeners();
    }

    private void doLogic(int requestCode, Object resultObj) {
        String strError = null;
        switch (requestCode) {
            case 0:
                // Closes the dialog opened by getSocialOpinionsManagementInfo before parsing, so
                // it closes even when parsing fails.
                prgDialog.closePrgDialog();
                try {
                    ProposalManagementListBean bean = (ProposalManagementListBean) resultObj;
                    if (bean.getStrRlt().equals("true")) {

                        proposalManagementList = bean.getObjList();
                        // A new header view is inflated on every successful reply.
                        View headView = LayoutInflater.from(activity).inflate(R.layout.view_pro_main, null);
                        RoundImageView iv_person_head = (RoundImageView) headView.findViewById(R.id.iv_person_head);
                        iv_person_head.setImageResource(R.mipmap.icon_tacl);
                        TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);
                        main_MyGridview = (MyGridview) headView.findViewById(R.id.gv_zxtamain);
                        main_MyGridview.setOnItemClickListener(new MyGridListener());
                        // An empty list makes get(0) throw; the catch below turns that into the
                        // data_error toast.
                        tv_name.setText(proposalManagementList.get(0).getStrName());
                        ArrayList<ProposalManagementList> groupList = new ArrayList<>();
                        // Skips index 0, so e.g. a reply of four elements gives three groups.
                        for (int i = 0; i < proposalManagementList.size(); i++) {
                            if (0 != i)
                                groupList.add(proposalManagementList.get(i));
                        }
                        // The grid adapter is created once; later replies swap its list and
                        // notify.
                        if (null == proMain_lvAdapter) {
                            proMain_lvAdapter = new ProMain_LVAdapter(activity, proposalManagementList.get(0).getInfoNav_list());
                            proMain_lvAdapter.setList(proposalManagementList.get(0).getInfoNav_list());
                            main_MyGridview.setAdapter(proMain_lvAdapter);
                        } else {
                            proMain_lvAdapter.setList(proposalManagementList.get(0).getInfoNav_list());
                            proMain_lvAdapter.notifyDataSetChanged();
                        }
                        // Adds the header only while none is present, so reloads do not stack
                        // headers.
                        if (exListView.getHeaderViewsCount() == 0)
                            exListView.addHeaderView(headView);
                        if (null == adapter) {
                            adapter = new ProposalManagement_ExLVAdapter(activity, groupList);
                            adapter.setSocialOpinions(true);
                            GILogUtil.log_e("list:" + groupList.size());
                            adapter.setProposalManagementList(groupList);
                            exListView.setAdapter(adapter);
                        } else {
                            adapter.setProposalManagementList(groupList);
                            adapter.notifyDataSetChanged();
                        }
                        // Expanding each group after the data is set, together with the group
                        // click listener, keeps all children visible.
                        for (int i = 0; i < groupList.size(); i++) {
                            exListView.expandGroup(i);
                        }
                    } else {
                        strError = bean.getStrError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
        }
        // Only a non-empty message is shown, so a success leaves nothing to toast.
        if (GIStringUtil.isNotEmpty(strError)) {
            GIToastUtil.showMessage(activity, strError);
        }
    }

    private void getSocialOpinionsManagementInfo() {
        prgDialog.showLoadDialog();

        // A new map each time, holding only intUserRole.
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", intUserRole + "");
        // Request code 0 is the only case doLogic handles.
        doRequestNormal("InfoIndexServlet", ProposalManagementListBean.class, 0);
    }

    /**
     * Handles taps on the header grid, whose adapter holds element 0's getInfoNav_list.
     */
    public class MyGridListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ProposalManagement item = (ProposalManagement) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString("headTitle", item.getStrName());
            bundle.putString("strOnlyType", item.getStrOnlyType());
            bundle.putInt("intState", item.getIntState());
            // Role 1: the first grid item opens MeetingSpeakListActivity flagged with
            // isSocialOpinions and without intUserRole, and other items open the list screen. Role
            // 3: every item opens the list screen. Any other role: the tap does nothing.
            if (1 == intUserRole) {
                if (0 == position) {
                    bundle.putBoolean("isSocialOpinions", true);
                    showActivity(activity, MeetingSpeakListActivity.class, bundle, 1);
                } else {
                    bundle.putInt("intUserRole", intUserRole);
                    showActivity(activity, SocialOpinionsListActivity.class, bundle, 1);
                }
            } else if (3 == intUserRole) {
                bundle.putInt("intUserRole", intUserRole);
                showActivity(activity, SocialOpinionsListActivity.class, bundle, 1);
            }
        }

    }
}
