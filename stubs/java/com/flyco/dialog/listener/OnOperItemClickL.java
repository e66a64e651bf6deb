/*
 * 替身（stand-in）：代替 FlycoDialog 库的 com.flyco.dialog.listener.OnOperItemClickL（列表对话框的条目点击回调，
 * position 直接是条目数组的下标）。
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
