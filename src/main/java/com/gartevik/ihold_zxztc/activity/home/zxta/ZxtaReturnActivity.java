/*
 * Collects either a return request or a pre-handling opinion for one record and posts it to the
 * server. initDatas reads the intent extras and sets one of two modes: with isBack it shows an
 * agree/refuse choice, otherwise the return form shows a unit picker (strType "0") or a system
 * picker. The picker rows open ChooseUnitActivity, and onActivityResult writes the chosen value
 * back. The confirm button runs checkData, then sendData builds textParamMap and picks the
 * servlet. doLogic closes the dialog and finishes with RESULT_OK on success.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.home.ChooseUnitActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.AlwaysMarqueeTextView;

import java.util.HashMap;

/**
 * 名称：申退/预办理页面
 */
public class ZxtaReturnActivity extends BaseActivity {
    @BindView(id = R.id.et_content)
    private EditText content_EditText;
    @BindView(id = R.id.rb_refuse)
    private RadioButton refuse_RadioButton;
    @BindView(id = R.id.rb_pass)
    private RadioButton pass_RadioButton;
    @BindView(id = R.id.ll_unit, click = true)
    private LinearLayout unit_LinearLayout;
    @BindView(id = R.id.ll_system, click = true)
    private LinearLayout system_LinearLayout;
    @BindView(id = R.id.tv_unit, click = false)
    private AlwaysMarqueeTextView unit_TextView;
    @BindView(id = R.id.tv_system, click = false)
    private AlwaysMarqueeTextView system_TextView;
    @BindView(id = R.id.ll_result, click = false)
    private LinearLayout result_LinearLayout;

    private String strType;
    private boolean isPublicationHandler;
    private String strPubId;
    private String strCaseMotionId;//事项id
    private String strAgreeState;
    private boolean isBack;
    private String strChooseSystem;//已选的系统/单位
    private String unit;
    private String content;
    private String system;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the system picker and 1 from the unit picker, matching the
        // showActivity calls in onClick. A cancelled pick leaves the current selection unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 0:
                    // Both request codes store into the one strChooseSystem field, which is also
                    // passed as the preselection to whichever picker opens next.
                    strChooseSystem = data.getExtras().getString("strChooseUnitId");
                    system_TextView.setText(Utils.showAddress(strChooseSystem));
                    break;
                case 1:
                    strChooseSystem = data.getExtras().getString("strChooseUnitId");
                    unit_TextView.setText(Utils.showAddress(strChooseSystem));
                    break;
                default:
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_return);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Only success responses are handled here; doLogic is reached after the request that
        // sendData fires.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestWhat, Object returnObj) {
                doLogic(requestWhat, returnObj);
            }
        };

        Bundle bundle = getIntent().getExtras();
        // Without extras no mode is applied: isBack stays false, strType stays null and the rows
        // keep their layout visibility.
        if (bundle != null) {
            strPubId = bundle.getString("strPubId");
            strType = bundle.getString("strType");
            isPublicationHandler = bundle.getBoolean("isPublicationHandler");
            isBack = bundle.getBoolean("isBack", false);
            // In pre-handling mode the unit row and content field start hidden; the refuse radio
            // listener reveals them.
            if (isBack) {
                setHeadTitle("预办理意见");
                content_EditText.setHint("请输入预办理意见");
                result_LinearLayout.setVisibility(View.VISIBLE);
                unit_LinearLayout.setVisibility(View.GONE);
                content_EditText.setVisibility(View.GONE);
                system_LinearLayout.setVisibility(View.GONE);
            } else {
                setHeadTitle("申退");
                result_LinearLayout.setVisibility(View.GONE);
                // Only "0" shows the unit row; any other value, including null, shows the system
                // row.
                if("0".equals(strType)) {
                    system_LinearLayout.setVisibility(View.GONE);
                    unit_LinearLayout.setVisibility(View.VISIBLE);
                }else {
                    system_LinearLayout.setVisibility(View.VISIBLE);
                    unit_LinearLayout.setVisibility(View.GONE);
                }
            }
        }

        goto_Button.setText("确定");
        goto_Button.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Each listener acts only when its button becomes checked, so the unchecked event on the
        // other button is ignored. strAgreeState is "0" for refuse and "1" for pass, and the
        // content field's visibility decides whether checkData requires text.
        refuse_RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strAgreeState = "0";
                    unit_LinearLayout.setVisibility(View.VISIBLE);
                    content_EditText.setVisibility(View.VISIBLE);
                }
            }
        });
        pass_RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strAgreeState = "1";
                    unit_LinearLayout.setVisibility(View.GONE);
                    content_EditText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_goto:
                checkData();
                break;
            case R.id.ll_unit:
                bundle = new Bundle();
                bundle.putBoolean("isCBDW", true);
                bundle.putString("strChooseUnitId", strChooseSystem);
                bundle.putString("headTitle", "承办单位");
                showActivity(activity, ChooseUnitActivity.class, bundle, 1);
                break;
            case R.id.ll_system:
                bundle = new Bundle();
                bundle.putBoolean("isSystem", true);
                bundle.putBoolean("isSingle", true);
                bundle.putString("strChooseUnitId", strChooseSystem);
                bundle.putString("headTitle", "承办系统");
                showActivity(activity, ChooseUnitActivity.class, bundle, 0);
                break;
        }
    }

    private void checkData() {
        // The values are read from the displayed text rather than from strChooseSystem, so what
        // gets sent is the name produced by Utils.showAddress.
        system = system_TextView.getText().toString().trim();
        unit = unit_TextView.getText().toString().trim();
        content = content_EditText.getText().toString().trim();
        // Checks run in order and stop at the first failure. In return mode a missing unit or
        // system is reported before a missing reason. In pre-handling mode text is required only
        // while the content field is visible, which means after refuse is chosen.
        if (!isBack && "0".equals(strType) &&  GIStringUtil.isBlank(unit)) {
            showToast("请选择承办单位");
            return;
        }
        else if (!isBack && "1".equals(strType) &&  GIStringUtil.isBlank(system)) {
            showToast("请选择承办系统");
            return;
        }
        else if (isBack && content_EditText.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(content)) {
            showToast("请输入预办理意见");
            return;
        } else if (!isBack && content_EditText.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(content)) {
            showToast("请输入申退理由");
            return;
        } else if (result_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(strAgreeState)) {
            showToast("请选择是否同意办理");
            return;
        }
        sendData();
    }

    private void sendData() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<String, String>();
        String action = null;
        if (isBack) {//预办理
            action = "MotionDistPreHandlerServlet";
            textParamMap.put("strId", strPubId);
            textParamMap.put("strAgreeState", strAgreeState);
            // checkData has already ensured strAgreeState is set in this mode. Refuse sends the
            // unit and opinion as well; pass sends only the id and the state.
            if (strAgreeState.equals("0")) {
                textParamMap.put("strSuggestUnitName", unit);
                textParamMap.put("strBackIdea", content);
            }
        } else { //申退
            textParamMap.put("strType", strType);
            textParamMap.put("strBackIdea", content);
            if("0".equals(strType)) {
                textParamMap.put("strSuggestUnitName", unit);
            }else {
                // For any strType other than "0", the system name goes under the same key used for
                // the unit name.
                textParamMap.put("strSuggestUnitName", system);
            }
            // Both branches send strPubId as strId; only the servlet name differs.
            if (isPublicationHandler) { //发布办理页面申退
                action = "PubBackByTypeServlet";
                textParamMap.put("strId", strPubId);
            } else { //承办办理页面申退
                action = "MotionBackByTypeServlet";
                textParamMap.put("strId", strPubId);
            }
        }
        // The response is parsed into BaseGlobal and passed to doLogic with requestWhat 0.
        doRequestNormal(action, BaseGlobal.class, 0);
    }

    private void doLogic(int requestWhat, Object returnObj) {
        prgDialog.closePrgDialog();
        BaseGlobal baseGlobal = (BaseGlobal) returnObj;
        // The string "true" in strRlt counts as success, and RESULT_OK tells the caller the action
        // went through. Otherwise strError is shown and the screen stays open for another try.
        if ("true".equals(baseGlobal.getStrRlt())) {
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(baseGlobal.getStrError());
        }
    }
}
