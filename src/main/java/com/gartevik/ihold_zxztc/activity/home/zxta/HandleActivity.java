/*
 * Collects a distribution target for one proposal or social-opinion record and posts it to one of
 * three servlets. initDatas reads the record ids and mode flags from the intent extras, builds the
 * distribution-type menu from those flags and inherited configuration strings, and auto-selects
 * the type when the menu has only one entry. chooseType and chooseDoType show or hide the picker
 * rows; each row opens ChooseUnitActivity with a request code from 0 to 3, and onActivityResult
 * stores the returned ids in the strChoose fields. On confirm, checkData validates only the
 * visible rows and doHandle builds its parameters from the same visibility state, so row
 * visibility decides what gets sent.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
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
 * 交办：提案交给承办单位或承办系统（isUnit 时承办系统再交给承办单位），
 * 社情民意（isSocialOpinions、isPublicationHandler）交给承办系统或区县政府
 */
public class HandleActivity extends BaseActivity {
    /**
     * Clickable so taps reach onClick, which opens the type dialog only when the menu has more
     * than one entry.
     */
    @BindView(click = true, id = R.id.tv_type)
    private TextView type_TextView;                  //分发类型

    /**
     * Visibility is set by chooseType; checkData and doHandle read it to decide whether a doing
     * type is required and sent.
     */
    @BindView(id = R.id.ll_do_type)
    private LinearLayout doType_LinearLayout;
    @BindView(click = true, id = R.id.tv_do_type)
    private TextView doType_TextView;                //办理类型

    /**
     * Visible only when the chosen distribution type contains "系统"; that visibility is what makes
     * doHandle send intDistType 1.
     */
    @BindView(id = R.id.ll_system)
    private LinearLayout system_LinearLayout;
    @BindView(click = true, id = R.id.tv_system)
    private AlwaysMarqueeTextView system_TextView;   //承办系统

    /**
     * Shown for the unit distribution type and hidden for the system and government types.
     */
    @BindView(id = R.id.ll_host)
    private LinearLayout host_LinearLayout;
    @BindView(click = true, id = R.id.tv_host)
    private AlwaysMarqueeTextView host_TextView;     //主办单位

    /**
     * Visible only while the unit distribution type is chosen and the doing type is "会办".
     */
    @BindView(id = R.id.ll_unit)
    private LinearLayout unit_LinearLayout;
    @BindView(click = true, id = R.id.tv_unit)
    private AlwaysMarqueeTextView unit_TextView;     //会办单位

    /**
     * Visible only when the chosen distribution type contains "政府", which only the social-opinion
     * menu offers.
     */
    @BindView(id = R.id.ll_government)
    private LinearLayout government_LinearLayout;
    @BindView(click = true, id = R.id.tv_government)
    private AlwaysMarqueeTextView government_TextView;   //区县政府

    @BindView(click = true, id = R.id.ll_feedback)
    private LinearLayout feedback_LinearLayout;      //预办理反馈情况

    /**
     * Record id sent as strId in every submission and passed on to the feedback screen.
     */
    private String strId;
    /**
     * Sent only in the isUnit flow, and as an empty string when the extra is absent.
     */
    private String strCaseMotionId;
    /**
     * Sent only in the social flow, and only when not blank.
     */
    private String strPubId;
    private boolean isUnit;//承办系统交办给承办单位
    /**
     * True when either the isSocialOpinions or the isPublicationHandler extra is set; it takes
     * precedence over isUnit for both the menu and the servlet.
     */
    private boolean isSocial;//社情民意
    /**
     * Built once in initDatas; its length decides whether the type dialog is offered at all.
     */
    private String[] menuArray;
    /**
     * Selections start as empty strings so the blank checks and picker bundles work before any
     * pick; each one holds the raw strChooseUnitId returned by ChooseUnitActivity.
     */
    private String strChooseSystem = "";
    private String strChooseHost = "";
    private String strChooseUnit = "";
    private String strChooseGovernment = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks update state; a cancelled picker leaves the previous selection and
        // label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String strChoose = data.getExtras().getString("strChooseUnitId");
            // Request codes are the ones onClick passes to showActivity, so each result lands in
            // the field whose picker was opened; the raw id is kept for submission and
            // Utils.showAddress supplies the label.
            switch (requestCode) {
                case 0://承办系统
                    strChooseSystem = strChoose;
                    system_TextView.setText(Utils.showAddress(strChoose));
                    break;
                case 1://主办单位
                    strChooseHost = strChoose;
                    host_TextView.setText(Utils.showAddress(strChoose));
                    break;
                case 2://会办单位
                    strChooseUnit = strChoose;
                    unit_TextView.setText(Utils.showAddress(strChoose));
                    break;
                case 3://区县政府
                    strChooseGovernment = strChoose;
                    government_TextView.setText(Utils.showAddress(strChoose));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_handle);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("交办");
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("确定");
        // Every response on this screen goes to doLogic; request code 0 is the only one issued.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                doLogic(requestCode, resultObj);
            }
        };
        // Without extras the ids stay null and both flags stay false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strId = bundle.getString("strId");
            strCaseMotionId = bundle.getString("strCaseMotionId");
            strPubId = bundle.getString("strPubId");
            isUnit = bundle.getBoolean("isUnit", false);
            isSocial = bundle.getBoolean("isSocialOpinions", false) || bundle.getBoolean("isPublicationHandler", false);
        }
        // Social mode offers system or government. A non-unit proposal offers unit or system only
        // when the inherited strUseCbxt is "0". Every other case, including isUnit, offers units
        // only. Example: isUnit true gives {"承办单位"}, which is auto-selected below.
        if (isSocial) {
            menuArray = new String[]{"承办系统", "区县政府"};
        } else if (!isUnit && "0".equals(strUseCbxt)) {
            menuArray = new String[]{"承办单位", "承办系统"};
        } else {
            menuArray = new String[]{"承办单位"};
        }
        //只有一种分发类型时直接选中
        if (menuArray.length == 1) {
            // This runs before any doing type is chosen, so the meeting-unit row stays hidden at
            // this point.
            chooseType(menuArray[0]);
        }
        //预交办流程下可查看承办单位的预办理反馈
        if (!isSocial && !isUnit && "2".equals(strFlowCaseDistType) && "0".equals(strFlowShowCbdwPre)) {
            feedback_LinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_goto://确定
                checkData();
                break;
            case R.id.tv_type://分发类型
                // With a single-entry menu the type was already set in initDatas, so a tap does
                // nothing here.
                if (menuArray.length > 1) {
                    showChooseDialog(menuArray, 0);
                }
                break;
            case R.id.tv_do_type://办理类型
                // The pick goes through chooseDoType, which clears the host and meeting selections
                // when the value changes.
                showChooseDialog(new String[]{"主办", "会办", "分办"}, 1);
                break;
            case R.id.tv_system://承办系统
                // The system picker is single-choice and receives the current selection as
                // strChooseUnitId.
                bundle = new Bundle();
                bundle.putBoolean("isSystem", true);
                bundle.putBoolean("isSingle", true);
                bundle.putString("strChooseUnitId", strChooseSystem);
                bundle.putString("headTitle", "承办系统");
                showActivity(activity, ChooseUnitActivity.class, bundle, 0);
                break;
            case R.id.tv_host://主办单位
                // The host picker's setup depends on the doing type: isHB is set only for "会办",
                // multiple choice is allowed only for "分办", and the meeting-unit selection goes in
                // as strHasChoose. Example: "主办" gives isSingle true and isHB false.
                bundle = new Bundle();
                bundle.putString("strChooseUnitId", strChooseHost);
                bundle.putString("strHasChoose", strChooseUnit);
                bundle.putBoolean("isHB", "会办".equals(doType_TextView.getText().toString().trim()));
                bundle.putBoolean("isSystem", false);
                //分办可选多个主办单位
                bundle.putBoolean("isSingle", !"分办".equals(doType_TextView.getText().toString().trim()));
                bundle.putString("headTitle", "主办单位");
                showActivity(activity, ChooseUnitActivity.class, bundle, 1);
                break;
            case R.id.tv_unit://会办单位
                // The meeting-unit picker is always multi-choice with isHB set, and it receives
                // the host selection as strHasChoose, mirroring the host picker.
                bundle = new Bundle();
                bundle.putBoolean("isHB", true);
                bundle.putString("strHasChoose", strChooseHost);
                bundle.putString("strChooseUnitId", strChooseUnit);
                bundle.putBoolean("isSystem", false);
                bundle.putBoolean("isSingle", false);
                bundle.putString("headTitle", "会办单位");
                showActivity(activity, ChooseUnitActivity.class, bundle, 2);
                break;
            case R.id.tv_government://区县政府
                // The government picker is multi-choice and is flagged with isQXZF instead of
                // isSystem.
                bundle = new Bundle();
                bundle.putBoolean("isQXZF", true);
                bundle.putBoolean("isSingle", false);
                bundle.putString("strChooseUnitId", strChooseGovernment);
                bundle.putString("headTitle", "区县政府");
                showActivity(activity, ChooseUnitActivity.class, bundle, 3);
                break;
            case R.id.ll_feedback://预办理反馈情况
                // Opened without a request code, so nothing from this screen comes back through
                // onActivityResult.
                bundle = new Bundle();
                bundle.putString("strId", strId);
                showActivity(activity, PreFeedBackActivity.class, bundle);
                break;
        }
    }

    /**
     * 只检查显示出来的行
     */
    private void checkData() {
        // Checks run in screen order and stop at the first gap, so each tap shows at most one
        // toast. The distribution and doing types are checked by their labels, and the pickers by
        // their stored ids.
        if (GIStringUtil.isBlank(type_TextView.getText().toString())) {
            showToast("请选择分发类型");
        } else if (doType_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(doType_TextView.getText().toString())) {
            showToast("请选择办理类型");
        } else if (system_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(strChooseSystem)) {
            showToast("请选择承办系统");
        } else if (host_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(strChooseHost)) {
            showToast("请选择主办单位");
        } else if (unit_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(strChooseUnit)) {
            showToast("请选择会办单位");
        } else if (government_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(strChooseGovernment)) {
            showToast("请选择区县政府");
        } else {
            doHandle();
        }
    }

    /**
     * 提交交办：intDistType 1承办系统（strCbxtUnit），2承办单位（strHandlerType 1主办/2会办/3分办，
     * strMainUnit、strMeetUnit）或区县政府（strMainUnit）
     */
    private void doHandle() {
        // The loading dialog is closed in doLogic once the response arrives.
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        String servletName;
        // Social mode wins over isUnit; the plain proposal flow adds no extra id.
        if (isSocial) {
            servletName = "PubFenfaServlet";
            if (GIStringUtil.isNotBlank(strPubId)) {
                textParamMap.put("strPubId", strPubId);
            }
        } else if (isUnit) {
            servletName = "MotionDistFenfaServlet";
            textParamMap.put("strCaseMotionId", GIStringUtil.nullToEmpty(strCaseMotionId));
        } else {
            servletName = "MotionFenfaServlet";
        }
        // The branch follows the row visibility set by chooseType, so it matches what checkData
        // validated. In social mode, "区县政府" falls to the second branch and sends the government
        // ids as strMainUnit.
        if (system_LinearLayout.getVisibility() == View.VISIBLE) {
            textParamMap.put("intDistType", "1");
            textParamMap.put("strCbxtUnit", strChooseSystem);
        } else if (isSocial) {
            textParamMap.put("intDistType", "2");
            textParamMap.put("strMainUnit", strChooseGovernment);
        } else {
            textParamMap.put("intDistType", "2");
            // Any doing type other than 主办 and 会办 maps to "3", and checkData guarantees it is not
            // blank. Example: "会办" gives strHandlerType "2" plus strMeetUnit.
            String doType = doType_TextView.getText().toString().trim();
            if (doType.equals("主办")) {
                textParamMap.put("strHandlerType", "1");
            } else if (doType.equals("会办")) {
                textParamMap.put("strHandlerType", "2");
                textParamMap.put("strMeetUnit", strChooseUnit);
            } else {
                textParamMap.put("strHandlerType", "3");
            }
            // strMainUnit carries the host ids for all three doing types.
            textParamMap.put("strMainUnit", strChooseHost);
        }
        // Request code 0 is the only one, so doLogic does not branch on it.
        doRequestNormal(servletName, BaseGlobal.class, 0);
    }

    private void doLogic(int requestCode, Object resultObj) {
        String msg = null;
        prgDialog.closePrgDialog();
        // A failed cast, or a null response whose getStrRlt call throws, is caught and ends in the
        // generic data-error toast.
        try {
            BaseGlobal baseGlobal = (BaseGlobal) resultObj;
            // Only the exact string "true" counts as success. The result is then marked OK and the
            // screen finishes, and the toast below is still shown; any other value shows the
            // server's error text.
            if ("true".equals(baseGlobal.getStrRlt())) {
                msg = "交办成功！";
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

    /**
     * 选定分发类型，显示对应的行
     */
    private void chooseType(String type) {
        type_TextView.setText(type);
        // The type is matched by substring: "承办系统" sets isSystem, "区县政府" sets isGovernment, and
        // "承办单位" sets neither. Example: "承办单位" shows the doing-type and host rows and hides the
        // system and government rows.
        boolean isSystem = type.contains("系统");
        boolean isGovernment = type.contains("政府");
        system_LinearLayout.setVisibility(isSystem ? View.VISIBLE : View.GONE);
        government_LinearLayout.setVisibility(isGovernment ? View.VISIBLE : View.GONE);
        doType_LinearLayout.setVisibility(isSystem || isGovernment ? View.GONE : View.VISIBLE);
        host_LinearLayout.setVisibility(isSystem || isGovernment ? View.GONE : View.VISIBLE);
        // The meeting row follows the doing type already chosen, so returning to the unit type
        // after picking "会办" shows the row again.
        unit_LinearLayout.setVisibility(!isSystem && !isGovernment && "会办".equals(doType_TextView.getText().toString().trim()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 选定办理类型：换类型时清空已选单位，会办才有会办单位
     */
    private void chooseDoType(String doType) {
        // The host picker's single or multi choice and its isHB flag depend on the doing type, so
        // a new type drops the old picks. Picking the same type again keeps them.
        if (!doType.equals(doType_TextView.getText().toString().trim())) {
            strChooseHost = "";
            strChooseUnit = "";
            host_TextView.setText("");
            unit_TextView.setText("");
        }
        doType_TextView.setText(doType);
        unit_LinearLayout.setVisibility(doType.equals("会办") ? View.VISIBLE : View.GONE);
    }

    /**
     * dialogType 0分发类型，1办理类型
     */
    private void showChooseDialog(final String[] items, final int dialogType) {
        // The listener captures items and dialogType, so the tapped position indexes the same
        // array that built the list.
        final NormalListDialog normalListDialog = new NormalListDialog(activity, items);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialogType == 0) {
                    chooseType(items[position]);
                } else {
                    chooseDoType(items[position]);
                }
                normalListDialog.dismiss();
            }
        });
        normalListDialog.title(dialogType == 0 ? "选择分发类型" : "选择办理类型");
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }
}
