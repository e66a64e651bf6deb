/*
 * Collects a title, content and optional extra fields for a submission and posts them to the
 * server. Clicks are routed through onClick. The type and joint-member labels open chooser screens
 * whose picks come back through onActivityResult under request codes 1 and 0, while the
 * reflector-type label fetches a list and shows it in a dialog. Both network requests share the
 * inherited textParamMap and requestCallBack, and the request type (0 for submit, 1 for the type
 * list) tells doLogic how to read the reply. Which optional rows appear depends on the app's
 * package name, and validation only requires fields whose row is visible.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.SocialTypeListBean;
import com.gartevik.ihold_zxztc.util.ClearEditTextUtil;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SqmySubmitActivity extends BaseActivity {
    @BindView(click = true, id = R.id.tv_mike)
    private TextView mike_TextView;
    @BindView(id = R.id.et_title)
    private EditText title_EditText;
    @BindView(id = R.id.et_content)
    private EditText content_EditText;
    @BindView(click = true, id = R.id.tv_type)
    private AlwaysMarqueeTextView type_TextView;
    @BindView(click = true, id = R.id.tv_jointMem)
    private AlwaysMarqueeTextView jointMem_TextView;
    @BindView(click = true, id = R.id.tv_memtype)
    private AlwaysMarqueeTextView memType_TextView;

    @BindView(id = R.id.ll_infoType)
    private LinearLayout infoType_LinearLayout;
    @BindView(id = R.id.ll_memType)
    private LinearLayout memType_LinearLayout;
    @BindView(id = R.id.ll_jointMem)
    private LinearLayout jointMem_LinearLayout;
    /**
     * The chosen values start as empty strings, so the chooser screens reopen with nothing
     * selected. strMemTypeCode starts null and is only set from a dialog pick. Both states count
     * as blank during validation and submission.
     */
    private String title, content, strChooseValue = "", strChooseValueId = "", headTitle, strTypeName = "", strTypeId = "", strMemTypeCode;
    /**
     * Kept alongside socialTypeArray so that a dialog position maps back to the same entry's type
     * code.
     */
    private ArrayList<SocialTypeListBean.SocialTypeBean> socialTypeBeans;
    private String[] socialTypeArray;
    /**
     * Set in initDatas from the package name. When it is true, the joint-member row is hidden.
     */
    private boolean isHF = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, leaves the previous selection and labels
        // unchanged.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                // Request code 0 comes from the member chooser opened in onClick.
                case 0:
                    if (bundle != null) {
                        strChooseValue = bundle.getString("strChooseValue");
                        strChooseValueId = bundle.getString("strChooseValueId");
                        // The label is built from the chosen names, which are also kept to
                        // reopen the chooser with the current selection.
                        jointMem_TextView.setText(Utils.getShowAddress(strChooseValue));
                    }
                    break;
                // Request code 1 comes from the type list screen. It uses the same extra keys as
                // the member chooser, so the type name and id are read from the strChooseValue
                // pair.
                case 1:
                    if (bundle != null) {
                        strTypeName = bundle.getString("strChooseValue");
                        strTypeId = bundle.getString("strChooseValueId");
                        type_TextView.setText(strTypeName);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_sqmy_submit);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        String packageName = getApplicationContext().getPackageName();
        boolean isMoreInfoType = false;
        // Only this package shows the information-type and reflector-type rows, and showing them
        // also makes those two fields required in onClick.
        if (packageName.equals("com.gartevik.zxztc_szszx")) {
            isMoreInfoType = true;
        }
        // A different package hides the joint-member row. The two checks are independent, so any
        // other package shows joint members but not the type rows.
        isHF = getApplicationContext().getPackageName().equals("com.gartevik.zxztc_hfszx");
        if (isHF) {
            jointMem_LinearLayout.setVisibility(View.GONE);
        } else {
            jointMem_LinearLayout.setVisibility(View.VISIBLE);
        }
        if (isMoreInfoType) {
            infoType_LinearLayout.setVisibility(View.VISIBLE);
            memType_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            infoType_LinearLayout.setVisibility(View.GONE);
            memType_LinearLayout.setVisibility(View.GONE);
        }
        mike_TextView.setTypeface(iconFont);
        // Every request this screen starts reports back here, and doLogic tells them apart by the
        // type number passed to doRequestNormal.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int type, Object obj) {
                doLogic(type, obj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
        }
        // The inherited header button is shown and labelled as the submit action.
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("提交");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_mike:
                new ClearEditTextUtil(activity, content_EditText).viewShow();
                break;
            case R.id.btn_goto:
                // The checks run in order: title, information type, reflector type, content. The
                // first blank one shows a toast, takes focus and stops the submit. For example,
                // with a title but no content in a package where the type rows are hidden, only
                // the content message appears.
                title = title_EditText.getText().toString().trim();
                content = content_EditText.getText().toString().trim();
                if (GIStringUtil.isBlank(title)) {
                    showToast("请输入信息标题");
                    title_EditText.requestFocus();
                } else if (infoType_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(strTypeName)) {
                    showToast("请选择信息类型");
                    infoType_LinearLayout.requestFocus();
                } else if (memType_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(strMemTypeCode)) {
                    showToast("请选择反映人类型");
                    memType_LinearLayout.requestFocus();
                } else if (GIStringUtil.isBlank(content)) {
                    showToast("请输入信息内容");
                    content_EditText.requestFocus();
                } else {
                    SubmitSqmy();
                }

                break;
            case R.id.tv_type:
                // The current pick is passed so the list opens with it selected. Request code 1
                // routes the answer to the type branch of onActivityResult.
                bundle.putString("strChooseValue", strTypeName);
                bundle.putString("strChooseValueId", strTypeId);
                bundle.putBoolean("isSingle", true);
                bundle.putString("headTitle", "信息类型");
                showActivity(activity, SocialTypeListActivity.class, bundle, 1);
                break;
            case R.id.tv_jointMem:
                // The existing member selection is passed back in so the chooser can start from
                // it. Request code 0 routes the reply to the joint-member branch.
                bundle.putString("strChooseValue", strChooseValue);
                bundle.putString("strChooseValueId", strChooseValueId);
                bundle.putBoolean("isChoose", true);
                showActivity(activity, ChooseMemberActivity.class, bundle, 0);
                break;
            case R.id.tv_memtype:
                // The list is fetched again on every tap rather than cached.
                getTypeList();
                break;
        }
    }

    private void getTypeList() {
        prgDialog.showSubmitDialog();
        // A new map replaces any parameters left from an earlier request, and this request sends
        // none.
        textParamMap = new HashMap<>();
        doRequestNormal("InfoSourceListServlet", SocialTypeListBean.class, 1);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // While the progress dialog is showing, Back is consumed so a running request cannot be
        // abandoned by dismissing it. Other keys fall through.
        prgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && prgDialog.isShowing()) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
    }

    private void SubmitSqmy() {
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        // Optional fields are added only when they are non-blank, so nothing is sent for rows that
        // were hidden or left unpicked.
        textParamMap.put("intUserRole", "0");
        textParamMap.put("strMasTitle", title);
        textParamMap.put("strContent", content);
        if (GIStringUtil.isNotBlank(strChooseValueId))
            textParamMap.put("strJointMem", strChooseValueId);
        if (GIStringUtil.isNotBlank(strMemTypeCode))
            textParamMap.put("strSourceType", strMemTypeCode);
        if (GIStringUtil.isNotBlank(strTypeId))
            textParamMap.put("strInfochildType", strTypeId);
        doRequestNormal("InfoAddServlet", BaseGlobal.class, 0);
    }

    private void doLogic(int type, Object obj) {
        // The progress dialog is closed before either reply is read, including the type-list
        // reply, which then opens its own dialog.
        prgDialog.closePrgDialog();
        String msg = null;
        BaseGlobal baseGlobal;
        switch (type) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    baseGlobal = ((BaseGlobal) obj);
                    // On success the screen returns RESULT_OK to its caller and finishes, and the
                    // success toast still shows because msg is set. A reply that cannot be cast or
                    // read falls to the catch and shows the generic data error.
                    if (baseGlobal.getStrRlt().equals("true")) {
                        msg = "提交成功！";
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        msg = baseGlobal.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = getString(R.string.data_error);
                }
                break;
            case 1:
                try {
                    SocialTypeListBean typeListBean = ((SocialTypeListBean) obj);
                    if (typeListBean.getStrRlt().equals("true")) {
                        socialTypeBeans = typeListBean.getObjList();
                        // A missing or empty list opens no dialog and shows no toast, because msg
                        // stays null.
                        if (socialTypeBeans != null && socialTypeBeans.size() > 0) {
                            socialTypeArray = new String[socialTypeBeans.size()];
                            for (int i = 0; i < socialTypeBeans.size(); i++) {
                                socialTypeArray[i] = socialTypeBeans.get(i).getStrTypeName();
                            }
                            showChooseDialog(socialTypeArray, 1);
                        }
                    } else {
                        msg = typeListBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = getString(R.string.data_error);
                }
                break;
        }
        // Only the submit success and the failure paths set msg, so a successful type-list fetch
        // shows no toast.
        if (msg != null)
            showToast(msg);
    }

    private void showChooseDialog(final String[] menuArray, final int chooseType) {
        // A new dialog is built for each fetched list. menuArray and socialTypeBeans share
        // indexes, so picking position 2 in the dialog yields the third bean's code.
        final NormalListDialog normalListDialog = new NormalListDialog(activity, menuArray);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                memType_TextView.setText(menuArray[position]);
                // The displayed name and the submitted code come from the same position.
                strMemTypeCode = socialTypeBeans.get(position).getStrTypeCode();
                normalListDialog.dismiss();
            }
        });
        normalListDialog.title(" 请选择反映人类型");
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }
}
