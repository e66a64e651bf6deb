/*
 * 替身（stand-in）：代替 FlycoDialog 库的 com.flyco.dialog.widget.NormalListDialog。
 * 自写的小型可用实现：标题栏（文字、背景色、文字颜色可设）加条目列表；点条目调用 OnOperItemClickL，
 * position 就是数组下标，关闭由调用方决定。
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.dialog.widget.base.ItemListView;

public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final TextView titleView;
    private final ItemListView listView;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setText("提示");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(dp(16), dp(12), dp(16), dp(12));
        root.addView(titleView);

        listView = new ItemListView(context, items, Color.parseColor("#333333"), Gravity.CENTER_VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setDialogView(root);
        getWindow().setLayout((int) (screenWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public NormalListDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public NormalListDialog titleBgColor(int color) {
        titleView.setBackgroundColor(color);
        return this;
    }

    public NormalListDialog titleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        listView.setOnOperItemClickL(onOperItemClickL);
    }
}
