/*
 * Lets the user write a new motion, or edit a draft identified by strId, and then either save it
 * as a draft or submit it. initDatas shapes the form from strContentType and the two content
 * titles. It takes the handling-way list from the intent, or requests it when none was passed, and
 * loads the draft when strId is set. Every server reply comes back through requestCallBack into
 * doLogic, keyed by the request code it was sent with. Submitting always runs
 * HistoryDataCheckServlet first, and saveMotion(SUBMIT) follows either directly, when nothing
 * similar is found, or from the similar-motion dialog. strHandlerWay, strChooseValue and
 * strChooseValueId carry choices from the dialog, the member picker or the loaded draft into the
 * saved request.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ChecksSimilarListBean;
import com.gartevik.ihold_zxztc.bean.MotionHandlerWayBean;
import com.gartevik.ihold_zxztc.bean.ZxtaViewBean;
import com.gartevik.ihold_zxztc.util.ClearEditTextUtil;
import com.gartevik.ihold_zxztc.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提案提交：撰写新提案，或编辑草稿箱中的提案（strId），存为草稿或提交
 */
public class ZxtaSubmitActivity extends BaseActivity {
    @BindView(id = R.id.et_title)
    private EditText title_EditText;
    @BindView(click = true, id = R.id.ll_handler_way)
    private LinearLayout handlerWay_LinearLayout;
    @BindView(id = R.id.tv_handler_way)
    private TextView handlerWay_TextView;
    @BindView(click = true, id = R.id.tv_jointMem)
    private AlwaysMarqueeTextView jointMem_TextView;
    @BindView(id = R.id.tv_analysis)
    private TextView analysis_TextView;
    @BindView(click = true, id = R.id.tv_mike)
    private TextView mike_TextView;
    @BindView(id = R.id.et_reason)
    private EditText reason_EditText;
    @BindView(id = R.id.ll_suggest)
    private LinearLayout suggest_LinearLayout;
    @BindView(id = R.id.tv_suggest)
    private TextView suggest_TextView;
    @BindView(click = true, id = R.id.tv_mike1)
    private TextView mike1_TextView;
    @BindView(id = R.id.et_way)
    private EditText way_EditText;
    @BindView(click = true, id = R.id.btn_draft)
    private Button draft_Button;

    /**
     * Request codes passed to doRequestNormal and switched on in doLogic; saveMotion also uses
     * DRAFT versus any other code to pick the servlet.
     */
    private static final int SUBMIT = 0, DRAFT = 1, VIEW = 2, HANDLER_WAY = 3, CHECK_SIMILAR = 4;

    private String strId;//草稿的ID，新提案为空
    /**
     * Raw list whose elements are shown through String.valueOf. Null means it has not been
     * received, which triggers a fetch in initDatas; an empty list means there is no handling way,
     * so checkInput does not demand one.
     */
    private List handlerList;//办理方式
    /**
     * Empty until the user picks an entry in the dialog or a draft is loaded; it is sent as
     * strHandlerWay.
     */
    private String strHandlerWay = "";
    /**
     * Joint-member display names, and their ids, which are what is sent as strJointMem; both are
     * set together from the picker result or the loaded draft.
     */
    private String strChooseValue = "";
    private String strChooseValueId = "";
    /**
     * Trimmed copies of the three inputs, refreshed by readInput just before validating or saving.
     */
    private String strTitle, strReason, strWay;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used when ChooseMemberActivity is launched from onClick; a
        // cancelled pick leaves the earlier selection in place.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null && data.getExtras() != null) {
            strChooseValue = data.getExtras().getString("strChooseValue");
            strChooseValueId = data.getExtras().getString("strChooseValueId");
            jointMem_TextView.setText(strChooseValue);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_submit);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Every request from this screen reports here, and the request code tells doLogic which
        // bean type the result holds.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                doLogic(requestCode, result);
            }
        };
        goto_Button.setText("提交");
        goto_Button.setVisibility(View.VISIBLE);
        mike_TextView.setTypeface(iconFont);
        mike1_TextView.setTypeface(iconFont);
        analysis_TextView.setText(strContentTitle1);
        reason_EditText.setHint("请输入" + strContentTitle1);
        // 内容类型为"2"时才填写第二部分（办法）
        if ("2".equals(strContentType)) {
            suggest_LinearLayout.setVisibility(View.VISIBLE);
            suggest_TextView.setText(strContentTitle2);
            way_EditText.setHint("请输入" + strContentTitle2);
        } else {
            // With the section hidden, checkInput skips the strWay check, because that check tests
            // this visibility.
            suggest_LinearLayout.setVisibility(View.GONE);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setHeadTitle(bundle.getString("headTitle"));
            strId = bundle.getString("strId");
            handlerList = (List) bundle.getSerializable("handlerList");
        }
        // 从草稿箱进入时没有办理方式，自行获取；并读取草稿内容
        if (handlerList == null) {
            // Each request replaces textParamMap before doRequestNormal; this one sends no
            // parameters.
            textParamMap = new HashMap<>();
            doRequestNormal("MotionHandlerWayServlet", MotionHandlerWayBean.class, HANDLER_WAY);
        }
        if (GIStringUtil.isNotBlank(strId)) {
            // This loading dialog is closed in the VIEW branch of doLogic, or in its catch block.
            prgDialog.showLoadDialog();
            textParamMap = new HashMap<>();
            textParamMap.put("strId", strId);
            doRequestNormal("MotionViewServlet", ZxtaViewBean.class, VIEW);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mike:
                new ClearEditTextUtil(activity, reason_EditText).viewShow();
                break;
            case R.id.tv_mike1:
                new ClearEditTextUtil(activity, way_EditText).viewShow();
                break;
            case R.id.ll_handler_way:
                showHandlerWayDialog();
                break;
            case R.id.tv_jointMem:
                // The current selection is handed over so the picker can start from it; the result
                // returns under request code 0.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isChoose", true);
                bundle.putString("strChooseValue", strChooseValue);
                bundle.putString("strChooseValueId", strChooseValueId);
                showActivity(activity, ChooseMemberActivity.class, bundle, 0);
                break;
            case R.id.btn_draft://存为草稿：只要求题目
                // Drafts only require a title, so handling way, reason and way may be saved empty.
                readInput();
                if (GIStringUtil.isBlank(strTitle)) {
                    showToast("请输入提案题目");
                    title_EditText.requestFocus();
                } else {
                    saveMotion(DRAFT);
                }
                break;
            case R.id.btn_goto://提交：先检查与已有提案的相似度
                readInput();
                if (checkInput()) {
                    // The submit dialog stays open during the similarity check; doLogic closes it
                    // unless the check leads straight into saveMotion.
                    prgDialog.showSubmitDialog();
                    textParamMap = new HashMap<>();
                    // strId is null for a new motion, so it is passed through nullToEmpty; only
                    // the title and reason are compared for similarity.
                    textParamMap.put("strId", GIStringUtil.nullToEmpty(strId));
                    textParamMap.put("strTitle", strTitle);
                    textParamMap.put("strReason", strReason);
                    doRequestNormal("HistoryDataCheckServlet", ChecksSimilarListBean.class, CHECK_SIMILAR);
                }
                break;
        }
        super.onClick(v);
    }

    private void readInput() {
        strTitle = title_EditText.getText().toString().trim();
        strReason = reason_EditText.getText().toString().trim();
        // way_EditText is read even when its section is hidden, so strWay holds whatever text it
        // contains.
        strWay = way_EditText.getText().toString().trim();
    }

    /**
     * 依次检查题目、办理方式、案由、办法（显示时），第一个未填的项提示并获得焦点
     */
    private boolean checkInput() {
        // Only the first missing item is reported. The handling way is required only when the list
        // is non-empty, so a null list (fetch pending or failed) or an empty one skips that check.
        if (GIStringUtil.isBlank(strTitle)) {
            showToast("请输入提案题目");
            title_EditText.requestFocus();
        } else if (handlerList != null && handlerList.size() > 0 && GIStringUtil.isBlank(strHandlerWay)) {
            // No focus is requested because the handling way is chosen through a dialog, not
            // typed.
            showToast("请选择办理方式");
        } else if (GIStringUtil.isBlank(strReason)) {
            showToast("请输入" + strContentTitle1);
            reason_EditText.requestFocus();
        } else if (suggest_LinearLayout.getVisibility() == View.VISIBLE && GIStringUtil.isBlank(strWay)) {
            showToast("请输入" + strContentTitle2);
            way_EditText.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 办理方式选择
     */
    private void showHandlerWayDialog() {
        // Covers both a list that has not arrived or failed to load (null) and a server list with
        // no entries.
        if (handlerList == null || handlerList.size() == 0) {
            showToast("暂无办理方式");
            return;
        }
        final String[] items = new String[handlerList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(handlerList.get(i));
        }
        final NormalListDialog dialog = new NormalListDialog(activity, items);
        dialog.title("选择办理方式").titleBgColor(getResources().getColor(R.color.view_head_bg))
                .titleTextColor(getResources().getColor(R.color.white));
        dialog.show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The displayed string itself is stored and later sent as strHandlerWay.
                strHandlerWay = items[position];
                handlerWay_TextView.setText(strHandlerWay);
                dialog.dismiss();
            }
        });
    }

    /**
     * 存为草稿（MotionDraftServlet）或提交（MotionAddServlet）；编辑草稿时带上草稿ID
     */
    private void saveMotion(int requestCode) {
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        // A new motion omits the strId key entirely, while the similarity check sends it as an
        // empty value.
        if (GIStringUtil.isNotBlank(strId))
            textParamMap.put("strId", strId);
        // The role number is read from shared preferences and sent as a string.
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strTitle", strTitle);
        textParamMap.put("strHandlerWay", strHandlerWay);
        textParamMap.put("strJointMem", GIStringUtil.nullToEmpty(strChooseValueId));
        textParamMap.put("strReason", strReason);
        textParamMap.put("strWay", strWay);
        // DRAFT goes to MotionDraftServlet and any other code goes to MotionAddServlet; doLogic
        // receives the reply under the same code.
        doRequestNormal(requestCode == DRAFT ? "MotionDraftServlet" : "MotionAddServlet", BaseGlobal.class, requestCode);
    }

    /**
     * 相似提案提示：允许保存时可继续提交，否则不能提交
     */
    private void showSimilarDialog(ChecksSimilarListBean bean) {
        // For one similar motion with title A, source B and percentage 85, the text reads
        // 与以下提案相似：, then a new line with 《A》 B 相似度：85%.
        StringBuilder content = new StringBuilder("与以下提案相似：");
        // Reached only when doLogic found a non-null, non-empty list.
        for (ChecksSimilarListBean.CheckSimilar similar : bean.getObjList()) {
            content.append("\n《").append(similar.getStrDestTitle()).append("》 ")
                    .append(similar.getStrDestSourceName()).append(" 相似度：")
                    .append(similar.getDbContentLikePer()).append("%");
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        // isSaveData decides whether the user may override the similarity result and submit
        // anyway.
        if (bean.isSaveData()) {
            dialog.title("相似提案").content(content.toString()).btnNum(2).btnText("取消", "继续提交").show();
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    // Saves at once, with no second similarity check.
                    saveMotion(SUBMIT);
                }
            });
        } else {
            // The refusal message appends the server's similarity limit.
            content.append("\n相似度超过").append(bean.getDbContentLimit()).append("%，不能提交。");
            dialog.title("相似提案").content(content.toString()).btnNum(1).btnText("确定").show();
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * strErrorMsg stays null when nothing should be toasted. A failed cast, a null strRlt or any
     * other exception lands in the catch block, which closes the progress dialog and shows
     * data_error.
     */
    private void doLogic(int requestCode, Object result) {
        String strErrorMsg = null;
        try {
            switch (requestCode) {
                case SUBMIT:
                case DRAFT:
                    prgDialog.closePrgDialog();
                    BaseGlobal oBj = (BaseGlobal) result;
                    // Calling equals on a null strRlt throws, and the catch block turns that into
                    // the generic data error.
                    if (oBj.getStrRlt().equals("true")) {
                        strErrorMsg = requestCode == SUBMIT ? "提案提交成功！" : "草稿保存成功！";
                        // The success toast is shown after finish(), because showToast runs after
                        // the switch.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        strErrorMsg = oBj.getStrError();
                    }
                    break;
                case VIEW:
                    prgDialog.closePrgDialog();
                    ZxtaViewBean view = (ZxtaViewBean) result;
                    if (view.getStrRlt().equals("true")) {
                        title_EditText.setText(view.getStrTitle());
                        reason_EditText.setText(view.getStrReason());
                        // Filled even when the way section is hidden, so saving again sends the
                        // draft's strWay back unchanged.
                        way_EditText.setText(view.getStrWay());
                        strHandlerWay = GIStringUtil.nullToEmpty(view.getStrHandlerWay());
                        handlerWay_TextView.setText(strHandlerWay);
                        // Ids and names are restored together, so re-saving sends the same joint
                        // members that the label shows.
                        strChooseValueId = GIStringUtil.nullToEmpty(view.getStrJointMem());
                        strChooseValue = GIStringUtil.nullToEmpty(view.getStrJointMemName());
                        jointMem_TextView.setText(strChooseValue);
                    } else {
                        strErrorMsg = view.getStrError();
                    }
                    break;
                // No dialog was opened for this request, so none is closed here except by the
                // catch block.
                case HANDLER_WAY:
                    MotionHandlerWayBean way = (MotionHandlerWayBean) result;
                    if (way.getStrRlt().equals("true")) {
                        // A null list becomes an empty one, so the dialog reports that no handling
                        // way exists and checkInput stops asking for one.
                        handlerList = way.getObjList() != null ? way.getObjList() : new ArrayList();
                    } else {
                        strErrorMsg = way.getStrError();
                    }
                    break;
                case CHECK_SIMILAR:
                    ChecksSimilarListBean similar = (ChecksSimilarListBean) result;
                    if (!similar.getStrRlt().equals("true")) {
                        prgDialog.closePrgDialog();
                        strErrorMsg = similar.getStrError();
                    } else if (similar.getObjList() == null || similar.getObjList().size() == 0) {
                        // With no similar motions, saving starts while the submit dialog is still
                        // showing; saveMotion opens it again.
                        saveMotion(SUBMIT);
                    } else {
                        prgDialog.closePrgDialog();
                        showSimilarDialog(similar);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            prgDialog.closePrgDialog();
            strErrorMsg = getString(R.string.data_error);
        }
        if (strErrorMsg != null)
            showToast(strErrorMsg);
    }
}
