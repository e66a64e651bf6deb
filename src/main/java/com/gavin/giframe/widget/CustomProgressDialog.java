/*
 * A modal progress dialog built in code: a vertical layout with a spinner and a message line on a
 * translucent black background. The spinner is tinted with the int stored under "prgColor" in the
 * app preferences when that value is non-zero. showLoadDialog and showSubmitDialog set the message
 * and show the dialog if it is hidden, and closePrgDialog hides it; repeated calls never stack
 * dialogs.
 */
package com.gavin.giframe.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gavin.giframe.utils.GISharedPreUtil;

/**
 * 加载/提交中的进度框；转圈颜色取设置 prgColor（启动页写入的标题栏颜色）
 */
public class CustomProgressDialog extends Dialog {

    private final TextView message_TextView;

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels, truncated; at density 3 this is 60 px, and the gap above the text is
        // half of that, 30 px.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // ARGB colour with a non-full alpha, so the dark box is partly see-through.
        layout.setBackgroundColor(Color.parseColor("#CC000000"));

        ProgressBar progressBar = new ProgressBar(context);
        int prgColor = GISharedPreUtil.getInt(context, "prgColor");
        // Because 0 doubles as "not set", a stored colour of 0 (fully transparent) leaves the
        // spinner's default colour.
        if (prgColor != 0) {
            // SRC_IN replaces the spinner's colour while keeping its shape.
            progressBar.getIndeterminateDrawable().setColorFilter(prgColor, PorterDuff.Mode.SRC_IN);
        }
        layout.addView(progressBar);

        message_TextView = new TextView(context);
        message_TextView.setTextColor(Color.WHITE);
        message_TextView.setPadding(0, padding / 2, 0, 0);
        layout.addView(message_TextView);

        setContentView(layout);
        // Touches outside do not close the dialog, but the back key still can, because
        // setCancelable is not set to false.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示“正在加载...”
     */
    public void showLoadDialog() {
        showMessage("正在加载...");
    }

    /**
     * 显示“正在提交...”
     */
    public void showSubmitDialog() {
        showMessage("正在提交...");
    }

    private void showMessage(String message) {
        message_TextView.setText(message);
        // show is called only when the dialog is hidden, so switching from loading to submitting
        // just changes the text.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 关闭进度框，未显示时不做任何事
     */
    public void closePrgDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
