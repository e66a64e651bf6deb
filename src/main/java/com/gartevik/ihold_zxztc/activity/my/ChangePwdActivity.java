/*
 * Changes the login password. The click handler checks three trimmed fields, then sends the old
 * and new passwords, encrypted with GIAESOperator, to UserServlet. The newPassword field carries
 * the value from the click to doLogic. After the server confirms, doLogic stores the encrypted new
 * password under PWD, and any failure shows the server's error or the generic data error.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.view.View;
import android.widget.Button;

import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.widget.ClearEditText;

import java.util.HashMap;

/**
 * 修改密码：原密码、新密码、确认新密码，提交到 UserServlet（密码加密后传输），成功后保存新密码
 */
public class ChangePwdActivity extends BaseActivity {
    @BindView(id = R.id.et_old_pwd)
    private ClearEditText oldPwd_ClearEditText;
    @BindView(id = R.id.et_new_pwd)
    private ClearEditText newPwd_ClearEditText;
    @BindView(id = R.id.et_sure_pwd)
    private ClearEditText surePwd_ClearEditText;
    @BindView(id = R.id.btn_submit, click = true)
    private Button submit_Button;

    /**
     * Kept from the click so doLogic can store it once the server accepts the change.
     */
    private String newPassword;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_change_pwd);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("修改密码");
        // The request code is ignored because this screen sends only one kind of request.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int sign, Object result) {
                doLogic(result);
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            String oldPassword = oldPwd_ClearEditText.getText().toString().trim();
            newPassword = newPwd_ClearEditText.getText().toString().trim();
            String surePassword = surePwd_ClearEditText.getText().toString().trim();
            // Checks run in order and only the first failure is shown; the old password is not
            // verified locally, and there is no length rule. Trimming makes a confirmation typed
            // as "abc " match "abc".
            if (GIStringUtil.isBlank(oldPassword)) {
                showToast("请输入原密码！");
            } else if (GIStringUtil.isBlank(newPassword)) {
                showToast("请输入新密码！");
            } else if (!newPassword.equals(surePassword)) {
                showToast("两次输入的新密码不一致！");
            } else {
                GIUtil.closeSoftInput(activity);
                prgDialog.showSubmitDialog();
                textParamMap = new HashMap<>();
                // Both values pass through the same encryptor instance before being sent.
                textParamMap.put("strPassword", GIAESOperator.getInstance().encrypt(oldPassword));
                textParamMap.put("strNewPassword", GIAESOperator.getInstance().encrypt(newPassword));
                doRequestNormal("UserServlet", BaseGlobal.class, 0);
            }
        }
    }

    private void doLogic(Object result) {
        // The progress dialog is closed first, whatever the outcome.
        prgDialog.closePrgDialog();
        String msg;
        try {
            BaseGlobal bean = (BaseGlobal) result;
            if (bean.getStrRlt().equals("true")) {
                //保存新密码，手势解锁后自动登录、身份验证都用它
                GISharedPreUtil.setValue(activity, "PWD", GIAESOperator.getInstance().encrypt(newPassword));
                showToast("密码修改成功");
                finish();
                return;
            }
            // Reached when strRlt is anything other than "true"; the server's message is shown and
            // the screen stays open.
            msg = bean.getStrError();
        } catch (Exception e) {
            e.printStackTrace();
            msg = getString(R.string.data_error);
        }
        showToast(msg);
    }
}
