/*
 * Shows a dialog for editing a member's name. It fills the box with the member's current name,
 * strips every space as the user types, and recolors the complete button to show whether any text
 * remains. Only a non-empty name is handed to the registered listener. The views are built in
 * init, which runs from onCreate, so they exist only once the dialog is first shown; the window
 * size is fixed at that point from the screen's width and height.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.util.StringUtil;

public class ChangeNameDialog extends Dialog {
    /**
     * Receives the button results; while it is null, clicks do nothing.
     */
    private ClickListenerInterface clickListener;
    private MemberInfo memberInfo;
    private Context mContext;
    private EditText change_name_edit;
    private Button complete;
    private Button cancel;

    public interface ClickListenerInterface {
        void onComplete(String name);

        void onCancel();

    }

    /**
     * meminfo may be null; the box then starts empty and the complete button takes the
     * cancel-style look.
     */
    public ChangeNameDialog(Context context, int theme, MemberInfo meminfo) {
        super(context, theme);
        this.mContext = context;
        this.memberInfo = meminfo;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_change_name_layout, null);
        setContentView(view);
        cancel = (Button) view.findViewById(R.id.cancel_change_name_btn);
        complete = (Button) view.findViewById(R.id.complete_change_name_btn);

        change_name_edit = (EditText) view.findViewById(R.id.change_name_edit);
        if (memberInfo != null && !StringUtil.isEmpty(memberInfo.getTername())) {
            change_name_edit.setText(memberInfo.getTername());
            complete.setTextColor(mContext.getResources().getColor(R.color.sr_white));
            complete.setBackground(mContext.getResources().getDrawable(R.drawable.btn_sure_selector));
        } else {
            complete.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
            complete.setBackground(mContext.getResources().getDrawable(R.drawable.btn_cancel_selector));
        }
        change_name_edit.setHighlightColor(mContext.getResources().getColor(R.color.sr_blue_color));
        // The watcher is added after the initial setText, so filling in the current name does not
        // run it.
        change_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The recolor is posted, so it is computed after this change lands, from the text
                // that is in the box at that time.
                setChangeBtnBg();
                int selectionStart = change_name_edit.getSelectionStart();
                // Example: typing a space after "ab" gives s = "ab " with the cursor at 3. str
                // becomes "ab", and setText runs this watcher again, which finds no space and
                // returns. The cursor then goes to min(3 - 1, 2) = 2, the end of the text.
                String str = s.toString().replace(" ", "");
                if (str.equals(s.toString())) {
                    return;
                } else {
                    change_name_edit.setText(str);
                    // 去掉空格后光标位置需限制在文本范围内
                    change_name_edit.setSelection(Math.max(0, Math.min(selectionStart - 1, str.length())));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeBtnBg();
            }
        });

        cancel.setOnClickListener(new clickListener());
        complete.setOnClickListener(new clickListener());
        int screenW = ParamUtil.getScreenWidth(mContext);
        int screenH = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Landscape sizing applies only when the width is strictly greater, so a square screen
        // takes the portrait branch. Example: 1920x1080 gives a 640x540 window, and 1080x1920
        // gives 980x590.
        if (screenW > screenH) {
            lp.width = screenW / 3; //窗口的宽度
            lp.height = screenH / 2; //窗口的高度
        } else {
            lp.width = screenW - 100; //窗口的宽度
            lp.height = screenH / 3 - 50; //窗口的高度
        }
        dialogWindow.setAttributes(lp);
    }


    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * One class serves both buttons and chooses the callback by view id. Neither branch dismisses
     * the dialog; the listener has to do that.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.cancel_change_name_btn) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            } else if (i == R.id.complete_change_name_btn) {
                String name = change_name_edit.getText().toString();
                // An empty name is dropped silently, so onComplete never receives an empty string.
                if (clickListener != null && !StringUtil.isEmpty(name)) {
                    clickListener.onComplete(name);
                }

            }
        }
    }

    /**
     * Creates a Handler on the calling thread's looper on each call and posts the recolor to it.
     */
    private void setChangeBtnBg() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (isEable()) {
                    complete.setTextColor(mContext.getResources().getColor(R.color.sr_white));
                    complete.setBackground(mContext.getResources().getDrawable(R.drawable.btn_sure_selector));
                } else {
                    complete.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                    complete.setBackground(mContext.getResources().getDrawable(R.drawable.btn_cancel_selector));
                }
            }
        });
    }

    /**
     * Returns true only when the box holds text that StringUtil.isEmpty does not reject.
     */
    private boolean isEable() {
        if (change_name_edit.getText() == null) {
            return false;
        }
        if (change_name_edit.getText() == null) {
            return false;
        }
        String info = change_name_edit.getText().toString();
        return !StringUtil.isEmpty(change_name_edit.getText().toString()) && !StringUtil.isEmpty(info);
    }
}
