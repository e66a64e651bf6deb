/*
 * Collects a person's name, mobile number and situation text, and posts them as a new contact
 * person. The header's confirm button triggers validation in onClick; doAddPerson then sends the
 * fields under request code 0. The callback hands the reply to doLogic, which on success sets
 * RESULT_OK and finishes the screen.
 */
package com.gartevik.ihold_zxztc.activity.home.slsc;

import android.view.View;
import android.widget.EditText;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.widget.ClearEditText;

import java.util.HashMap;

/**
 * 新增联系群众
 */
public class AddContactPersonActivity extends BaseActivity {
    //注解
    //实例化控件
    @BindView(id = R.id.et_name)
    private ClearEditText name_EditText;
    @BindView(id = R.id.et_tel)
    private ClearEditText tel_EditText;
    @BindView(id = R.id.et_content)
    private EditText content_EditText;
    //变量

    private String strName;
    private String strTel;
    private String strContent;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_contact_person);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("新增联系群众");
        // The shared header button becomes the confirm button; its id btn_goto is the case onClick
        // listens for.
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("确定");
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object succeedObj) {
                doLogic(requestCode, succeedObj);
            }
        };

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                strName = name_EditText.getText().toString().trim();
                strTel = tel_EditText.getText().toString().trim();
                strContent = content_EditText.getText().toString().trim();
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty name, empty phone, a phone that fails isMobile, then empty situation. The
                // request is sent only when all of them pass.
                if (GIStringUtil.isBlank(strName)) {
                    showToast("请输入群众名称");
                } else if (GIStringUtil.isBlank(strTel)) {
                    showToast("请输入联系电话");
                } else if (!GIStringUtil.isMobile(strTel)) {
                    showToast("请输入正确的手机号码");
                } else if (GIStringUtil.isBlank(strContent)) {
                    showToast("请输入群众个人及家庭的基本情况");
                } else
                    doAddPerson();
                break;
            default:
        }
    }


    //新增群众
    private void doAddPerson() {
        // The loading dialog opened here is closed in doLogic when the reply arrives.
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strPerName", strName);//名称
        textParamMap.put("strPerMoblie", strTel);//电话
        textParamMap.put("strPerFamily", strContent);// 情况
        doRequestNormal("AddPersonServlet", BaseGlobal.class, 0);
    }

    @SuppressWarnings("unchecked")
    private void doLogic(int requestCode, Object succeedObj) {
        String strError = null;
        switch (requestCode) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal baseGlobal = (BaseGlobal) succeedObj;
                    // getStrRlt is compared directly, so a null flag throws and ends in the
                    // data_error toast.
                    if (baseGlobal.getStrRlt().equals("true")) {
                        // On success the server's strError text is still kept, and it is toasted
                        // after finish has been called.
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
}
