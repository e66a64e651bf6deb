/*
 * Records a reply to one distribution record: a resolution level picked from four fixed entries,
 * plus free reply text. initDatas reads the record id, the social-opinion flag and a display-only
 * doing-type name from the extras. The level dialog stores a short code taken from the chosen
 * entry. Confirm posts that code with the trimmed reply to one of two servlets chosen by the flag
 * and finishes with RESULT_OK on success.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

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
 * 办理答复：承办单位对交办的提案（或社情民意）给出解决程度和答复内容
 */
public class ZxtaHandlingActivity extends BaseActivity {
    /**
     * Not clickable; it only shows the strHandlerTypeName extra.
     */
    @BindView(id = R.id.tv_type)
    private TextView type_TextView;              //办理类型
    @BindView(click = true, id = R.id.ll_level)
    private LinearLayout level_LinearLayout;     //解决程度 LinearLayout
    @BindView(click = true, id = R.id.tv_level)
    private TextView level_TextView;             //解决程度
    @BindView(id = R.id.et_content)
    private EditText content_EditText;           //答复内容

    /**
     * Order matters: dialog positions index this array, and the first two characters of each entry
     * become the submitted level code.
     */
    private static final String[] LEVELS = {"A类：所提问题已经解决或基本解决", "B类：所提问题正在解决或已列入计划逐步解决",
            "C类：所提问题因条件限制需以后解决", "D类：所提问题留作参考"};
    private String strId;//交办记录Id
    /**
     * Null until a level is picked; confirm refuses to submit while it is blank.
     */
    private String strReSolveLevel;
    /**
     * Selects PubDistHanlerServlet when true and MotionDistHanlerServlet otherwise; false when the
     * extra is absent.
     */
    private boolean isSocialOpinions;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_handling);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("办理答复");
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("确定");
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                doLogic(requestCode, resultObj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strId = bundle.getString("strId");
            isSocialOpinions = bundle.getBoolean("isSocialOpinions", false);
            type_TextView.setText(bundle.getString("strHandlerTypeName"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                if (GIStringUtil.isBlank(strReSolveLevel)) {
                    showToast("请选择解决程度");
                } else if (GIStringUtil.isBlank(content_EditText.getText().toString())) {
                    showToast("请输入答复内容");
                    content_EditText.requestFocus();
                } else {
                    doHandle();
                }
                break;
            case R.id.ll_level:
            case R.id.tv_level:
                showChooseDialog();
                break;
        }
    }

    private void doHandle() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        textParamMap.put("strReSolveLevel", strReSolveLevel);
        textParamMap.put("strReplyContent", content_EditText.getText().toString().trim());
        // Request code 0 is the only one, so doLogic does not branch on it.
        doRequestNormal(isSocialOpinions ? "PubDistHanlerServlet" : "MotionDistHanlerServlet", BaseGlobal.class, 0);
    }

    private void doLogic(int requestCode, Object resultObj) {
        String msg = null;
        prgDialog.closePrgDialog();
        try {
            BaseGlobal baseGlobal = (BaseGlobal) resultObj;
            // Only the exact string "true" counts as success. Otherwise the server's error text is
            // shown, and a response that cannot be read gives the data-error string.
            if ("true".equals(baseGlobal.getStrRlt())) {
                msg = "办理成功！";
                setResult(RESULT_OK);
                finish();
            } else {
                msg = baseGlobal.getStrError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = getString(R.string.data_error);
        }
        if (msg != null) {
            showToast(msg);
        }
    }

    private void showChooseDialog() {
        final NormalListDialog normalListDialog = new NormalListDialog(activity, LEVELS);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label shows the full entry, while only the short code is kept for
                // submission.
                level_TextView.setText(LEVELS[position]);
                // Takes the first two characters, so the first entry yields "A类" and the last
                // yields "D类".
                strReSolveLevel = LEVELS[position].substring(0, 2);
                normalListDialog.dismiss();
            }
        });
        normalListDialog.title("选择解决程度");
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }
}
