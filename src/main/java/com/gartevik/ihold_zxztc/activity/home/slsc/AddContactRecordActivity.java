/*
 * Form for adding a contact record to the item whose strId came in the extras. The contact time
 * comes from a date picker, and the contact way from a list fetched from the server under request
 * code 0 and shown in a dialog. Each of the three text fields can be handed to ClearEditTextUtil
 * through its own icon view. Confirm validates all five values and sends them under request code
 * 1; doLogic dispatches both replies by code, and a successful save sets RESULT_OK and finishes.
 */
package com.gartevik.ihold_zxztc.activity.home.slsc;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ContactWayBean;
import com.gartevik.ihold_zxztc.util.ClearEditTextUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 添加联系记录
 */
public class AddContactRecordActivity extends BaseActivity {
    //注解
    //实例化控件
    @BindView(id = R.id.tv_select_date, click = true)
    private TextView selectDate_TextView;
    @BindView(id = R.id.tv_contact_way, click = true)
    private TextView contactWay_TextView;
    @BindView(id = R.id.et_solve_problem)
    private EditText solveProblem_EditText;
    @BindView(id = R.id.et_reason)
    private EditText reason_EditText;
    @BindView(id = R.id.et_solution)
    private EditText solution_EditText;
    @BindView(id = R.id.tv_mike, click = true)
    private TextView mike_TextView;
    @BindView(id = R.id.tv_mike2, click = true)
    private TextView mike2_TextView;
    @BindView(id = R.id.tv_mike1, click = true)
    private TextView mike1_TextView;
    /**
     * Id of the item this record belongs to; it is sent as strWorkId and stays null if the intent
     * had no extras.
     */
    private String strId;
    //变量
    private Calendar calendar;
    private String strContactWay;// 联系方式
    private String strContactTime;// 联系时间
    private String strSolveProblem;// 解决问题
    private String strReason;// 立足本职岗位创新创业
    private String strSolution;// 带动联系群众创新创业

    @SuppressWarnings("NullableProblems")
    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_add_contact_record);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strId = bundle.getString("strId");
        }
        // Created once here, so the date picker always opens on the date the screen was created,
        // not on an earlier pick.
        calendar = Calendar.getInstance();
        setHeadTitle("添加联系记录");
        goto_Button.setText("确定");
        goto_Button.setVisibility(View.VISIBLE);
        // The three mike views are drawn with the base class's iconFont.
        mike_TextView.setTypeface(iconFont);
        mike1_TextView.setTypeface(iconFont);
        mike2_TextView.setTypeface(iconFont);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object succeedObj) {
                doLogic(requestCode, succeedObj);
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        // This screen's own cases run first, and super.onClick is called after the switch for
        // every view.
        switch (v.getId()) {
            case R.id.tv_select_date:
                // 选择时间
                selectDateDialog();
                break;
            case R.id.tv_contact_way:
                // 选择联系方式
                getContactWay();
                break;
            case R.id.btn_goto:
                // 提交
                strContactTime = selectDate_TextView.getText().toString().trim();
                strContactWay = contactWay_TextView.getText().toString().trim();
                strSolveProblem = solveProblem_EditText.getText().toString().trim();
                strReason = reason_EditText.getText().toString().trim();
                strSolution = solution_EditText.getText().toString().trim();
                // Checks stop at the first blank value, in this order: time, way, problems solved,
                // reason, solution. The matching view gets focus along with a toast.
                if (GIStringUtil.isBlank(strContactTime)) {
                    showToast("请选择联系时间");
                    selectDate_TextView.requestFocus();
                } else if (GIStringUtil.isBlank(strContactWay)) {
                    showToast("请选择联系方式");
                    contactWay_TextView.requestFocus();
                } else if (GIStringUtil.isBlank(strSolveProblem)) {
                    showToast("请输入帮助群众解决哪些问题");
                    solveProblem_EditText.requestFocus();
                } else if (GIStringUtil.isBlank(strReason)) {
                    showToast("请输入委员立足本职岗位创新创业");
                    reason_EditText.requestFocus();
                } else if (GIStringUtil.isBlank(strSolution)) {
                    solution_EditText.requestFocus();
                    showToast("请输入带动联系群众创新创业情况");
                } else
                    doAddContactRecord();
                break;
            // Each icon passes a different field: tv_mike goes with reason, tv_mike1 with
            // solution, and tv_mike2 with the solved-problems field.
            case R.id.tv_mike:
                new ClearEditTextUtil(activity, reason_EditText).viewShow();
                break;
            case R.id.tv_mike1:
                new ClearEditTextUtil(activity, solution_EditText).viewShow();
                break;
            case R.id.tv_mike2:
                new ClearEditTextUtil(activity, solveProblem_EditText).viewShow();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void getContactWay() {
        // The contact-way request sends no parameters and opens no loading dialog; a fresh empty
        // map replaces any fields left over from an earlier request.
        textParamMap = new HashMap<>();
        doRequestNormal("StrMassesModeListServlet", ContactWayBean.class, 0);
    }

    private void doAddContactRecord() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        // Keys are the server's field names; the values are the trimmed texts read in onClick.
        textParamMap.put("strWorkId", strId);// ID
        textParamMap.put("strMassesMode", strContactWay);//联系方式
        textParamMap.put("strMassesDate", strContactTime);// 联系时间
        textParamMap.put("strMassesSolveProblem", strSolveProblem);// 解决群众问题
        textParamMap.put("strBasedSituation", strReason);// 立足本职岗位
        textParamMap.put("strDriveSituation", strSolution);//带动
        // 添加联系记录
        doRequestNormal("AddConcactProblemServlet", BaseGlobal.class, 1);
    }

    @SuppressWarnings("unchecked")
    private void doLogic(int requestCode, Object succeedObj) {
        String strError = null;
        switch (requestCode) {
            // Code 0 is the contact-way list. On success its strings become the dialog's choices,
            // so only values the server returned can be picked.
            case 0:
                try {
                    ContactWayBean contactWayBean = (ContactWayBean) succeedObj;
                    // A null strRlt throws here and is reported as data_error.
                    if (contactWayBean.getStrRlt().equals("true")) {
                        final String[] menuArray = contactWayBean.getObjList();
                        showChooseDialog(menuArray, requestCode);
                    } else
                        strError = contactWayBean.getStrError();
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
            case 1:
                // Code 1 is the save. It closes the dialog opened in doAddContactRecord, and on
                // success it returns RESULT_OK while still toasting the server's message.
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal baseGlobal = (BaseGlobal) succeedObj;
                    if (baseGlobal.getStrRlt().equals("true")) {
                        strError = baseGlobal.getStrError();
                        setResult(RESULT_OK);
                        finish();
                    } else
                        strError = baseGlobal.getStrError();
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
            default:
                break;
        }
        if (strError != null)
            showToast(strError);
    }

    private void showChooseDialog(final String[] menuArray, int requestCode) {
        // Final so the item listener below can dismiss the dialog it belongs to.
        final NormalListDialog normalListDialog;
        //请选择联系方式
        normalListDialog = new NormalListDialog(activity, menuArray);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes menuArray because the dialog was built from that same array.
                String strContent = menuArray[position];
                contactWay_TextView.setText(strContent);
                normalListDialog.dismiss();
            }
        });
        normalListDialog.title(" 请选择联系方式");
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void selectDateDialog() {
        // Any exception while building or showing the picker is caught and dropped, so no dialog
        // appears.
        try {
            DatePickerDialog dialog = (new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datePicker, int year, int month, int days) {
                    // DatePicker months are zero-based, so one is added. Parts are not
                    // zero-padded, so the 5th of March is written as year-3-5.
                    selectDate_TextView.setText(year + "-" + (month + 1) + "-" + days);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
