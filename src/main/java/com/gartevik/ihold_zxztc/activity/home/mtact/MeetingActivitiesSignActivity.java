/*
 * Serves three roles on one form. A member signs up for a meeting or activity, or requests leave
 * from it; a worker changes a person's attendance state; and a worker approves or rejects a leave
 * request (isAudit). initDatas fills the header from the extras and arranges the views for the
 * role, then fetches either the leave types or, in audit mode, the application itself. doLogic
 * handles code 0 for leave types, 1 for the application and 2 for every submit, setting RESULT_OK
 * and finishing on success. Files live in the grid adapter's list, which in editable modes ends
 * with an "add" placeholder. Uploads skip that placeholder and send files already on the server by
 * id.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIFileUtil;
import com.gavin.giframe.utils.GIImageUtil;
import com.gavin.giframe.utils.GIMyIntent;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.home.TaskBigImgActivity;
import com.gartevik.ihold_zxztc.adapter.File_GridViewAdapter;
import com.gartevik.ihold_zxztc.bean.AbsentTypeListBean;
import com.gartevik.ihold_zxztc.bean.AuditLeaveBean;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ObjFileBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 会议、活动的报名或请假（委员），修改人员参与状态（工作人员 isWorker），请假审核（工作人员 isAudit）。
 * 请假须选请假类型、填事由，可附图片。提交成功后返回RESULT_OK，列表刷新。
 * sign 7001 会议，8001/8002 活动，-1 次会
 */
public class MeetingActivitiesSignActivity extends BaseActivity {
    @BindView(id = R.id.tv_name)
    private TextView name_TextView;
    @BindView(id = R.id.tv_date)
    private TextView date_TextView;
    @BindView(id = R.id.tv_place)
    private TextView place_TextView;
    @BindView(id = R.id.tv_memtype)
    private TextView memType_TextView;
    @BindView(id = R.id.tv_apply_name)
    private TextView applyName_TextView;
    @BindView(id = R.id.rg_state)
    private RadioGroup state_RadioGroup;
    @BindView(id = R.id.rb_attend)
    private RadioButton attend_RadioButton;
    @BindView(id = R.id.rb_leave)
    private RadioButton leave_RadioButton;
    @BindView(id = R.id.rb_absent)
    private RadioButton absent_RadioButton;
    @BindView(id = R.id.rg_audit)
    private RadioGroup audit_RadioGroup;
    @BindView(id = R.id.rb_pass)
    private RadioButton pass_RadioButton;
    @BindView(id = R.id.rb_nopass)
    private RadioButton noPass_RadioButton;
    @BindView(id = R.id.ll_leave)
    private LinearLayout leave_LinearLayout;
    @BindView(id = R.id.tv_leave_type, click = true)
    private TextView leaveType_TextView;
    @BindView(id = R.id.et_reason)
    private EditText reason_EditText;
    @BindView(id = R.id.gv_file)
    private MyGridview file_MyGridview;

    /**
     * sign chooses wording and servlets: 7001 and -1 both get meeting labels, but only 7001
     * selects the meeting servlets in audit mode.
     */
    private int sign;
    private boolean isWorker, isAudit;
    /**
     * strId is the meeting or activity a member acts on, strAttendId is the attendance record a
     * worker edits, and strApplyId is the leave application under review.
     */
    private String strId, strAttendId, strApplyId;
    /**
     * Pre-filled from the extras for a worker, otherwise set when a type is picked; doSubmit
     * requires it for leave.
     */
    private String strAbsentTypeId;//选中的请假类型id
    private ArrayList<AbsentTypeListBean.AbsentType> absentTypes;
    private ArrayList<ObjFileBean> fileList;
    private File_GridViewAdapter fileAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_meeting_activities_sign);
        isShowBackBtn = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码1：选择的图片
        if (resultCode == RESULT_OK && requestCode == 1 && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String path = GIImageUtil.getImageAbsolutePath(activity, uri);
            if (path == null) {
                showToast("媒体数据获取失败！");
                return;
            }
            // 5242880 bytes is 5 × 1024 × 1024, matching the 5M limit in the message.
            if (GIFileUtil.getFileSize(path) > 5242880L) {
                showToast("单个图片不能大于5M");
                return;
            }
            ObjFileBean objFileBean = new ObjFileBean();
            objFileBean.setStrFile_url(path);
            objFileBean.setStrFile_Type(GIMyIntent.getMIMEType(new File(path)));
            objFileBean.setThumb(GIImageUtil.getImageThumbnail(path));
            // The reduced bitmap is saved as the File to upload; doSubmit uploads only entries
            // that hold such a File.
            Bitmap bitmap = GIImageUtil.getSmallBitmap(activity, uri);
            objFileBean.setFile(GIImageUtil.saveMyBitmap(activity, bitmap));
            // 新文件放在最前，“添加”按钮保持在最后
            fileList = fileAdapter.getFileList();
            fileList.add(0, objFileBean);
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initDatas() {
        super.initDatas();
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object object) {
                doLogic(requestType, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        // Without extras the layout stays unconfigured and no request is made.
        if (bundle == null) return;
        setHeadTitle(bundle.getString("headTitle"));
        sign = bundle.getInt("sign");
        isWorker = bundle.getBoolean("isWorker", false);
        isAudit = bundle.getBoolean("isAudit", false);
        strId = bundle.getString("strId");
        goto_Button.setText("提交");
        goto_Button.setVisibility(View.VISIBLE);

        // For example, sign -1 shows "会议时间:" while 8001 shows "活动时间:".
        String strTag = sign == 7001 || sign == -1 ? "会议" : "活动";
        name_TextView.setText(bundle.getString("strName"));
        date_TextView.setText(strTag + "时间:" + GIStringUtil.nullToEmpty(bundle.getString("strStartDate")) + "至" + GIStringUtil.nullToEmpty(bundle.getString("strEndDate")));
        place_TextView.setText(strTag + "地点:" + GIStringUtil.nullToEmpty(bundle.getString("strPlace")));
        String strMemType = bundle.getString("strMemType");
        // Hidden when blank, so an empty "参会类型:" row never shows.
        if (GIStringUtil.isNotBlank(strMemType)) {
            memType_TextView.setText("参会类型:" + strMemType);
        } else {
            memType_TextView.setVisibility(View.GONE);
        }

        fileList = new ArrayList<>();
        // Audit mode hides the header and state choices and shows the pass/reject group and a
        // read-only leave section. It builds the grid without a placeholder, so no files can be
        // added, and returns early so no leave-type list is loaded.
        if (isAudit) {//请假审核：只看申请内容
            strApplyId = bundle.getString("strApplyId");
            name_TextView.setVisibility(View.GONE);
            date_TextView.setVisibility(View.GONE);
            place_TextView.setVisibility(View.GONE);
            state_RadioGroup.setVisibility(View.GONE);
            audit_RadioGroup.setVisibility(View.VISIBLE);
            leave_LinearLayout.setVisibility(View.VISIBLE);
            reason_EditText.setEnabled(false);
            // fileList here is the same list that doLogic case 1 appends the application's
            // attachments to.
            fileAdapter = new File_GridViewAdapter(activity, fileList, false);
            file_MyGridview.setAdapter(fileAdapter);
            getApplyView();
            return;
        }
        // A worker sees the person's current values: the saved leave type, reason and attachments,
        // with the matching state pre-checked. An unrecognised state leaves all three buttons
        // unchecked.
        if (isWorker) {//修改参与状态
            strAttendId = bundle.getString("strAttendId");
            strAbsentTypeId = bundle.getString("leaveTypeId");
            reason_EditText.setText(bundle.getString("strReason"));
            // Old attachments have no local File, so doSubmit sends them as ids instead of
            // uploading them.
            ArrayList<ObjFileBean> oldFiles = (ArrayList<ObjFileBean>) bundle.getSerializable("FileList");
            if (oldFiles != null) fileList.addAll(oldFiles);
            String state = GIStringUtil.nullToEmpty(bundle.getString("state"));
            attend_RadioButton.setText("出席");
            if (state.equals("出席")) {
                attend_RadioButton.setChecked(true);
            } else if (state.equals("请假")) {
                leave_RadioButton.setChecked(true);
            } else if (state.equals("缺席")) {
                absent_RadioButton.setChecked(true);
            }
        } else {
            // Members only choose between attend and leave; absence is a worker-only state.
            absent_RadioButton.setVisibility(View.GONE);
        }
        // The leave section starts visible only when leave is already checked, for example when a
        // worker opens a record in state 请假.
        leave_LinearLayout.setVisibility(leave_RadioButton.isChecked() ? View.VISIBLE : View.GONE);
        ObjFileBean addBean = new ObjFileBean();
        addBean.setStrFile_Type("add");
        // The placeholder goes after any old files so it stays last.
        fileList.add(addBean);
        fileAdapter = new File_GridViewAdapter(activity, fileList, true);
        file_MyGridview.setAdapter(fileAdapter);
        // Leave types load without a dialog, which is why doLogic case 0 closes none.
        getAbsentTypeList();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        state_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hiding the section does not clear what was entered; doSubmit sends the leave
                // fields only when leave is checked.
                leave_LinearLayout.setVisibility(checkedId == R.id.rb_leave ? View.VISIBLE : View.GONE);
            }
        });
        file_MyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObjFileBean objFileBean = (ObjFileBean) parent.getItemAtPosition(position);
                if ("add".equals(objFileBean.getStrFile_Type())) {
                    // The count includes the placeholder, so 8 means seven files are already
                    // listed.
                    if (fileAdapter.getCount() == 8) {
                        showToast("请注意，最多只能上传7个文件！");
                        return;
                    }
                    HiPermission.create(activity).checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {//查看图片
                    ArrayList<String> imgUrlList = new ArrayList<>();
                    // Collects the url of every entry in grid order, so the tapped position
                    // indexes the same file in the viewer.
                    for (ObjFileBean fileBean : fileAdapter.getFileList()) {
                        imgUrlList.add(fileBean.getStrFile_url());
                    }
                    Intent intent = new Intent(activity, TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", imgUrlList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_leave_type:
                // In audit mode the leave type comes from the application and cannot be changed.
                if (isAudit) return;
                showAbsentTypeDialog();
                break;
            case R.id.btn_goto:
                // The same button submits either the review or the attendance change, depending on
                // the role.
                if (isAudit) {
                    doAudit();
                } else {
                    doSubmit();
                }
                break;
        }
    }

    /**
     * 请假类型列表
     */
    private void getAbsentTypeList() {
        textParamMap = new HashMap<>();
        doRequestNormal("AbsentTypeListServlet", AbsentTypeListBean.class, 0);
    }

    /**
     * 请假申请内容
     */
    private void getApplyView() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strApplyId);
        doRequestNormal(sign == 7001 ? "MeetApplyViewServlet" : "EventApplyViewServlet", AuditLeaveBean.class, 1);
    }

    private void showAbsentTypeDialog() {
        if (absentTypes == null || absentTypes.size() == 0) {
            showToast("暂无请假类型");
            return;
        }
        String[] items = new String[absentTypes.size()];
        for (int i = 0; i < absentTypes.size(); i++) {
            items[i] = absentTypes.get(i).getStrName();
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, items, null);
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                strAbsentTypeId = absentTypes.get(position).getStrId();
                leaveType_TextView.setText(absentTypes.get(position).getStrName());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 报名、请假或修改参与状态；请假须选类型、填事由
     */
    private void doSubmit() {
        // Attend sends "1", leave "0" and absent "2"; with no button checked, nothing is sent.
        String intAttend;
        if (attend_RadioButton.isChecked()) {
            intAttend = "1";
        } else if (leave_RadioButton.isChecked()) {
            intAttend = "0";
        } else if (absent_RadioButton.isChecked()) {
            intAttend = "2";
        } else {
            showToast("请选择参与状态");
            return;
        }
        String strReason = reason_EditText.getText().toString().trim();
        // Only leave requires a type and a reason; attend and absent skip both checks.
        if (intAttend.equals("0")) {
            if (GIStringUtil.isBlank(strAbsentTypeId)) {
                showToast("请选择请假类型");
                return;
            }
            if (GIStringUtil.isBlank(strReason)) {
                showToast("请假事由不能为空");
                return;
            }
        }
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        fileParamMap = new HashMap<>();
        fileParamList = new ArrayList<>();
        textParamMap.put("intAttend", intAttend);
        // Type code is "1" for sign 7001, "2" for -1, and "0" for any other sign.
        textParamMap.put("strType", sign == 7001 ? "1" : sign == -1 ? "2" : "0");
        if (intAttend.equals("0")) {
            textParamMap.put("strAbsentType", strAbsentTypeId);
            textParamMap.put("strReason", strReason);
            // 本地文件上传，服务器上已有的文件传id
            StringBuffer fileIds = new StringBuffer();
            fileList = fileAdapter.getFileList();
            // The size-1 bound leaves out the trailing placeholder. Entries with a local File are
            // uploaded, and the rest are sent by server id joined with a trailing comma; for
            // example, ids 12 and 15 give "12,15,".
            for (int i = 0; i < fileList.size() - 1; i++) {
                ObjFileBean objFileBean = fileList.get(i);
                if (objFileBean.getFile() != null) {
                    fileParamList.add(objFileBean.getFile());
                } else {
                    fileIds.append(objFileBean.getStrFile_id() + ",");
                }
            }
            // strFileIds is omitted when every attachment is new or when there are none.
            if (GIStringUtil.isNotBlank(fileIds.toString())) {
                textParamMap.put("strFileIds", fileIds.toString());
            }
        }
        // objFile is always put, as an empty list when leave is not chosen.
        fileParamMap.put("objFile", fileParamList);
        // Workers update by attendance record id and members by meeting or activity id; both paths
        // share request code 2.
        if (isWorker) {
            textParamMap.put("strAttendId", strAttendId);
            doRequestFile("UpdateAttendServlet", BaseGlobal.class, 2);
        } else {
            textParamMap.put("strId", strId);
            doRequestFile("ModifyActiveAttendServlet", BaseGlobal.class, 2);
        }
    }

    /**
     * 请假审核：同意或不同意
     */
    private void doAudit() {
        String strState;
        // Pass sends "1" and reject "2". The servlet follows sign: 7001 for meetings, anything
        // else for activities.
        if (pass_RadioButton.isChecked()) {
            strState = "1";
        } else if (noPass_RadioButton.isChecked()) {
            strState = "2";
        } else {
            showToast("请选择审核结果");
            return;
        }
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strApplyId);
        textParamMap.put("strState", strState);
        doRequestNormal(sign == 7001 ? "MeetApplyUpdateServlet" : "EventApplyUpdateServlet", BaseGlobal.class, 2);
    }

    private void doLogic(int requestType, Object object) {
        // At most one message per call, so a successful case 0 or 1 shows no toast.
        String strError = null;
        try {
            switch (requestType) {
                case 0://请假类型
                    AbsentTypeListBean absentTypeListBean = (AbsentTypeListBean) object;
                    if (absentTypeListBean.getStrRlt().equals("true")) {
                        absentTypes = absentTypeListBean.getObjList();
                        // 修改时显示原来的请假类型
                        if (absentTypes != null && GIStringUtil.isNotBlank(strAbsentTypeId)) {
                            for (AbsentTypeListBean.AbsentType absentType : absentTypes) {
                                // Matching by id restores the saved type's name in the label; with
                                // no match the label is left as it was.
                                if (strAbsentTypeId.equals(absentType.getStrId())) {
                                    leaveType_TextView.setText(absentType.getStrName());
                                }
                            }
                        }
                    } else {
                        strError = absentTypeListBean.getStrError();
                    }
                    break;
                case 1://请假申请内容
                    // Closes the load dialog started in getApplyView.
                    prgDialog.closePrgDialog();
                    AuditLeaveBean auditLeaveBean = (AuditLeaveBean) object;
                    if (auditLeaveBean.getStrRlt().equals("true")) {
                        applyName_TextView.setVisibility(View.VISIBLE);
                        applyName_TextView.setText("申请人:" + auditLeaveBean.getStrApplyUserName());
                        leaveType_TextView.setText(auditLeaveBean.getStrAbsentType());
                        reason_EditText.setText(auditLeaveBean.getStrReason());
                        if (auditLeaveBean.getAffixList() != null) {
                            for (ObjFileBean objFileBean : auditLeaveBean.getAffixList()) {
                                // Server paths become full URLs through Utils.formatFileUrl. The
                                // MIME type is derived from the file name so the grid can show
                                // each attachment.
                                objFileBean.setStrFile_url(Utils.formatFileUrl(activity, objFileBean.getStrFile_url()));
                                objFileBean.setStrFile_Type(GIMyIntent.getMIMEType(new File(objFileBean.getStrFile_url())));
                                // Appends to the list the audit-mode adapter already holds, then
                                // notifies it once after the loop.
                                fileList.add(objFileBean);
                            }
                            fileAdapter.notifyDataSetChanged();
                        }
                    } else {
                        strError = auditLeaveBean.getStrError();
                    }
                    break;
                case 2://提交
                    // Closes the submit dialog opened by doSubmit or doAudit.
                    prgDialog.closePrgDialog();
                    BaseGlobal baseGlobal = (BaseGlobal) object;
                    if (baseGlobal.getStrRlt().equals("true")) {
                        strError = "提交成功！";
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        strError = baseGlobal.getStrError();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            strError = getString(R.string.data_error);
        }
        if (strError != null) showToast(strError);
    }
}
