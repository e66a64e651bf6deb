/*
 * Builds a title-less dialog from dialog_office_instruction, sets its window to full width and
 * wrap-content height, and asks for the soft keyboard when it opens. Cancel dismisses on its own,
 * while confirm does nothing until setOnPositiveListener attaches an action. setSignInType and
 * setIdea change only the shown text and hint, so they can be called in any order.
 */
package com.gartevik.ihold_zxztc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;

/**
 * 输入意见的对话框：标题、输入框、取消和确定按钮。
 * setSignInType决定标题和提示（6 修改群名称，7 修改群公告），
 * 点击确定时调用setOnPositiveListener设置的监听，由调用者读取输入框内容并关闭对话框
 */
public class Office_InstructionDialog extends Dialog {
    private TextView title_TextView;
    private EditText opinion_EditText;
    private Button sure_Button;

    public Office_InstructionDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_office_instruction);
        title_TextView = (TextView) findViewById(R.id.tv_title);
        opinion_EditText = (EditText) findViewById(R.id.et_content);
        sure_Button = (Button) findViewById(R.id.btn_sure);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // 显示时弹出软键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public EditText getOpinion_EditText() {
        return opinion_EditText;
    }

    /**
     * 确定按钮的监听
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        sure_Button.setOnClickListener(listener);
    }

    /**
     * 输入框中的原有内容，光标放到末尾
     */
    public void setIdea(String idea) {
        opinion_EditText.setText(idea == null ? "" : idea);
        // The cursor goes to the end so typing continues the old text. A null idea is shown as
        // empty.
        opinion_EditText.setSelection(opinion_EditText.getText().length());
    }

    /**
     * 按类型设置标题和提示：6 群名称，7 群公告，其他为批示意见
     */
    public void setSignInType(int signInType) {
        // Any value other than 6 or 7, including 0, falls through to the default title and hint.
        switch (signInType) {
            case 6:
                title_TextView.setText(R.string.office_instruction_group_name);
                opinion_EditText.setHint(R.string.office_instruction_group_name_hint);
                break;
            case 7:
                title_TextView.setText(R.string.office_instruction_group_msg);
                opinion_EditText.setHint(R.string.office_instruction_group_msg_hint);
                break;
            default:
                title_TextView.setText(R.string.office_instruction_title);
                opinion_EditText.setHint(R.string.office_instruction_hint);
                break;
        }
    }
}
