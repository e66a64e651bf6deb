/*
 * Runs the pre-filing review of one proposal identified by strId. The reviewer picks between
 * filing ("1") and the other choice ("2"), enters an opinion, and for "2" picks a destination from
 * a list loaded from "MotionCheckResultTypeServlet" under request code 0. The radio listeners set
 * strCheckResultState and switch which fields are visible. The confirm button validates the input
 * and sends "MotionLianServlet" under request code 1. doLogic dispatches on the request code, and
 * proposalGoType links the destination reply to the picker dialog.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ProposalGoTypeListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ProposalPassActivity extends BaseActivity {
    private String idea, go;                    //意见、去向
    /**
     * strCheckResultState stays null until a radio button is checked, and onClick treats a blank
     * value as no choice made. goTypeCode is written only by a pick in the destination dialog.
     */
    private String strCheckResultState, goTypeCode;//strCheckResultState:1立案，strCheckResultState：2转交,goTypeCode：去向Code
    /**
     * Built in the same order as proposalGoType, so one dialog position indexes both.
     */
    private String[] goTypeArray; //去向
    private ArrayList<ProposalGoTypeListBean.ProposalGoType> proposalGoType;

    @BindView(id = R.id.rb_pass)
    private RadioButton pass_RadioButton;        //拟列办理 RadioButton
    @BindView(id = R.id.rb_refuse)
    private RadioButton refuse_RadioButton;        //转交 RadioButton
    @BindView(id = R.id.rb_agreePub)
    private RadioButton agreePub_RadioButton;        //公开 RadioButton
    @BindView(id = R.id.rb_yes)
    private RadioButton yes_RadioButton;        //重点 RadioButton

    @BindView(id = R.id.et_idea)
    private EditText idea_EditText;                    //意见 EditText
    @BindView(click = true, id = R.id.tv_go)
    private TextView go_TextView;                    //去向 TextView
    @BindView(click = true, id = R.id.ll_go)
    private LinearLayout go_LinearLayout;            //去向 LinearLayout
    @BindView(id = R.id.ll_agreePub)
    private LinearLayout agreePub_LinearLayout;        //公开 LinearLayout
    @BindView(id = R.id.ll_yes)
    private LinearLayout yes_LinearLayout;            //重点 LinearLayout
    /**
     * Sent as the id of the proposal under review; it stays null when there are no extras.
     */
    private String strId;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_proposal_pass);
    }

    @Override
    public void initDatas() {
        super.initDatas();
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
            // The title is set only when extras are present.
            setHeadTitle("预立案提案");
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Both listeners act only when a button becomes checked, so the state and the visible
        // fields follow the button checked last.
        refuse_RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // "2" hides the public and key rows and shows the destination row.
                    strCheckResultState = "2";
                    agreePub_LinearLayout.setVisibility(View.GONE);
                    yes_LinearLayout.setVisibility(View.GONE);
                    go_LinearLayout.setVisibility(View.VISIBLE);
                    idea_EditText.setVisibility(View.VISIBLE);
                }
            }
        });
        pass_RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // "1" hides the destination row and shows the public and key rows.
                    strCheckResultState = "1";
                    idea_EditText.setVisibility(View.VISIBLE);
                    go_LinearLayout.setVisibility(View.GONE);
                    agreePub_LinearLayout.setVisibility(View.VISIBLE);
                    yes_LinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                idea = idea_EditText.getText().toString().trim();
                go = go_TextView.getText().toString().trim();
                // The checks run in order and stop at the first one that fails. For example, a "2"
                // choice with an empty destination shows the destination prompt, and the opinion
                // is not checked.
                if (GIStringUtil.isBlank(strCheckResultState)) {
                    showToast("请选择是否立案");
                } else if (strCheckResultState.equals("2") && GIStringUtil.isBlank(go)) {
                    showToast("请选择提案去向");
                    go_LinearLayout.requestFocus();
                } else if (GIStringUtil.isBlank(idea)) {
                    showToast("请输入审核意见");
                    idea_EditText.requestFocus();
                } else {
                    doCheck();
                }
                break;
            // Both the destination text and its row open the picker, and every tap fetches the
            // list again.
            case R.id.tv_go:
            case R.id.ll_go:
                getGoType();
                break;
        }
    }

    /**
     * @Description: 预立案
     */
    private void doCheck() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        textParamMap.put("strCheckResultState", strCheckResultState);//1立案
        textParamMap.put("strCheckIdea", idea);
        // For "1", the public and key choices are sent as "1" or "0" flags. For example, public
        // checked and key unchecked gives intAgreePub "1" and strKeyName "0". For "2", only the
        // destination code is sent.
        if (strCheckResultState.equals("1")) {
            if (agreePub_RadioButton.isChecked()) {
                textParamMap.put("intAgreePub", "1");
            } else {
                textParamMap.put("intAgreePub", "0");

            }
            if (yes_RadioButton.isChecked()) {
                textParamMap.put("strKeyName", "1");
            } else {
                textParamMap.put("strKeyName", "0");

            }
        } else {
            // go_TextView is written only by the dialog, which sets goTypeCode in the same step,
            // so a destination that passed validation comes with its code.
            textParamMap.put("strCheckResultType", goTypeCode);//2转交
        }
        doRequestNormal("MotionLianServlet", BaseGlobal.class, 1);
    }

    /**
     * @Description: 立案去向
     */
    private void getGoType() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        // Sends an empty parameter map under request code 0.
        doRequestNormal("MotionCheckResultTypeServlet", ProposalGoTypeListBean.class, 0);
    }

    private void doLogic(int requestCode, Object resultObj) {
        String msg = null;
        switch (requestCode) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    ProposalGoTypeListBean proposalGoTypeListBean = (ProposalGoTypeListBean) resultObj;
                    // When strRlt is not "true" in the destination reply, the server's error is
                    // shown and the dialog does not appear.
                    if (proposalGoTypeListBean.getStrRlt().equals("true")) {
                        proposalGoType = proposalGoTypeListBean.getObjList();
                        // A null objList throws here; the exception is caught and data_error is
                        // shown instead of the dialog.
                        goTypeArray = new String[proposalGoType.size()];
                        for (int i = 0; i < proposalGoType.size(); ++i) {
                            goTypeArray[i] = proposalGoType.get(i).getStrName();
                        }
                        showChooseDialog(goTypeArray, 2);
                    } else {
                        msg = proposalGoTypeListBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = getString(R.string.data_error);
                }
                break;
            case 1:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal baseGlobal = (BaseGlobal) resultObj;
                    if (baseGlobal.getStrRlt().equals("true")) {
                        msg = "提案立案成功！";
                        // Sets RESULT_OK before finishing so the starting screen gets a success
                        // result; the success toast is still shown through msg.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        msg = baseGlobal.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = getString(R.string.data_error);
                }
                break;
        }
        // No toast appears when neither branch set a message.
        if (msg != null) {
            showToast(msg);
        }
    }

    private void showChooseDialog(final String[] menuArray, int dialogType) { //选择菜单项
        final NormalListDialog normalListDialog = new NormalListDialog(activity, menuArray);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int chosedPx, long id) {
                // chosedPx indexes both menuArray and proposalGoType, which stay aligned because
                // the array was filled from the list in order.
                String str = menuArray[chosedPx];
                go_TextView.setText(str);
                goTypeCode = proposalGoType.get(chosedPx ).getStrCode();
                normalListDialog.dismiss();
            }
        });
        normalListDialog.title(" 选择提案去向");
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }

}
