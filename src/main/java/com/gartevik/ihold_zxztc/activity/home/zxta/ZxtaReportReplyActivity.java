/*
 * Lets the user agree or decline to join a joint proposal, identified by strId from the extras,
 * and give an opinion of up to 300 characters. The top-right button checks the opinion and sends
 * it to JoinSureServlet together with the radio choice. On success the screen returns RESULT_OK
 * and finishes. The microphone icon opens ClearEditTextUtil on the opinion field.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.util.ClearEditTextUtil;

import java.util.HashMap;

/*
* 
*
* 联名确认
* 
*/
public class ZxtaReportReplyActivity extends BaseActivity {
	
	@BindView(id = R.id.et_idea)
	private EditText idea_EditText;
	
	@BindView(id = R.id.tv_count)
	private TextView count_TextView;
	
	@BindView(id = R.id.rb_yes)
	private RadioButton yes_RadioButton;
	
	private String strId;
	private String strIdea;
	@BindView(click = true, id = R.id.tv_mike)
	private TextView mike_TextView;
	
	@Override public void setRootView() {
		isShowBackBtn = true;
		setContentView(R.layout.activity_zxta_reportreply);
	}
	
	@Override public void initDatas() {
		super.initDatas();
		mike_TextView.setTypeface(iconFont);
		requestCallBack = new RequestCallBack() {
			@Override public void onSuccess(int requestCode, Object result) {
				doLogic(requestCode, result);
			}
		};
		setHeadTitle("联名确认");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			strId = bundle.getString("strId");
			// The submit button is shown only when extras are present, so strId has been read
			// before a submission can happen.
			goto_Button.setText("提交");
			goto_Button.setVisibility(View.VISIBLE);
		}
	}
	
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goto://提交
			strIdea = idea_EditText.getText().toString().trim();
			// The check runs on the trimmed text: blank input and input longer than 300 characters
			// each show a toast and return focus to the field without sending anything.
			if (GIStringUtil.isBlank(strIdea)) {
				showToast("请输入联名意见！");
				idea_EditText.requestFocus();
			} else if (strIdea.length() > 300) {
				showToast("字数超过限制");
				idea_EditText.requestFocus();
			} else {
				doReportReply();
			}
			break;
		case R.id.tv_mike:
			new ClearEditTextUtil(activity, idea_EditText).viewShow();
			break;
		
		}
		super.onClick(v);
	}
	
	@Override public void setListeners() {
		idea_EditText.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override public void afterTextChanged(Editable s) {
				// The counter shows the untrimmed length, so leading and trailing spaces count
				// here but not in the submit check.
				count_TextView.setText(s.length() + "/300");
			}
		});
		super.setListeners();
	}
	
	/*
	 * 
	 * 
	 * 前台逻辑处理
	 * 
	 */
	private void doLogic(int requestCode, Object result) {
		String strErrorMsg = null;
		switch (requestCode) {
		case 0: //联名确认
			// The progress dialog opened in doReportReply is closed before the result is handled.
			prgDialog.closePrgDialog();
			try {
				BaseGlobal oBj = (BaseGlobal) result;
				if (oBj.getStrRlt().equals("true")) {
					strErrorMsg = "联名确认操作成功！";
					// RESULT_OK reports success to the activity that started this one; the success
					// toast still appears after finish because strErrorMsg is set.
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					strErrorMsg = oBj.getStrError();
				}
			} catch (Exception e) {
				e.printStackTrace();
				strErrorMsg = getString(R.string.data_error);
			}
			break;
		}
		if (strErrorMsg != null)
			showToast(strErrorMsg);
	}
	
	/**
	 * 提交联名确认
	 */
	private void doReportReply() {
		prgDialog.showLoadDialog();
		textParamMap = new HashMap<>();
		textParamMap.put("strId", strId);
		// intAttend is "1" when the yes radio button is checked and "0" otherwise.
		if (yes_RadioButton.isChecked()) {
			textParamMap.put("intAttend", "1");
		} else {
			textParamMap.put("intAttend", "0");
		}
		textParamMap.put("strReason", strIdea);//意见
		doRequestNormal("JoinSureServlet", BaseGlobal.class, 0);
	}
	
}
