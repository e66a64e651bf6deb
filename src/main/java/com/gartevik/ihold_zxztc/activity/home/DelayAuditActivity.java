/*
 * Loads one delay request for review and sends the reviewer's decision back to the server.
 * initDatas reads the ids and the isSocialOpinions flag from the intent extras, then getDelayInfo
 * asks for the request details with request code 1. doLogic fills the screen from that reply and
 * stores the delay ids that the submit needs. The confirm button checks the input and calls
 * doDelayAudit, which posts with request code 0; on success the activity sets RESULT_OK and
 * finishes.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.DelayAuditBean;
import com.gartevik.ihold_zxztc.util.DateTimePickDialogUtil;

import java.util.HashMap;

/**
 * 延期审核Activity
 */
public class DelayAuditActivity extends BaseActivity {
	@BindView(id = R.id.tv_apply_unit)
	private TextView applyUnit_TextView;
	@BindView(id = R.id.tv_date, click = true)
	private TextView date_TextView;
	@BindView(id = R.id.tv_tag)
	private TextView tag_TextView;
	@BindView(id = R.id.tv_reason)
	private TextView reason_TextView;
	@BindView(id = R.id.tv_limit_date)
	private TextView limitDate_TextView;
	@BindView(id = R.id.rb_pass)
	private RadioButton pass_RadioButton;
	@BindView(id = R.id.et_idea)
	private EditText idea_EditText;

	private String strId;
	private String strRemindId;
	private String strCaseDelayId;
	private String strPubDelayId;
	private String strDelayLimitDate;

	/**
	 * Chooses the servlet pair and the ids used: strId and strPubDelayId when true, strRemindId
	 * and strCaseDelayId when false.
	 */
	private boolean isSocialOpinions;

	@Override
	public void setRootView() {
		isShowBackBtn = true;
		setContentView(R.layout.activity_delay_audit);
	}

	@Override
	public void initDatas() {
		super.initDatas();

		goto_Button.setVisibility(View.VISIBLE);
		goto_Button.setText("确定");

		// Both requests come back through this callback, and the request code (0 submit, 1 load)
		// picks the branch in doLogic.
		requestCallBack = new RequestCallBack() {
			@Override
			public void onSuccess(int requestCode, Object bean) {
				doLogic(requestCode, bean);
			}
		};

		Bundle bundle = getIntent().getExtras();
		// Without extras, the title, the label and the delay details are never loaded, and every
		// id stays null.
		if (bundle != null) {
			tag_TextView.setText("承办单位：");
			setHeadTitle("延期审核");
			strId = bundle.getString("strId");
			strRemindId = bundle.getString("strRemindId");
			isSocialOpinions = bundle.getBoolean("isSocialOpinions");
			getDelayInfo();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_goto:
			// The opinion is checked first, then the date; doDelayAudit runs only when neither is
			// blank after trimming.
			if (GIStringUtil.isBlank(idea_EditText.getText().toString().trim())) {
				showToast("请输入具体意见");
				idea_EditText.requestFocus();
			} else if (GIStringUtil.isBlank(date_TextView.getText().toString().trim())) {
				showToast("请选择延期时间");
				idea_EditText.requestFocus();
			} else {
				doDelayAudit();
			}
			break;
		case R.id.tv_date://选择延期时间
			DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(activity);
			// The field's current text is handed to the picker, so it opens on the date already
			// shown.
			dateTimePickDialogUtil.setInitData(false, null, date_TextView.getText().toString().trim(), 0);
			dateTimePickDialogUtil.dateTimePicKDialog(date_TextView);
			break;
		}
	}

	/**
	 * 延期审核
	 */
	private void doDelayAudit() {
		prgDialog.showLoadDialog();
		textParamMap = new HashMap<>();
		textParamMap.put("strDelayLimitDate", date_TextView.getText().toString().trim());
		textParamMap.put("strCheckIdea", idea_EditText.getText().toString().trim());
		// A checked pass button sends "0"; any other choice sends "1".
		if (pass_RadioButton.isChecked()) {
			textParamMap.put("strCheckAgreeState", "0");
		} else {
			textParamMap.put("strCheckAgreeState", "1");
		}

		// The delay id sent here is stored by the load branch of doLogic, so it is only set once
		// that reply has been handled.
		if (isSocialOpinions) {
			textParamMap.put("strPubDelayId", strPubDelayId);
			doRequestNormal("PubDelayCheckServlet", BaseGlobal.class, 0);
		} else {
			textParamMap.put("strCaseDelayId", strCaseDelayId);
			doRequestNormal("MotionDelayCheckServlet", BaseGlobal.class, 0);
		}
	}

	/**
	 * 获得延期信息
	 */
	private void getDelayInfo() {
		textParamMap = new HashMap<>();
		if (isSocialOpinions) {
			textParamMap.put("strId", strId);
			doRequestNormal("PubDelayCheckGetServlet", DelayAuditBean.class, 1);
		} else {
			textParamMap.put("strId", strRemindId);
			doRequestNormal("MotionDelayCheckGetServlet", DelayAuditBean.class, 1);
		}
	}

	private void doLogic(int requestCode, Object bean) {
		String error = null;
		switch (requestCode) {
			case 0:
				prgDialog.closePrgDialog();
				try {
					BaseGlobal b = (BaseGlobal) bean;
					// A null result string throws here; the catch turns that into the generic data
					// error toast.
					if (b.getStrRlt().equals("true")) {
						error = "延期审核成功！";
						// RESULT_OK tells the starting activity that the audit went through.
						setResult(RESULT_OK);
						finish();
					} else {
						error = b.getStrError();
					}
				} catch (Exception e) {
					e.printStackTrace();
					error = getString(R.string.data_error);
				}
				break;
			case 1:
				prgDialog.closePrgDialog();
				try {
					DelayAuditBean b = (DelayAuditBean) bean;
					if (b.getStrRlt().equals("true")) {
						strDelayLimitDate = b.getStrDelayLimitDate();
						applyUnit_TextView.setText(b.getStrUnitName());
						// The requested date also fills the selectable date field, so the confirm
						// check passes unless the reviewer picks another date.
						date_TextView.setText(b.getStrDelayLimitDate());
						limitDate_TextView.setText(b.getStrHandlerLimitDate());
						reason_TextView.setText(b.getStrDelayIdea());

						strCaseDelayId = b.getStrCaseDelayId();
						strPubDelayId = b.getStrPubDelayId();
					} else {
						error = b.getStrError();
					}
				} catch (Exception e) {
					e.printStackTrace();
					error = getString(R.string.data_error);
				}
				break;
			default:
				break;
		}
		// error holds either the success text or a failure message, and a single toast shows
		// whichever was set.
		if (error != null) {
			showToast(error);
		}
	}
}
