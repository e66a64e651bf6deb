/*
 * Lists a group's members and removes the one picked in the adapter. initDatas reads the title,
 * group name, group id and member list from the extras and shows only members whose user name is
 * not blank. The confirm button then sends strType "2" with the chosen member's name and id to
 * GroupOptionServlet under request id 0. On success doLogic returns RESULT_OK and closes the
 * screen, which makes the opening screen reload its member grid.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.Remove_Group_Member_LVAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.GroupInfoBean;
import com.gartevik.ihold_zxztc.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 移除群成员
 * </p>
 */
public class RemoveGroupMemberActivity extends BaseActivity {
    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    @BindView(id = R.id.listview)
    private ListView listView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    private String headTitle;
    private Remove_Group_Member_LVAdapter adapter;
    private ArrayList<GroupInfoBean.GroupInfo> memberInfo, removegroupInfo;
    private String strGroupId, strGroupName;

    /**
     * Filled from the adapter when confirm is tapped. The name alone decides whether anything was
     * chosen.
     */
    private String strChooseUnitId = "", strChooseUnit = "";
    private String strKeyValue = "";

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_global_listview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The header's goto button acts as the confirm button handled in onClick.
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("确定");
        requestCallBack = new BaseActivity.RequestCallBack() {
            @Override
            public void onSuccess(int requestId, Object result) {
                doLogic(requestId, result);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            strGroupName = bundle.getString("strGroupName");
            strGroupId = bundle.getString("strGroupId");
            // This is the list passed in by the group info screen. It is left unchanged, while
            // memberInfo holds the filtered copy for the adapter.
            removegroupInfo = (ArrayList<GroupInfoBean.GroupInfo>) bundle.getSerializable("objList");
            if (removegroupInfo != null) {
                memberInfo = new ArrayList<>();
                // Example: from entries named A and B plus one with a blank name, memberInfo gets
                // A and B.
                for (int i = 0; i < removegroupInfo.size(); i++) {
                    if (GIStringUtil.isNotBlank(removegroupInfo.get(i).getStrUserName())) {
                        memberInfo.add(removegroupInfo.get(i));
                    }
                }
            }
            // Built from memberInfo, which stays null if no list arrived.
            adapter = new Remove_Group_Member_LVAdapter(activity, memberInfo);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Only request id 0 exists here. The server message is shown as a toast on both success and
     * failure.
     */
    private void doLogic(int requestId, Object result) {
        prgDialog.closePrgDialog();
        String strMsg = null;
        switch (requestId) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal data = (BaseGlobal) result;
                    if (data.getStrRlt().equals("true")) {
                        strMsg = data.getStrError();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        strMsg = data.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strMsg = getString(R.string.data_error);
                }
                break;
        }
        if (GIStringUtil.isNotEmpty(strMsg)) {
            GIToastUtil.showMessage(activity, strMsg);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                if (adapter != null) {
                    strChooseUnitId = adapter.getStrChooseUnitId();
                    strChooseUnit = adapter.getStrChooseUnit();
                    // If nothing is chosen, the toast reuses the header title text and no request
                    // is sent.
                    if (GIStringUtil.isBlank(strChooseUnit)) {
                        showToast("请选择" + head_title_TextView.getText().toString() + "！");
                    } else {
                        removeGroupMember();
                    }
                }
                break;
        }
    }

    /**
     * Uses the same strType "2" as the leave action on the group info screen, but sends the
     * selected member instead of the current user.
     */
    private void removeGroupMember() {
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strType", "2");
        textParamMap.put("strGroupName", strGroupName);
        textParamMap.put("strGroupId", strGroupId);
        textParamMap.put("strUserName", strChooseUnit);
        textParamMap.put("strUserId", strChooseUnitId);
        doRequestNormal("GroupOptionServlet", BaseGlobal.class, 0);
    }
}
