package com.gartevik.ihold_zxztc.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.OnBackBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.AlwaysMarqueeTextView;

import java.util.HashMap;

/**
 * 申退审核
 */

public class OnBackActivity extends BaseActivity {
    @BindView(id = R.id.tv_apply_unit)
    private TextView applyUnit_TextView;
    @BindView(id = R.id.tv_date_tag)
    private TextView dateTag_TextView;
    @BindView(id = R.id.tv_date)
    private TextView date_TextView;
    @BindView(id = R.id.tv_limit_date)
    private TextView limitDate_TextView;
    @BindView(id = R.id.tv_reason_tag)
    private TextView reasonTag_TextView;
    @BindView(id = R.id.tv_reason)
    private TextView reason_TextView;
    @BindView(id = R.id.rb_pass)
    private RadioButton pass_RadioButton;
    @BindView(id = R.id.ll_show)
    private LinearLayout show_LinearLayout;
    /**
     * Shared by the distribution-type list and the handling-type list. onClick overwrites it
     * before each dialog, so its contents depend on which option was tapped last.
     */
    private String[] menuArray;

    private int intUserRole;
    private String strDelayLimitDate;
    private String strCaseDelayId;
    /**
     * Carries the "strId" extra; doOnBack sends it as strCaseMotionId for motions.
     */
    private String strId;
    /**
     * Carries the "strRemindId" extra; getBackInfo sends it under the key "strId" to load the page
     * data.
     */
    private String strRemindId;
    /**
     * Carries the "strPubId" extra; doOnBack sends it only for social-opinion items.
     */
    private String strPubId;
    /**
     * Review result sent as strCheckState: "0" when the pass button is checked and "1" otherwise.
     * Distribution parameters are added only for "0".
     */
    private String strCheckState = "0";
    /**
     * Read from the extras and false when none are present. It picks the servlet pair, the request
     * code (2 instead of 1) and the county-government flow in place of the handling-type flow.
     */
    private boolean isSocialOpinions;

    /**
     * Comma-joined ids of the chosen county governments, used only in the social-opinion flow. It
     * is filled from the server in doLogic case 2 or from request code 3, and sent as strMainUnit.
     */
    private String strMainUnit = "";
    @BindView(id = R.id.ll_government)
    private LinearLayout government_LinearLayout;
    @BindView(click = true, id = R.id.tv_government)
    private AlwaysMarqueeTextView government_TextView;

    /* 承办系统控件 */
    @BindView(id = R.id.ll_system)
    private LinearLayout system_LinearLayout;
    @BindView(click = true, id = R.id.tv_system)
    private AlwaysMarqueeTextView system_TextView;

    /* 主办单位控件 */
    @BindView(id = R.id.ll_host)
    private LinearLayout host_LinearLayout;
    @BindView(click = true, id = R.id.tv_host)
    private AlwaysMarqueeTextView host_TextView;

    /* 会办单位控件 */
    @BindView(id = R.id.ll_unit)
    private LinearLayout unit_LinearLayout;
    @BindView(click = true, id = R.id.tv_unit)
    private AlwaysMarqueeTextView unit_TextView;

    @BindView(click = true, id = R.id.ll_do_type)
    private LinearLayout doType_LinearLayout;
    @BindView(click = true, id = R.id.tv_do_type)
    private TextView doType_TextView;

    @BindView(id = R.id.ll_type)
    private LinearLayout type_LinearLayout;
    @BindView(click = true, id = R.id.tv_type)
    private TextView type_TextView;

    /**
     * type through system are snapshots of the row texts, taken when confirm is tapped. doOnBack
     * reads type and doType, so it must run after that snapshot.
     */
    private String type;
    private String system;
    private String doType;
    private String host;
    private String unit;
    /**
     * The unit-id fields start empty. They are filled from the loaded data or from
     * ChooseUnitActivity results, and they are passed back to the chooser as the current
     * selection.
     */
    private String strChooseSystem = "";
    private String strChooseHost = "";
    private String strChooseUnit = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the current selection unchanged. The request codes match the
        // showActivity calls in onClick: 0 system, 1 host, 2 meeting units, 3 county governments.
        // Each case stores the returned "strChooseUnitId" string and shows it through
        // Utils.showAddress. Any other code only reaches the super call.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 0://承办系统
                    strChooseSystem = data.getExtras().getString("strChooseUnitId");
                    system_TextView.setText(Utils.showAddress(strChooseSystem));
                    break;
                case 1://主办单位
                    strChooseHost = data.getExtras().getString("strChooseUnitId");
                    host_TextView.setText(Utils.showAddress(strChooseHost));
                    break;
                case 2 ://会办单位
                    strChooseUnit = data.getExtras().getString("strChooseUnitId");
                    unit_TextView.setText(Utils.showAddress(strChooseUnit));
                    break;
                case 3://区县政府
                    strMainUnit = data.getExtras().getString("strChooseUnitId");
                    government_TextView.setText(Utils.showAddress(strMainUnit));
                    GILogUtil.log_e(Utils.showAddress(strMainUnit));
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_on_back);
    }

    @Override
    public void initDatas() {
        super.initDatas();

        // Reuses the inherited goto_Button as the confirm button; its click arrives in onClick as
        // R.id.btn_goto. The two tag labels are relabelled for the send-back wording.
        goto_Button.setText("确定");
        dateTag_TextView.setText("审退日期：");
        reasonTag_TextView.setText("审退理由：");
        goto_Button.setVisibility(View.VISIBLE);

        // Role 3 hides the distribution-type row. doLogic repeats this check after each load
        // because it redraws these rows.
        intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
        // All request results end up in doLogic, which tells them apart by the code passed to
        // doRequestNormal.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int what, Object object) {
                doLogic(what, object);
            }
        };
        if (intUserRole == 3)
            type_LinearLayout.setVisibility(View.GONE);
        else
            type_LinearLayout.setVisibility(View.VISIBLE);


        Bundle bundle = getIntent().getExtras();
        // Without extras no title is set and nothing is loaded, so the labels stay empty.
        if (bundle != null) {
            setHeadTitle("申退审核");
            strId = bundle.getString("strId");
            strRemindId = bundle.getString("strRemindId");
            strPubId = bundle.getString("strPubId");
            isSocialOpinions = bundle.getBoolean("isSocialOpinions");
            getBackInfo();
        }

        // Builds the initial type choices: social-opinion items offer system or county government,
        // and motions offer both types only when the inherited strUseCbxt is "0".
        if (isSocialOpinions) {
            menuArray = new String[]{"承办系统", "区县政府"};
        } else {
            if (strUseCbxt.equals("0")) {
                menuArray = new String[]{"承办单位", "承办系统"};
            } else {
                menuArray = new String[]{"承办单位"};
            }
            // A single option opens no dialog when tv_type is tapped, so it is preselected here
            // and the rows that belong to it are shown right away.
            if (menuArray.length == 1) {
                type_TextView.setText(menuArray[0]);
                if (menuArray[0].contains("系统")) {
                    system_LinearLayout.setVisibility(View.VISIBLE);
                    host_LinearLayout.setVisibility(View.GONE);
                    unit_LinearLayout.setVisibility(View.GONE);
                    doType_LinearLayout.setVisibility(View.GONE);
                } else {
                    doType_LinearLayout.setVisibility(View.VISIBLE);
                    system_LinearLayout.setVisibility(View.GONE);
                    host_LinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Checking pass sets strCheckState to "0" and shows the distribution section. Unchecking
        // sets it to "1" and hides the section, so doOnBack sends only the result.
        pass_RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strCheckState = "0";
                    show_LinearLayout.setVisibility(View.VISIBLE);
                } else {
                    show_LinearLayout.setVisibility(View.GONE);
                    strCheckState = "1";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Read before the switch from the current handling-type text. It is passed to the host and
        // meeting-unit pickers as isHB.
        boolean isHanBan = doType_TextView.getText().toString().trim().equals("会办");

        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_goto://确定
                // Snapshots the row texts. doOnBack later uses type and doType, and the other
                // three feed only the checks below.
                type = type_TextView.getText().toString().trim();
                doType = doType_TextView.getText().toString().trim();
                host = host_TextView.getText().toString().trim();
                unit = unit_TextView.getText().toString().trim();
                system = system_TextView.getText().toString().trim();

                // Checks run in screen order, and only rows that are VISIBLE are required. The
                // first empty one shows a toast and takes focus, so only one problem is reported
                // per tap.
                if (type_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(type)) {
                    showToast("请选择分发类型");
                    type_LinearLayout.requestFocus();
                } else if (doType_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(doType)) {
                    showToast("请选择办理类型");
                    doType_LinearLayout.requestFocus();
                } else if (host_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(host)) {
                    showToast("请选择主办单位");
                    host_LinearLayout.requestFocus();
                } else if (unit_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(unit)) {
                    showToast("请选择会办单位");
                    unit_LinearLayout.requestFocus();
                } else if (system_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(system)) {
                    showToast("请选择承办系统");
                    system_LinearLayout.requestFocus();
                } else {
                    doOnBack();
                }
                break;
            // Both the label and its row open the handling-type dialog (dialog type 1) with the
            // three modes.
            case R.id.tv_do_type:
            case R.id.ll_do_type:
                menuArray = new String[]{"主办", "会办", "分办"};
                showChooseDialog(menuArray, 1);
                break;
            // Rebuilds the type list with the same rules as initDatas, because menuArray may still
            // hold the handling-type list. With one option no dialog opens.
            case R.id.tv_type://选择分发类型
                if (isSocialOpinions) {
                    menuArray = new String[]{"承办系统", "区县政府"};
                } else {
                    if (strUseCbxt.equals("0")) {
                        menuArray = new String[]{"承办单位", "承办系统"};
                    } else {
                        menuArray = new String[]{"承办单位"};
                    }
                }
                if (menuArray.length > 1)
                    showChooseDialog(menuArray, 0);
                break;
            // Multi-select picker for county governments. It passes the current ids plus a
            // trailing comma as the preselection, and the result comes back with request code 3.
            case R.id.tv_government:
                bundle = new Bundle();
                bundle.putBoolean("isQXZF", true);
                bundle.putBoolean("isSingle", false);
                bundle.putString("strChooseUnitId", strMainUnit + ",");
                bundle.putString("headTitle", "区县政府");
                showActivity(activity, ChooseUnitActivity.class, bundle, 3);
                break;
            // Single-select picker for the handling system; the result comes back with request
            // code 0.
            case R.id.tv_system://选择承办系统
                bundle = new Bundle();
                bundle.putBoolean("isSystem", true);
                bundle.putBoolean("isSingle", true);
                bundle.putString("strChooseUnitId", strChooseSystem + ",");
                bundle.putString("headTitle", "承办系统");
                showActivity(activity, ChooseUnitActivity.class, bundle, 0);
                break;
            // The host picker allows several picks only in "分办" mode and otherwise forces a single
            // pick. The current meeting units go in as strHasChoose, and the result comes back
            // with request code 1.
            case R.id.tv_host://选择主办单位
                doType = doType_TextView.getText().toString().trim();
                bundle = new Bundle();
                bundle.putString("strChooseUnitId", strChooseHost);
                bundle.putString("strHasChoose", strChooseUnit);
                bundle.putBoolean("isHB", isHanBan);
                bundle.putBoolean("isSystem", false);
                if (doType.equals("分办")) {
                    bundle.putBoolean("isSingle", false);
                } else {
                    bundle.putBoolean("isSingle", true);
                }
                bundle.putString("headTitle", "主办单位");
                showActivity(activity, ChooseUnitActivity.class, bundle, 1);
                break;
            // Meeting units are always multi-select. The hosts go in as strHasChoose, and the
            // result comes back with request code 2.
            case R.id.tv_unit:
                bundle = new Bundle();
                bundle.putBoolean("isHB", isHanBan);
                bundle.putString("strHasChoose", strChooseHost);
                bundle.putString("strChooseUnitId", strChooseUnit);
                bundle.putBoolean("isSystem", false);
                bundle.putBoolean("isSingle", false);
                bundle.putString("headTitle", "会办单位");
                showActivity(activity, ChooseUnitActivity.class, bundle, 2);
                break;
        }
    }

    /* 提交申退审核信息 */
    private void doOnBack() {
        // The loading dialog opened here is closed in doLogic case 0.
        prgDialog.showLoadDialog();
        String servletName;
        // A fresh map on each submit, so parameters left over from getBackInfo or an earlier
        // submit are not resent.
        textParamMap = new HashMap<String, String>();
        if (isSocialOpinions) {
            textParamMap.put("strPubId", strPubId);//民意主键
            servletName = "PubCheckBackServlet";
        } else {
            textParamMap.put("strCaseMotionId", strId);
            servletName = "MotionCheckBackServlet";
        }
        textParamMap.put("strCheckState", strCheckState);//审核结果
        // Only an approval sends a distribution. A type containing "系统" sends intDistType 1 with
        // the system ids. Any other type text, including an empty one, sends intDistType 2.
        if (strCheckState.equals("0")) {
            if (type.contains("系统")) {//承办系统
                textParamMap.put("intDistType", "1");
                textParamMap.put("strCbxtUnit", strChooseSystem);
            } else {
                textParamMap.put("intDistType", "2");
                // For social opinions, type 2 sends the county-government ids. For motions the
                // handling mode maps "主办" to 1 and "会办" to 2, and any other text, including "分办",
                // to 3. For example, "会办" with host ids "a" and meeting ids "b" sends
                // strHandlerType 2, strMainUnit "a" and strMeetUnit "b".
                if (isSocialOpinions) {//主办部门
                    textParamMap.put("strMainUnit", strMainUnit);
                } else if (doType.equals("主办")) {//主办单位
                    textParamMap.put("strHandlerType", "1");
                    textParamMap.put("strMainUnit", strChooseHost);
                } else if (doType.equals("会办")) {//会办单位
                    textParamMap.put("strHandlerType", "2");
                    textParamMap.put("strMainUnit", strChooseHost);
                    textParamMap.put("strMeetUnit", strChooseUnit);
                } else {//分办单位
                    textParamMap.put("strHandlerType", "3");
                    textParamMap.put("strMainUnit", strChooseHost);
                }
            }
        }

        // The result comes back to doLogic with code 0.
        doRequestNormal(servletName, BaseGlobal.class, 0);
    }

    /* 获得申退审核页面信息 */
    private void getBackInfo() {
        // Sends the remind id under the key "strId" together with the role. The reply arrives as
        // code 2 for social opinions and code 1 for motions, and both are parsed as OnBackBean.
        textParamMap = new HashMap<String, String>();
        textParamMap.put("strId", strRemindId);
        textParamMap.put("intUserRole", intUserRole + "");
        if (isSocialOpinions) {
            doRequestNormal("PubCheckBackGetServlet", OnBackBean.class, 2);
        } else {
            doRequestNormal("MotionCheckBackGetServlet", OnBackBean.class, 1);
        }
    }

    private void doLogic(int what, Object object) {
        // Stays null on success paths that need no message. Each failure path sets it, and one
        // toast is shown at the end.
        String strToast = null;
        BaseGlobal baseGlobal;
        OnBackBean onBackBean;
        boolean isSystemDist;
        switch (what) {
            // Only the exact string "true" counts as success. Success shows a toast, sets
            // RESULT_OK and closes the screen. A false result shows the server's error text. Any
            // exception, such as a failed cast or a null result, shows the generic data_error
            // string.
            case 0://提交申退审核信息
                prgDialog.closePrgDialog();
                try {
                    baseGlobal = (BaseGlobal) object;
                    if (baseGlobal.getStrRlt().equals("true")) {
                        strToast = "申退审核成功！";
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        strToast = baseGlobal.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strToast = getString(R.string.data_error);
                }
                break;
            // Motion info: fills the header labels and renders the send-back reason as HTML. It
            // also resets strCheckState to "0" to match a checked pass button.
            case 1://获得申退审核页面信息
                prgDialog.closePrgDialog();
                try {
                    onBackBean = (OnBackBean) object;
                    if (onBackBean.getStrRlt().equals("true")) {
                        strCheckState = "0";
                        strDelayLimitDate = onBackBean.getStrHandlerLimitDate();//限办时间
                        applyUnit_TextView.setText(onBackBean.getStrUnitName());//申请单位
                        date_TextView.setText(onBackBean.getStrBackDate());//退回日期
                        limitDate_TextView.setText(onBackBean.getStrHandlerLimitDate());//限办日期
                        reason_TextView.setText(Html.fromHtml(onBackBean.getStrBackIdea()));//退回描述
                        strCaseDelayId = onBackBean.getStrCaseMotionId();

                        if (intUserRole == 3)
                            type_LinearLayout.setVisibility(View.GONE);
                        else
                            type_LinearLayout.setVisibility(View.VISIBLE);

                        // Distribution type 1 shows only the system row and preselects its ids.
                        // Any other value is treated as a unit distribution.
                        isSystemDist = onBackBean.getIntDistType() == 1;
                        if (isSystemDist) {
                            system_LinearLayout.setVisibility(View.VISIBLE);
                            host_LinearLayout.setVisibility(View.GONE);
                            unit_LinearLayout.setVisibility(View.GONE);
                            doType_LinearLayout.setVisibility(View.GONE);
                            type_TextView.setText("承办系统");
                            system_TextView.setText(Utils.showAddress(onBackBean.getStrCbxtUnit()));
                            strChooseSystem = onBackBean.getStrCbxtUnit();
                        } else {
                            doType_LinearLayout.setVisibility(View.VISIBLE);
                            system_LinearLayout.setVisibility(View.GONE);
                            type_TextView.setText("承办单位");

                            // Handler type "1", "2" and "3" become "主办", "会办" and "分办". Any other
                            // value leaves the handling-type label as it was.
                            if ("1".equals(onBackBean.getStrHandlerType())) {
                                doType_TextView.setText("主办");
                            } else if (onBackBean.getStrHandlerType().equals("2")) {
                                doType_TextView.setText("会办");
                            } else if (onBackBean.getStrHandlerType().equals("3")) {
                                doType_TextView.setText("分办");
                            }

                            // The flag is reused here to mean "会办" mode. That mode shows and
                            // preloads both the host and meeting-unit rows; other modes show only
                            // the host row.
                            isSystemDist = doType_TextView.getText().toString().trim().contains("会办");
                            if (isSystemDist) {
                                unit_LinearLayout.setVisibility(View.VISIBLE);
                                host_LinearLayout.setVisibility(View.VISIBLE);
                                unit_TextView.setText(Utils.showAddress(onBackBean.getStrMeetUnit()));
                                strChooseUnit = onBackBean.getStrMeetUnit();
                                host_TextView.setText(Utils.showAddress(onBackBean.getStrMainUnit()));
                                strChooseHost = onBackBean.getStrMainUnit();
                            } else {
                                unit_LinearLayout.setVisibility(View.GONE);
                                host_LinearLayout.setVisibility(View.VISIBLE);
                                host_TextView.setText(Utils.showAddress(onBackBean.getStrMainUnit()));
                                strChooseHost = onBackBean.getStrMainUnit();
                            }
                        }

                    } else {
                        strToast = onBackBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strToast = getString(R.string.data_error);
                }
                break;
            // Social-opinion info fills the same header labels. The handling-type row is always
            // hidden, because this flow has no handling mode.
            case 2://民意获得退回信息
                prgDialog.closePrgDialog();
                try {
                    onBackBean = (OnBackBean) object;
                    if (onBackBean.getStrRlt().equals("true")) {
                        strCheckState = "0";
                        strDelayLimitDate = onBackBean.getStrHandlerLimitDate();//限办时间
                        applyUnit_TextView.setText(onBackBean.getStrUnitName());//申请单位
                        date_TextView.setText(onBackBean.getStrBackDate());//退回日期
                        limitDate_TextView.setText(onBackBean.getStrHandlerLimitDate());//限办日期
                        reason_TextView.setText(Html.fromHtml(onBackBean.getStrBackIdea()));//退回描述
                        strCaseDelayId = onBackBean.getStrCaseMotionId();

                        if (intUserRole == 3)
                            type_LinearLayout.setVisibility(View.GONE);
                        else
                            type_LinearLayout.setVisibility(View.VISIBLE);

                        // Distribution type 1 preloads the system. Otherwise the county-government
                        // row is shown and strMainUnit is seeded from the server's main unit.
                        isSystemDist = onBackBean.getIntDistType() == 1;
                        doType_LinearLayout.setVisibility(View.GONE);
                        if (isSystemDist) {//判断是部门还是系统
                            system_LinearLayout.setVisibility(View.VISIBLE);
                            host_LinearLayout.setVisibility(View.GONE);
                            unit_LinearLayout.setVisibility(View.GONE);
                            doType_LinearLayout.setVisibility(View.GONE);
                            type_TextView.setText("承办系统");
                            system_TextView.setText(Utils.showAddress(onBackBean.getStrCbxtUnit()));
                            strChooseSystem = onBackBean.getStrCbxtUnit();
                        } else {
                            government_LinearLayout.setVisibility(View.VISIBLE);
                            type_TextView.setText("区县政府");
                            government_TextView.setText(Utils.showAddress(onBackBean.getStrMainUnit()));
                            strMainUnit = onBackBean.getStrMainUnit();
                        }
                    } else {
                        strToast = onBackBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strToast = getString(R.string.data_error);
                }

                break;
        }

        if (strToast != null)
            showToast(strToast);
    }

    /**
     * dialogType 0 sets the distribution type and dialogType 1 sets the handling mode. Any pick
     * closes the dialog.
     */
    private void showChooseDialog(final String[] menuArray, final int dialogType) {
        final NormalListDialog normalListDialog = new NormalListDialog(activity, menuArray);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialogType == 0) {
                    String type = menuArray[position];

                    type_TextView.setText(type);
                    // A system pick hides every unit row. Otherwise social-opinion items show the
                    // county-government row, while motions show the handling-type row; their host
                    // row appears once a mode is picked.
                    if (type.contains("系统")) {
                        system_LinearLayout.setVisibility(View.VISIBLE);
                        host_LinearLayout.setVisibility(View.GONE);
                        unit_LinearLayout.setVisibility(View.GONE);
                        doType_LinearLayout.setVisibility(View.GONE);
                        government_LinearLayout.setVisibility(View.GONE);
                    } else {
                        if (isSocialOpinions) {
                            government_LinearLayout.setVisibility(View.VISIBLE);
                            system_LinearLayout.setVisibility(View.GONE);
                            doType_LinearLayout.setVisibility(View.GONE);
                            system_LinearLayout.setVisibility(View.GONE);
                        } else {
                            doType_LinearLayout.setVisibility(View.VISIBLE);
                            system_LinearLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (dialogType == 1) {
                    String doType = menuArray[position];

                    // The old label is compared before it is overwritten. Switching to a different
                    // mode clears both unit lists, text and ids, so picks made under another mode
                    // are not submitted. Picking the same mode again keeps them.
                    if (!doType.equals(doType_TextView.getText().toString().trim())) {
                        unit_TextView.setText("");
                        host_TextView.setText("");
                        strChooseUnit = "";
                        strChooseHost = "";
                    }

                    // Only "会办" needs meeting units, so only that mode shows both rows. The others
                    // show just the host row.
                    if (doType.contains("会办")) {
                        unit_LinearLayout.setVisibility(View.VISIBLE);
                        host_LinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        unit_LinearLayout.setVisibility(View.GONE);
                        host_LinearLayout.setVisibility(View.VISIBLE);
                    }

                    doType_TextView.setText(doType);
                }
                normalListDialog.dismiss();
            }
        });
        // The title follows dialogType. The header uses the app's head colour with white text.
        if (dialogType == 0)
            normalListDialog.title("选择分发类型");
        else if (dialogType == 1)
            normalListDialog.title(" 选择办理类型");
        else if (dialogType == 2)
            normalListDialog.title(" 选择提案去向");
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }

}
