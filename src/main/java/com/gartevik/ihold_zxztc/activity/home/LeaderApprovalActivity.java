/*
 * Shows a leader's approval comment on one item, either as an entry form or read-only, depending
 * on the state passed in the intent extras. initDatas reads strLeaderState and strId, then lets
 * initLeaderState pick the mode. In edit mode the user picks a type from a list dialog, keeps
 * today's date or picks another, and types or dictates the content; confirming validates the form
 * and posts it with request code 1. In view mode the fields are locked and the stored approval is
 * fetched with request code 0 and copied into the views. Both responses reach doLogic through
 * requestCallBack, which branches on the request code.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.LeaderApprovalBean;
import com.gartevik.ihold_zxztc.util.ClearEditTextUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class LeaderApprovalActivity extends BaseActivity {

    @BindView (id = R.id.tv_mike, click = true)
    private TextView mike_TextView;
    @BindView (id = R.id.ll_content1)
    private LinearLayout content1_LinearLayout;
    @BindView (id = R.id.et_leader)
    private EditText leader_EditText;
    @BindView (id = R.id.tv_type)
    private TextView type_TextView;
    @BindView (id = R.id.tv_entrier)
    private TextView entrier_TextView;
    @BindView (id = R.id.tv_date)
    private TextView date_TextView;
    @BindView (id = R.id.tv_content)
    private TextView content_TextView;
    @BindView (id = R.id.ll_content)
    private LinearLayout content_LinearLayout;
    @BindView (id = R.id.et_content)
    private EditText content_EditText;

    @BindView (id = R.id.tv_type_icon, click = true)
    private TextView typeIcon_TextView;
    @BindView (id = R.id.tv_date_icon, click = true)
    private TextView dateIcon_TextView;

    private NormalListDialog listDialog;// 批示类型弹出框
    private String strLeaderType;//批示领导类型 "01":国家领导人，"02" ：省领导，"03" :市领导
    /**
     * Set once in initDatas and never updated, so the date picker always opens on the day the
     * screen was created, not on the last picked date.
     */
    private Calendar calendar;
    /**
     * "0" means not yet approved and gives the editable form. Any other value, including null when
     * the extras lack the key, gives the read-only view.
     */
    private String strLeaderState;
    /**
     * Item id from the extras, sent with both the fetch and the submit request.
     */
    private String strId;
    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_leader_approval);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        calendar = Calendar.getInstance();//日历对象
        mike_TextView.setTypeface(iconFont);
        // Both requests report through this one callback; doLogic uses the request code to tell
        // the fetch (0) from the submit (1).
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                doLogic(requestCode, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strLeaderState = bundle.getString("strLeaderState");
            if (strLeaderState.equals("0"))
                setHeadTitle("领导批示");
            else
                setHeadTitle("查看批示");
            strId = bundle.getString("strId");
        }
        // Must run after strLeaderState and strId are read, because view mode calls getInfo at
        // once and sends strId.
        initLeaderState();
        goto_Button.setText("确定");


        // Default date shown as yyyy-MM-dd; in view mode the server's date replaces it when the
        // response arrives.
        SimpleDateFormat temp = new SimpleDateFormat("yyyy-MM-dd");
        date_TextView.setText(temp.format(new Date()));
        // Defaults the entrier to the stored user name; handleApprovalInfo overwrites it with the
        // server's user name in view mode.
        String strName = GISharedPreUtil.getString(activity, "strName");//姓名
        entrier_TextView.setText(strName);
        typeIcon_TextView.setTypeface(iconFont);
        dateIcon_TextView.setTypeface(iconFont);
    }

    /**
     * Carries the API N requirement because one branch calls selectDate.
     */
    @RequiresApi (api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_mike://语音
                // Voice input goes into content_EditText, the field used only in edit mode.
                new ClearEditTextUtil(activity, content_EditText).viewShow();
                break;
            case R.id.btn_goto://确定
                checkInfo();
                break;
            case R.id.tv_type_icon://批示类型
                selectType();
                break;
            case R.id.tv_date_icon://选择日期
                selectDate();
                break;
        }
    }

    @RequiresApi (api = Build.VERSION_CODES.N)
    private void selectDate() {
        DatePickerDialog dialog = new DatePickerDialog(activity, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1. Parts are not
                        // zero-padded, so month index 2 and day 5 give "-3-5" where the default
                        // format would give "-03-05".
                        date_TextView.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 选择批示领导类型
     */
    private void selectType() {
        final String[] array = {"国家领导", "省领导", "市领导"};
        // A new dialog is built on every tap and replaces the previous one in listDialog.
        listDialog = new NormalListDialog(activity, array);
        listDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps list position to the server code: position 0 gives "01", 1 gives "02", 2
                // gives "03". The list has three entries, so position + 1 is always one digit.
                strLeaderType = "0" + (position + 1);
                type_TextView.setText(array[position]);
                listDialog.dismiss();
            }
        });
        listDialog.title("请选择批示类型");
        listDialog.titleBgColor(getResources().getColor(R.color.view_head_bg));
        listDialog.titleTextColor(Color.WHITE);
        listDialog.show();
    }

    /**
     * 校验输入后提交批示
     */
    private void checkInfo() {
        // Fields are checked in screen order, and the first blank one shows a toast and stops the
        // submit. The date is not checked because it always has a default.
        if (GIStringUtil.isBlank(leader_EditText.getText().toString())) {
            showToast("请输入批示领导");
            leader_EditText.requestFocus();
            return;
        }
        // The type is checked through its label, which selectType sets together with
        // strLeaderType, so a non-blank label here comes with a type code.
        if (GIStringUtil.isBlank(type_TextView.getText().toString())) {
            showToast("请选择批示类型");
            return;
        }
        if (GIStringUtil.isBlank(content_EditText.getText().toString())) {
            showToast("请输入批示内容");
            content_EditText.requestFocus();
            return;
        }
        sendInfo();
    }

    /**
     * 初始化批示状态
     */
    private void initLeaderState() {
        // The constant-first comparison also covers a null state, which goes to view mode.
        if ("0".equals(strLeaderState)) {//未批示
            goto_Button.setVisibility(View.VISIBLE);
            content_LinearLayout.setVisibility(View.VISIBLE);
            content1_LinearLayout.setVisibility(View.GONE);
        } else {//已批示
            content_LinearLayout.setVisibility(View.GONE);
            content1_LinearLayout.setVisibility(View.VISIBLE);
            // INVISIBLE hides the button but keeps its space in the layout.
            goto_Button.setVisibility(View.INVISIBLE);//隐藏按钮
            // Both flags are cleared so the field can be focused neither by touch nor by key
            // navigation.
            leader_EditText.setFocusable(false);
            leader_EditText.setFocusableInTouchMode(false);
            typeIcon_TextView.setVisibility(View.INVISIBLE);
            dateIcon_TextView.setVisibility(View.INVISIBLE);
            content_EditText.setFocusable(false);
            content_EditText.setFocusableInTouchMode(false);

            getInfo();
        }
    }

    private void doLogic(int requestCode, Object object) {
        // The loading dialog is closed for every response before the branch on the request code.
        prgDialog.closePrgDialog();
        String result;
        switch (requestCode) {
            case 0://获取信息
                LeaderApprovalBean leaderApprovalBean = (LeaderApprovalBean) object;
                result = leaderApprovalBean.getStrRlt();
                // Only the exact string "true" counts as success; anything else shows the server's
                // error text.
                if ("true".equals(result)) {
                    handleApprovalInfo(leaderApprovalBean);
                } else {
                    showToast(leaderApprovalBean.getStrError());
                }
                break;
            case 1://确定批示
                BaseGlobal baseGlobal = (BaseGlobal) object;
                result = baseGlobal.getStrRlt();
                if ("true".equals(result)) {
                    // RESULT_OK tells the calling screen that the submit went through before this
                    // screen closes.
                    setResult(Activity.RESULT_OK);
                    showToast("提交成功");
                    finish();
                } else {
                    showToast(baseGlobal.getStrError());
                }
                break;
        }
    }

    /**
     * 获取批示信息
     */
    public void getInfo() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);//批示信息ID
        // Request code 0 routes the reply to the fetch branch of doLogic, which calls
        // handleApprovalInfo on success.
        doRequestNormal("InfoLeaderCheckViewServlet", LeaderApprovalBean.class, 0);
    }

    /**
     * 有批示信息的时候填充数据
     *
     * @param leaderApprovalBean
     */
    private void handleApprovalInfo(LeaderApprovalBean leaderApprovalBean) {
        leader_EditText.setText(leaderApprovalBean.getStrLeader());
        // An unrecognised type code leaves the type label unchanged.
        switch (leaderApprovalBean.getStrLeaderType()) {
            case "01"://国家领导
                type_TextView.setText("国家领导");
                break;
            case "02"://省领导
                type_TextView.setText("省领导");
                break;
            case "03"://市领导
                type_TextView.setText("市领导");
                break;
        }
        date_TextView.setText(leaderApprovalBean.getStrCommentDate());
        // View mode shows the content in content_TextView inside content1, not in the hidden edit
        // field.
        content_TextView.setText(leaderApprovalBean.getStrComment());
        entrier_TextView.setText(leaderApprovalBean.getStrUserName());
    }

    /**
     * 确定批示信息
     */
    public void sendInfo() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);//批示信息ID
        textParamMap.put("strLeader", leader_EditText.getText().toString().trim());//批示领导
        // The code set by selectType, for example "02" after the second entry is picked.
        textParamMap.put("strLeaderType", strLeaderType);//批示领导类型 "01":国家领导人，"02" ：省领导，"03" :市领导
        textParamMap.put("strComment", content_EditText.getText().toString().trim());//批示内容
        // Sent as displayed: either the yyyy-MM-dd default or the unpadded picker format.
        textParamMap.put("strCommentDate", date_TextView.getText().toString().trim());//批示时间
        // Request code 1 routes the reply to the submit branch of doLogic.
        doRequestNormal("InfoLeaderCheckServlet", BaseGlobal.class, 1);
    }
}
