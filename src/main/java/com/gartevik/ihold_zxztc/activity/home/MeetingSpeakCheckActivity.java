/*
 * Lets a reviewer pick one verdict for a pending item and post it to the server. The item is
 * either a meeting speech or, when the caller flags social-opinion or history-data items, an
 * information entry that also takes an optional comment. initDatas reads the item id and flags and
 * fills the parallel label and code arrays for the chosen mode. selectType stores the code of the
 * tapped label, and checkInfo builds the request for the matching servlet. doLogic closes the
 * screen with RESULT_OK only when the server answers "true".
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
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
import com.gartevik.ihold_zxztc.bean.BaseGlobal;

import java.util.HashMap;

/**
 * 审核：会议发言（口头发言/书面发言/不采用），或社情民意、文史资料的待审信息（采用/不通过）
 * 由MeetingSpeakAdapter打开（requestCode 1），审核成功后返回RESULT_OK，列表刷新
 */
public class MeetingSpeakCheckActivity extends BaseActivity {
    @BindView(id = R.id.tv_type, click = true)
    private TextView type_TextView;
    @BindView(id = R.id.tv_type_icon, click = true)
    private TextView typeIcon_TextView;
    @BindView(id = R.id.ll_content)
    private LinearLayout content_LinearLayout;
    @BindView(id = R.id.et_content)
    private EditText content_EditText;

    /**
     * Id of the item under review, sent as strId; stays null when no extras arrive.
     */
    private String strId;
    private boolean isSocialOpinions, isHistoryData;
    /**
     * typeArray and codeArray are parallel: the label at index i is shown, and the code at the
     * same index is sent.
     */
    private String[] typeArray;//审核结果
    private String[] codeArray;//审核结果对应的代码
    /**
     * Null until the reviewer picks an entry in the dialog, which is what checkInfo tests before
     * submitting.
     */
    private String strCheckCode;//选中的审核结果代码
    private NormalListDialog listDialog;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_meeting_speak_check);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Every request in this screen uses requestCode 0, so all responses go through doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                doLogic(requestCode, object);
            }
        };
        String headTitle = "发言审核";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strId = bundle.getString("strId");
            isSocialOpinions = bundle.getBoolean("isSocialOpinions");
            isHistoryData = bundle.getBoolean("isHistoryData");
            // A blank headTitle keeps the default speech-review title.
            if (GIStringUtil.isNotBlank(bundle.getString("headTitle")))
                headTitle = bundle.getString("headTitle");
        }
        setHeadTitle(headTitle);
        // Either flag switches to the two-option information review and shows the comment box.
        // With neither set, the three speech types are used and the comment box stays hidden, so
        // no comment is sent.
        if (isSocialOpinions || isHistoryData) {//信息审核：采用/不通过，可填写审核意见
            typeArray = new String[]{"采用", "不通过"};
            codeArray = new String[]{"0", "1"};
            content_LinearLayout.setVisibility(View.VISIBLE);
        } else {//发言审核：01 口头发言，02 书面发言，03 不采用
            typeArray = new String[]{"口头发言", "书面发言", "不采用"};
            codeArray = new String[]{"01", "02", "03"};
            content_LinearLayout.setVisibility(View.GONE);
        }
        typeIcon_TextView.setTypeface(iconFont);
        goto_Button.setText("提交");
        goto_Button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_goto://提交
                checkInfo();
                break;
            case R.id.tv_type:
            case R.id.tv_type_icon://选择审核结果
                selectType();
                break;
        }
    }

    /**
     * 选择审核结果
     */
    private void selectType() {
        listDialog = new NormalListDialog(activity, typeArray);
        listDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes both arrays; for example, tapping the second entry in speech
                // mode shows 书面发言 and stores "02".
                strCheckCode = codeArray[position];
                type_TextView.setText(typeArray[position]);
                listDialog.dismiss();
            }
        });
        listDialog.title("请选择审核结果");
        listDialog.titleBgColor(getResources().getColor(R.color.view_head_bg));
        listDialog.titleTextColor(Color.WHITE);
        listDialog.show();
    }

    /**
     * 校验后提交审核
     */
    private void checkInfo() {
        // The blank check also covers the initial null, so nothing is sent until a verdict is
        // picked.
        if (GIStringUtil.isBlank(strCheckCode)) {
            showToast("请选择审核结果");
            return;
        }
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        String servletName;
        // Same condition as in initDatas, so the parameter names always match the options the
        // reviewer saw.
        if (isSocialOpinions || isHistoryData) {
            textParamMap.put("strCheckState", strCheckCode);//0 采用，1 不通过
            textParamMap.put("strComment", content_EditText.getText().toString().trim());//审核意见
            servletName = "InfoCheckServlet";
        } else {
            textParamMap.put("strMeetSpeakType", strCheckCode);//01 口头发言，02 书面发言，03 不采用
            servletName = "MeetSpeakCheckServlet";
        }
        doRequestNormal(servletName, BaseGlobal.class, 0);
    }

    private void doLogic(int requestCode, Object object) {
        // The dialog is closed first so it never stays open on either outcome.
        prgDialog.closePrgDialog();
        if (requestCode == 0) {
            try {
                BaseGlobal baseGlobal = (BaseGlobal) object;
                // Comparing the literal against getStrRlt avoids a null pointer when the result
                // flag is missing. Any value other than "true" shows the server's error text and
                // keeps the screen open.
                if ("true".equals(baseGlobal.getStrRlt())) {
                    showToast("审核成功！");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showToast(baseGlobal.getStrError());
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.data_error));
            }
        }
    }
}
