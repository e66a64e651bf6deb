/*
 * Asks the user to re-enter the stored login password before opening CheckFingerActivity.
 * initDatas decrypts the saved "PWD" preference with GIAESOperator and restores the show/hide
 * state saved under "isPwdVisible". The next button compares the trimmed input with that decrypted
 * value. A successful return from CheckFingerActivity, the back button and the back key all report
 * RESULT_OK to the caller.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.widget.ClearEditText;

public class CheckPwdActivity extends BaseActivity {
    @BindView(id = R.id.et_password)
    private ClearEditText passowrd_ClearEditText;
    @BindView(id = R.id.tv_password, click = true)
    private TextView password_TextView;
    @BindView(id = R.id.btn_next, click = true)
    private Button next_Button;

    private String password;
    /**
     * Mirrors the "isPwdVisible" preference; it is toggled and saved again in onClick.
     */
    private boolean isPwdVisible = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only success from the fingerprint screen (request 0) is forwarded. Otherwise this screen
        // stays open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_check_pwd);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("身份验证");

        // HideReturnsTransformationMethod shows the password as plain text, while
        // PasswordTransformationMethod masks it.
        isPwdVisible = GISharedPreUtil.getBoolean(activity, "isPwdVisible");
        if (isPwdVisible) {
            password_TextView.setText(R.string.fontion_pwd_visible);
            passowrd_ClearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            password_TextView.setText(R.string.fontion_pwd_gone);
            passowrd_ClearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The toggle label is drawn with iconFont; the toggle branch in onClick sets it again
        // after changing the text.
        password_TextView.setTypeface(iconFont);


        // The password is decrypted once here; every press of next compares against this value.
        password = GIAESOperator.getInstance().decrypt(GISharedPreUtil.getString(activity, "PWD"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Input is trimmed, so leading and trailing spaces typed by the user are ignored
                // in the comparison.
                String inputPassword = passowrd_ClearEditText.getText().toString().trim();
                if (GIStringUtil.isBlank(inputPassword)) {
                    showToast("请输入登录密码！");
                } else if (!inputPassword.equals(password)) {
                    showToast("登录密码输入错误，请重试！");
                } else {
                    // Request code 0 matches the check in onActivityResult.
                    showActivity(activity, CheckFingerActivity.class, 0);
                    GIUtil.closeSoftInput(activity);
                }
                break;
            case R.id.tv_password:
                if (isPwdVisible) {
                    isPwdVisible = false;
                    password_TextView.setText(R.string.fontion_pwd_gone);
                    passowrd_ClearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPwdVisible = true;
                    password_TextView.setText(R.string.fontion_pwd_visible);
                    passowrd_ClearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                password_TextView.setTypeface(iconFont);
                // Saved so the next time this screen opens it restores the same show/hide state.
                GISharedPreUtil.setValue(activity, "isPwdVisible", isPwdVisible);
                break;
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Replaces the default back behaviour and reports RESULT_OK even though no password was
        // verified.
        back_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The result is set before the default key handling runs, so the caller receives RESULT_OK
        // when back closes the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
        }
        return super.dispatchKeyEvent(event);
    }
}
