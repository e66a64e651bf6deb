/*
 * Lets a reviewer check a proposal. On start it loads the earlier review records for the proposal
 * named by strId and strOnlyType from the extras. The header's confirm button submits a pass or
 * return decision together with an opinion. Both requests fill the inherited textParamMap afresh
 * and report to doLogic, where sign 1 fills the record list and sign 0 closes the screen with
 * RESULT_OK on success.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.AuditProListAdapter;
import com.gartevik.ihold_zxztc.bean.AuditInfoListBean;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;

import java.util.HashMap;

/**
 * 提案审核（待办类型 52、65、66、71）：显示审核记录，提交审核结果和意见
 */
public class AuditProposalActivity extends BaseActivity {
    @BindView(id = R.id.rb_pass)
    private RadioButton pass_RadioButton;        //通过
    @BindView(id = R.id.rb_refuse)
    private RadioButton refuse_RadioButton;      //退回
    @BindView(id = R.id.et_idea)
    private EditText idea_EditText;              //审核意见
    @BindView(id = R.id.listview)
    private ListView listView;                   //审核记录

    private AuditProListAdapter adapter;
    private String strId;
    /**
     * This is never null after initDatas runs with extras, because a missing value becomes an
     * empty string; strId may still be null.
     */
    private String strOnlyType;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_audit_proposal);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("提案审核");
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("确定");
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                doLogic(requestCode, resultObj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strId = bundle.getString("strId");
            strOnlyType = GIStringUtil.nullToEmpty(bundle.getString("strOnlyType"));
            // Records are only requested when extras exist; otherwise the list stays empty and a
            // later submit sends a null strId.
            getAuditInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_goto) {
            // The checks run in order, a choice first and then a non-blank opinion, so one tap
            // shows at most one toast and doAudit runs only when both hold.
            if (!pass_RadioButton.isChecked() && !refuse_RadioButton.isChecked()) {
                showToast("请选择审核结果");
            } else if (GIStringUtil.isBlank(idea_EditText.getText().toString())) {
                showToast("请输入审核意见");
                idea_EditText.requestFocus();
            } else {
                doAudit();
            }
        }
    }

    /**
     * 审核记录
     */
    private void getAuditInfo() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        textParamMap.put("strOnlyType", strOnlyType);
        doRequestNormal("MotionCheckGetServlet", AuditInfoListBean.class, 1);
    }

    /**
     * 提交审核：strCheckState 0通过，1退回
     */
    private void doAudit() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        textParamMap.put("strOnlyType", strOnlyType);
        // By this point one of the two buttons is checked, so an unchecked pass button means the
        // return choice, sent as 1.
        textParamMap.put("strCheckState", pass_RadioButton.isChecked() ? "0" : "1");
        // The opinion is trimmed here, after onClick has already rejected an all-blank one.
        textParamMap.put("strCheckIdea", idea_EditText.getText().toString().trim());
        doRequestNormal("MotionCheckServlet", BaseGlobal.class, 0);
    }

    private void doLogic(int requestCode, Object resultObj) {
        String msg = null;
        prgDialog.closePrgDialog();
        switch (requestCode) {
            case 0://提交审核
                try {
                    BaseGlobal baseGlobal = (BaseGlobal) resultObj;
                    if ("true".equals(baseGlobal.getStrRlt())) {
                        msg = "审核成功！";
                        // The result tells the caller to refresh, and the success toast is still
                        // shown after finish is requested.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        msg = baseGlobal.getStrError();
                    }
                } catch (Exception e) {
                    // A failed cast or a null response lands here, so a bad reply becomes a toast
                    // rather than a crash.
                    e.printStackTrace();
                    msg = getString(R.string.data_error);
                }
                break;
            case 1://审核记录
                try {
                    AuditInfoListBean bean = (AuditInfoListBean) resultObj;
                    if ("true".equals(bean.getStrRlt())) {
                        adapter = new AuditProListAdapter(activity, bean.getObjList());
                        listView.setAdapter(adapter);
                    } else {
                        msg = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = getString(R.string.data_error);
                }
                break;
        }
        // Codes other than 0 and 1 leave msg null and show nothing.
        if (msg != null) {
            showToast(msg);
        }
    }
}
