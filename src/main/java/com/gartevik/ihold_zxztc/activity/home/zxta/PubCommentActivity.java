/*
 * Lets the user write a comment on a proposal record and submit it to MotionBrewDiscussAddServlet.
 * initDatas shows the header button as a publish action and reads strId from the extras. Tapping
 * that button checks the trimmed text and, if it is not blank, sends it together with the stored
 * user role. doLogic handles the reply under request code 0: on success it sets RESULT_OK and
 * finishes, and otherwise it shows the server's error.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;

import java.util.HashMap;

/**
 * 描述：提案发布评论
 */
public class PubCommentActivity extends BaseActivity {

    @BindView(id = R.id.et_content)
    private EditText content_EditText;

    /**
     * Starts empty and is replaced by the "strId" extra when extras exist; it is sent as
     * strCaseMotionBrewId.
     */
    private String strId = "";
    /**
     * Set in onClick just before doComment reads it.
     */
    private String content;


    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_pub_comment);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("发布评论");
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("发布");
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int what, Object bean) {
                doLogic(what, bean);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strId = bundle.getString("strId");
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                content = content_EditText.getText().toString().trim();
                // Trimmed input that is blank sends nothing; for example "   " becomes "", focus
                // returns to the field and a toast asks for text.
                if (GIStringUtil.isBlank(content)) {
                    content_EditText.requestFocus();
                    showToast("请输入回复内容");
                } else {
                    doComment();
                }
                break;
        }
    }

    private void doComment() {
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strContent", content);
        textParamMap.put("strCaseMotionBrewId", strId);
        doRequestNormal("MotionBrewDiscussAddServlet", BaseGlobal.class, 0);
    }

    private void doLogic(int ReqCode, Object response) {
        String showMsg = null;
        // Closing the dialog before the switch closes it for any request code.
        prgDialog.closePrgDialog();
        switch (ReqCode) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal base = (BaseGlobal) response;
                    if (base.getStrRlt().equals("true")) {
                        showMsg = "回复成功！";
                        // The screen closes only on success, so after a failure the text stays in
                        // place for another try.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showMsg = base.getStrError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showMsg = getString(R.string.data_error);
                }
                break;
        }

        if (showMsg != null) {
            showToast(showMsg);
        }
    }
}
