/*
 * 替身（stand-in）：代替 FlycoDialog 库的 com.flyco.dialog.widget.ActionSheetDialog。
 * 自写的小型可用实现：贴在屏幕底部的选项单，标题（isTitleShow 可隐藏）、条目列表和“取消”按钮；
 * 点条目调用 OnOperItemClickL，position 就是数组下标，关闭由调用方决定。
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.dialog.widget.base.ItemListView;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final TextView titleView;
    private final ItemListView listView;

    /**
     * @param animateView 调用方都传 null，这里不用
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(10), 0, dp(10), dp(10));

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(roundBackground(Color.WHITE));
        titleView = new TextView(context);
        titleView.setText("请选择");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#8F8F8F"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(10), dp(12), dp(10), dp(12));
        sheet.addView(titleView);
        listView = new ItemListView(context, items, Color.parseColor("#1E88E5"), Gravity.CENTER);
        sheet.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(sheet);

        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelView.setTextColor(Color.parseColor("#1E88E5"));
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setMinHeight(dp(48));
        cancelView.setBackground(roundBackground(Color.WHITE));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        root.addView(cancelView, cancelParams);

        setDialogView(root);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        titleView.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        listView.setOnOperItemClickL(onOperItemClickL);
    }
}
