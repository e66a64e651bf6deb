/*
 * Collects a brew proposal's title, reason and way, plus optional members chosen in
 * ChooseMemberActivity, and posts them to the server. initDatas labels the reason and way fields
 * with strContentTitle1 and strContentTitle2 and shows the way section only when strContentType is
 * "2". The publish button checks title, then reason, then way (only if that section is visible)
 * before brewSumbit sends the request. A successful reply sets RESULT_OK and finishes, which
 * BrewListActivity uses as its cue to reload.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.util.ClearEditTextUtil;
import com.gartevik.ihold_zxztc.view.AlwaysMarqueeTextView;

import java.util.HashMap;

/**
 * 提案酝酿提交
 */

public class BrewSumbitActivity extends BaseActivity {
    @BindView(click = true, id = R.id.tv_mike)
    private TextView mike_TextView;
    @BindView(click = true, id = R.id.tv_mike1)
    private TextView mike1_TextView;
    @BindView(click = true, id = R.id.tv_jointMem)
    private AlwaysMarqueeTextView jointMem_TextView;
    @BindView(id = R.id.et_title)
    private EditText title_EditText;
    @BindView(id = R.id.et_reason)
    private EditText reason_EditText;
    @BindView(id = R.id.et_way)
    private EditText way_EditText;
    @BindView(id = R.id.tv_analysis)
    private TextView analysis_TextView;
    @BindView(id = R.id.ll_suggest)
    private LinearLayout suggest_LinearLayout;
    @BindView(id = R.id.tv_suggest)
    private TextView suggest_TextView;



    /**
     * Display text of the chosen members, shown in jointMem_TextView and handed back to
     * ChooseMemberActivity when it is reopened.
     */
    private String strChooseValue = "";
    /**
     * Ids of the chosen members. They are sent as strPubRange and also handed back to the chooser.
     */
    private String strChooseValueId = "";
    /**
     * These three values are filled with trimmed text only when publish is tapped, then read by
     * brewSumbit.
     */
    private String strTitle;
    private String strReason;
    private String strWay;
    private int intUserRole;
    /**
     * Request code 0 is the member chooser. Its extras replace both the stored selection and the
     * displayed text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            switch (requestCode) {
                case 0:
                    if (b!= null) {
                        strChooseValue = b.getString("strChooseValue");
                        strChooseValueId = b.getString("strChooseValueId");
                        jointMem_TextView.setText(strChooseValue);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_brew_sumbit);
    }

    @Override
    public void initDatas() {
        setHeadTitle("提案酝酿");
        analysis_TextView.setText(strContentTitle1);
        // The way section, and with it the check on the way field, applies only when
        // strContentType is "2".
        if (strContentType.equals("2")){
            suggest_LinearLayout.setVisibility(View.VISIBLE);
            suggest_TextView.setText(strContentTitle2);
        }else {
            suggest_LinearLayout.setVisibility(View.GONE);
        }
        goto_Button.setVisibility(View.VISIBLE);
        // The header button serves as the publish action, handled under R.id.btn_goto in onClick.
        goto_Button.setText("发布");
        reason_EditText.setHint("请输入"+strContentTitle1);
        way_EditText.setHint("请输入"+strContentTitle2);
        mike_TextView.setTypeface(iconFont);
        mike1_TextView.setTypeface(iconFont);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int what, Object result) {
                doLogic(what, result);
            }
        };
    }

    private void doLogic(int what, Object result) {
        prgDialog.closePrgDialog();
        String strTips = null;
        switch (what) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal bean = (BaseGlobal) result;
                    String isSuccess = bean.getStrRlt();
                    if (isSuccess.equals("true")) {
                        strTips = "提交成功！";
                        // The result is set before finish so the calling list receives RESULT_OK
                        // and refreshes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On failure, the screen stays open with the typed text so the user can
                        // retry.
                        strTips = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strTips = getString(R.string.data_error);
                }
                break;
        }
        if (strTips != null) {
            showToast(strTips);
        }
    }

    @Override
    public void onClick(View v) {
        // The bundle is filled only for the member chooser.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.tv_mike:
                new ClearEditTextUtil(activity, reason_EditText).viewShow();
                break;
            case R.id.tv_mike1:
                new ClearEditTextUtil(activity, way_EditText).viewShow();
                break;
            case R.id.tv_jointMem:
                b.putString("strChooseValue", strChooseValue);
                b.putString("strChooseValueId", strChooseValueId);
                // isChoose is passed as true together with the current selection.
                b.putBoolean("isChoose", true);
                showActivity(activity, ChooseMemberActivity.class, b, 0);
                break;
            case R.id.btn_goto:
                // Whitespace-only input trims to empty and fails the blank checks below.
                strTitle = title_EditText.getText().toString().trim();
                strReason = reason_EditText.getText().toString().trim();
                strWay = way_EditText.getText().toString().trim();
                if (GIStringUtil.isBlank(strTitle)) {
                    showToast("请输入提案酝酿标题");
                    title_EditText.requestFocus();
                    break;
                }else if (GIStringUtil.isBlank(strReason)) {
                    showToast("请输入"+strContentTitle1);
                    reason_EditText.requestFocus();
                    break;
                }else if (suggest_LinearLayout.getVisibility()==View.VISIBLE&&GIStringUtil.isBlank(strWay)) {
                    showToast("请输入"+strContentTitle2);
                    way_EditText.requestFocus();
                    break;
                }else {
                    brewSumbit();
                }
                break;
        }
        super.onClick(v);
    }


    /**
     * Shows the blocking dialog and posts with request code 0, which doLogic handles.
     */
    private void brewSumbit() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        // The role sent comes from shared preferences, not from the intUserRole field.
        textParamMap.put("intUserRole", "" + GISharedPreUtil.getInt(activity, "intUserRole"));
        textParamMap.put("strTitle", strTitle);
        // The chosen member ids travel as strPubRange.
        textParamMap.put("strPubRange", strChooseValueId);
        textParamMap.put("strReason", strReason);
        textParamMap.put("strWay", strWay);
        doRequestNormal("MotionBrewAddServlet", BaseGlobal.class, 0);
    }
}
