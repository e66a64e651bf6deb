/*
 * 替身（stand-in）：代替 FlycoDialog 库的 com.flyco.dialog.widget.MaterialDialog。
 * 自写的小型可用实现：显示标题（默认显示，isTitleShow(false) 随时隐藏）、内容和一到两个按钮；
 * 左按钮调用第一个监听，右按钮调用第二个；监听在点击时才取，所以 show() 之后再设也有效；
 * 没有监听的按钮关闭对话框。
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView[] buttons = new TextView[2];
    private String[] btnTexts = {"取消", "确定"};
    private int btnNum = 2;
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public MaterialDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(roundBackground(Color.WHITE));
        root.setPadding(dp(22), dp(20), dp(22), dp(8));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(0, 0, 0, dp(12));
        titleView.setText("提示");
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#555555"));
        root.addView(contentView);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.END);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(16);
        root.addView(buttonRow, rowParams);
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            TextView button = new TextView(context);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setTextColor(Color.parseColor("#1E88E5"));
            button.setPadding(dp(14), dp(10), dp(14), dp(10));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons[i] = button;
            buttonRow.addView(button);
        }
        updateButtons();
        setDialogView(root);
        getWindow().setLayout((int) (screenWidth() * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MaterialDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public MaterialDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    /**
     * 按钮个数（1 或 2）
     */
    public MaterialDialog btnNum(int btnNum) {
        this.btnNum = btnNum;
        updateButtons();
        return this;
    }

    public MaterialDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        updateButtons();
        return this;
    }

    public MaterialDialog isTitleShow(boolean isTitleShow) {
        titleView.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 按钮从左到右依次对应各监听
     */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    /**
     * Only two buttons exist, so btnNum(3) still shows two. FlycoDialog's alert dialogs also have
     * a middle button, for up to three.
     */
    private void updateButtons() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(i < btnNum ? View.VISIBLE : View.GONE);
            buttons[i].setText(i < btnTexts.length ? btnTexts[i] : "");
        }
    }
}
