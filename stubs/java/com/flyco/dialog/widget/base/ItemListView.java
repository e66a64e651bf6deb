/*
 * 替身（stand-in）：FlycoDialog 库列表对话框（NormalListDialog、ActionSheetDialog）里条目列表的自写实现。
 * 一个没有头尾视图的 ListView，position 就是条目数组的下标；点击时才取监听，所以先后设置都有效。
 */
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ItemListView extends ListView {
    private OnOperItemClickL onOperItemClickL;

    public ItemListView(Context context, String[] items, final int textColor, final int gravity) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setGravity(gravity);
                textView.setMinHeight((int) (48 * density));
                return textView;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}
