/*
 * Submits a request to move the reply deadline of one distribution record. initDatas reads the
 * record id, the social-opinion flag and the current deadline from the extras and shows the
 * deadline. The date row opens a picker that writes straight into date_TextView. Confirm checks
 * the chosen date and the reason, then doDelay posts them to one of two servlets chosen by the
 * flag, and doLogic closes the screen with RESULT_OK on success.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.util.DateTimePickDialogUtil;

import java.util.HashMap;

/**
 * 申请延期：承办单位申请延后应答复日期
 */
public class ZxtaDelayApplyActivity extends BaseActivity {
    @BindView(id = R.id.tv_limit_date)
    private TextView limitDate_TextView;         //应答复日期
    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout date_LinearLayout;      //延期至 LinearLayout
    @BindView(click = true, id = R.id.tv_date)
    private TextView date_TextView;              //延期至
    @BindView(id = R.id.et_content)
    private EditText content_EditText;           //延期理由

    private String strId;//交办记录Id
    private String strReportDate;//应答复日期
    /**
     * Selects PubDistDelayServlet over MotionDistDelayServlet; false when the extra is absent.
     */
    private boolean isSocialOpinions;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_delay_apply);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("申请延期");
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
            isSocialOpinions = bundle.getBoolean("isSocialOpinions", false);
            strReportDate = bundle.getString("strReportDate");
            // Shown as given; a missing extra leaves the label empty.
            limitDate_TextView.setText(strReportDate);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                // The picked date is read back from the label, since the picker writes it there
                // and no separate field holds it.
                if (GIStringUtil.isBlank(date_TextView.getText().toString())) {
                    showToast("请选择延期时间");
                } else if (GIStringUtil.isBlank(content_EditText.getText().toString())) {
                    showToast("请输入延期理由");
                    // Focus moves to the reason box so the user can type straight away.
                    content_EditText.requestFocus();
                } else {
                    doDelay();
                }
                break;
            case R.id.ll_date:
            case R.id.tv_date:
                //从应答复日期开始选
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(activity);
                // The picker starts from the date already chosen, or from strReportDate before the
                // first pick. Example: with the label empty, the dialog opens on the passed-in
                // deadline; after one pick, reopening starts from the picked value.
                dateTimePickDialogUtil.setInitData(false, null, GIStringUtil.isBlank(date_TextView.getText().toString())
                        ? strReportDate : date_TextView.getText().toString(), 0);
                dateTimePickDialogUtil.dateTimePicKDialog(date_TextView);
                break;
        }
    }

    private void doDelay() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        // The date is sent as the label text, in whatever format the picker wrote.
        textParamMap.put("strDelayLimitDate", date_TextView.getText().toString().trim());
        textParamMap.put("strDelayIdea", content_EditText.getText().toString().trim());
        // Request code 0 is the only one, so doLogic does not branch on it.
        doRequestNormal(isSocialOpinions ? "PubDistDelayServlet" : "MotionDistDelayServlet", BaseGlobal.class, 0);
    }

    private void doLogic(int requestCode, Object resultObj) {
        String msg = null;
        prgDialog.closePrgDialog();
        try {
            BaseGlobal baseGlobal = (BaseGlobal) resultObj;
            // Success marks the result OK and finishes. Otherwise the server's error text is
            // shown, or the data-error string if the response cannot be read.
            if ("true".equals(baseGlobal.getStrRlt())) {
                msg = "延期申请成功！";
                setResult(RESULT_OK);
                finish();
            } else {
                msg = baseGlobal.getStrError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = getString(R.string.data_error);
        }
        if (msg != null) {
            showToast(msg);
        }
    }
}
