/*
 * Submits a member's feedback on how a proposal was handled: an overall rating from three radio
 * buttons plus three optional free-text opinions. initDatas makes the submit button visible only
 * when the intent carries extras, which also supply the record id. On submit, the rating text is
 * read from whichever button is checked and posted with the trimmed opinions to
 * ZxtaMemReturnServlet. doLogic finishes with RESULT_OK on success.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;

import java.util.HashMap;

/*
 *
 * 委员反馈：对提案办理情况的综合评价及态度、主体、结果意见
 *
 */
public class ZxtaMemReturnActivity extends BaseActivity {

    /**
     * getFeedBackState reads the three rating buttons in order, and their display text is what
     * gets submitted.
     */
    @BindView(id = R.id.rb_satisfied)
    private RadioButton satisfied_RadioButton;
    @BindView(id = R.id.rb_basic_satisfied)
    private RadioButton basicSatisfied_RadioButton;
    @BindView(id = R.id.rb_unsatisfied)
    private RadioButton unsatisfied_RadioButton;
    /**
     * The three opinion boxes are optional and are sent trimmed, possibly empty.
     */
    @BindView(id = R.id.et_attitude)
    private EditText attitude_EditText;
    @BindView(id = R.id.et_main)
    private EditText main_EditText;
    @BindView(id = R.id.et_result)
    private EditText result_EditText;

    private String strId;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_mem_return);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Every response on this screen goes to doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                doLogic(requestCode, result);
            }
        };
        setHeadTitle("委员反馈");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strId = bundle.getString("strId");
            goto_Button.setText("提交");
            goto_Button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Here the submit case runs before super.onClick, not after it.
        switch (v.getId()) {
            case R.id.btn_goto://提交
                String strState = getFeedBackState();
                // A null state means no button is checked, so no request is sent.
                if (strState == null) {
                    showToast("请选择综合评价！");
                } else {
                    doMemReturn(strState);
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * 选中的综合评价，未选时为 null
     */
    private String getFeedBackState() {
        // Buttons are checked in screen order and the first checked one wins; its label text, not
        // an index, becomes the submitted state.
        if (satisfied_RadioButton.isChecked())
            return satisfied_RadioButton.getText().toString();
        if (basicSatisfied_RadioButton.isChecked())
            return basicSatisfied_RadioButton.getText().toString();
        if (unsatisfied_RadioButton.isChecked())
            return unsatisfied_RadioButton.getText().toString();
        return null;
    }

    /**
     * 提交委员反馈
     */
    private void doMemReturn(String strState) {
        // Uses the submit-style progress dialog, which doLogic closes for request code 0.
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        textParamMap.put("strLastMemFeedBackState", strState);
        textParamMap.put("strMemFeedBackAttitudeIdea", attitude_EditText.getText().toString().trim());
        textParamMap.put("strMemFeedBackMainIdea", main_EditText.getText().toString().trim());
        textParamMap.put("strMemFeedBackResultIdea", result_EditText.getText().toString().trim());
        doRequestNormal("ZxtaMemReturnServlet", BaseGlobal.class, 0);
    }

    private void doLogic(int requestCode, Object result) {
        String strErrorMsg = null;
        switch (requestCode) {
            case 0:
                // The dialog is closed only inside case 0, which is the only request code this
                // screen issues.
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal oBj = (BaseGlobal) result;
                    // A null result flag throws here and is caught, ending in the data-error
                    // toast; any value other than "true" shows the server's error text.
                    if (oBj.getStrRlt().equals("true")) {
                        strErrorMsg = "反馈成功！";
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        strErrorMsg = oBj.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strErrorMsg = getString(R.string.data_error);
                }
                break;
        }
        if (strErrorMsg != null)
            showToast(strErrorMsg);
    }
}
