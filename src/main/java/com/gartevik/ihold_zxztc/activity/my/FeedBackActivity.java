/*
 * Sends user feedback to the server. The trimmed content must be non-blank; it is sent as
 * strContent to FeedBackServlet, and doLogic closes the screen with a thank-you toast on success.
 * Otherwise it toasts the server's error, or the generic data error when the reply cannot be read.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;

import java.util.HashMap;

/**
 * 意见反馈：填写内容提交到 FeedBackServlet
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(id = R.id.et_content)
    private EditText content_EditText;
    @BindView(id = R.id.btn_submit, click = true)
    private Button submit_Button;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_feed_back);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("意见反馈");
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
            // Trimmed, so content made only of spaces counts as blank and is rejected.
            String strContent = content_EditText.getText().toString().trim();
            if (GIStringUtil.isBlank(strContent)) {
                showToast("请输入反馈内容！");
            } else {
                // The keyboard is hidden before the submit dialog appears.
                GIUtil.closeSoftInput(activity);
                prgDialog.showSubmitDialog();
                textParamMap = new HashMap<>();
                textParamMap.put("strContent", strContent);
                doRequestNormal("FeedBackServlet", BaseGlobal.class, 0);
            }
        }
    }

    private void doLogic(Object result) {
        // The dialog is closed before the reply is inspected, so it never stays open, even on an
        // exception.
        prgDialog.closePrgDialog();
        String msg;
        try {
            BaseGlobal bean = (BaseGlobal) result;
            // A failure keeps the screen open with the typed text, so the user can resend.
            if (bean.getStrRlt().equals("true")) {
                showToast("提交成功，感谢您的反馈！");
                finish();
                return;
            }
            msg = bean.getStrError();
        } catch (Exception e) {
            e.printStackTrace();
            msg = getString(R.string.data_error);
        }
        showToast(msg);
    }
}
