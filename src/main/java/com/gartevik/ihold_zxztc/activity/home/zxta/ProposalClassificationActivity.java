/*
 * Lets the user pick a proposal category and then accept or file the record named by the strId
 * extra. initDatas chooses between the two actions from the inherited strFlowType and sets the
 * title to match. Tapping the category row fetches the list with request code 0, and doLogic turns
 * the response into a choice dialog. Picking an entry stores its code in strTopicId, which must be
 * set before confirm submits with request code 1. Both responses pass through doLogic, which
 * closes the progress dialog and branches on the request code.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * 提案接收/立案（待办类型 51）：选择提案分类后接收，流程配置 strFlowType 为 "0" 时直接立案
 */
public class ProposalClassificationActivity extends BaseActivity {
    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout type_LinearLayout;      //提案分类 LinearLayout
    @BindView(click = true, id = R.id.tv_type)
    private TextView type_TextView;              //提案分类 TextView
    @BindView(id = R.id.et_idea)
    private EditText idea_EditText;              //意见 EditText

    private String strId;
    /**
     * Null until a category is picked; a blank value blocks submission.
     */
    private String strTopicId;//分类Code
    private boolean isLian;//true立案，false接收
    /**
     * Replaced on every successful fetch. Dialog positions index into it because the names array
     * is built from it in the same order.
     */
    private ArrayList<ProposalGoTypeListBean.ProposalGoType> topics;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_proposal_classification);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Only the exact string "0" selects filing; any other value, including null, means
        // accepting.
        isLian = "0".equals(strFlowType);
        setHeadTitle(isLian ? "提案立案" : "提案接收");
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
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                // Only the category is required; the opinion text is optional.
                if (GIStringUtil.isBlank(strTopicId)) {
                    showToast("请选择提案分类");
                } else {
                    doSubmit();
                }
                break;
            case R.id.ll_type:
            // The row and its text view both trigger a fetch, and each tap requests the list again
            // instead of reusing topics.
            case R.id.tv_type:
                getTopics();
                break;
        }
    }

    /**
     * 提案分类
     */
    private void getTopics() {
        prgDialog.showLoadDialog();
        // The list request is sent with an empty parameter map, without the record id.
        textParamMap = new HashMap<>();
        doRequestNormal("CaseTopicListServlet", ProposalGoTypeListBean.class, 0);
    }

    /**
     * 接收或立案：strType 1立案，0接收
     */
    private void doSubmit() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        textParamMap.put("strType", isLian ? "1" : "0");
        textParamMap.put("strTopicId", strTopicId);
        // The opinion is trimmed and may be sent as an empty string.
        textParamMap.put("strCheckIdea", idea_EditText.getText().toString().trim());
        doRequestNormal("MotionPreLiAnServlet", BaseGlobal.class, 1);
    }

    private void doLogic(int requestCode, Object resultObj) {
        String msg = null;
        prgDialog.closePrgDialog();
        switch (requestCode) {
            case 0://提案分类
                try {
                    ProposalGoTypeListBean bean = (ProposalGoTypeListBean) resultObj;
                    // A true result with a null list falls to the else branch and shows the
                    // server's error text.
                    if ("true".equals(bean.getStrRlt()) && bean.getObjList() != null) {
                        topics = bean.getObjList();
                        String[] names = new String[topics.size()];
                        for (int i = 0; i < topics.size(); i++) {
                            names[i] = topics.get(i).getStrName();
                        }
                        showChooseDialog(names);
                    } else {
                        msg = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = getString(R.string.data_error);
                }
                break;
            case 1://接收/立案
                try {
                    BaseGlobal baseGlobal = (BaseGlobal) resultObj;
                    // On success the result is set to OK before finish, and the success toast is
                    // still shown afterwards.
                    if ("true".equals(baseGlobal.getStrRlt())) {
                        msg = isLian ? "提案立案成功！" : "提案接收成功！";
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
        if (msg != null) {
            showToast(msg);
        }
    }

    private void showChooseDialog(final String[] menuArray) {
        final NormalListDialog normalListDialog = new NormalListDialog(activity, menuArray);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                type_TextView.setText(menuArray[position]);
                // The label and the code come from the same index, so they stay paired. Example:
                // tapping position 2 shows names[2] and stores topics.get(2).getStrCode().
                strTopicId = topics.get(position).getStrCode();
                normalListDialog.dismiss();
            }
        });
        normalListDialog.title("选择提案分类");
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }
}
