/*
 * 替身（stand-in）：代替 FlycoDialog 库的 com.flyco.dialog.listener.OnBtnClickL（对话框按钮的点击回调）。
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
