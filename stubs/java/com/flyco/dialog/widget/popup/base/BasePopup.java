/*
 * 替身（stand-in）：代替 FlycoDialog 库的 com.flyco.dialog.widget.popup.base.BasePopup。
 * 自写的小型可用实现：一个跟随锚点视图的弹出框。第一次 show() 时才用 onCreatePopupView() 建内容
 * （子类字段在 super() 之后才赋值），每次 show() 前都调用 setUiBeforShow()；
 * gravity(Gravity.BOTTOM) 时贴在锚点下方，按 offset（dp）平移，alignCenter(true) 时水平居中，
 * 其它时候居中显示；dimEnabled 决定背景是否变暗；showAnim、dismissAnim 可为 null（不播放动画）。
 */
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {
    private View popupView;
    private View anchorView;
    private int gravity = Gravity.BOTTOM;
    private float offsetX;
    private float offsetY;
    private boolean alignCenter;

    public BasePopup(Context context) {
        super(context);
        dimEnabled = false;
        setCanceledOnTouchOutside(true);
    }

    /**
     * 弹出框的内容视图
     */
    public abstract View onCreatePopupView();

    /**
     * 每次显示前刷新内容
     */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    /**
     * 相对锚点的偏移，单位 dp
     */
    @SuppressWarnings("unchecked")
    public T offset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T alignCenter(boolean alignCenter) {
        this.alignCenter = alignCenter;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return (T) this;
    }

    @Override
    public void show() {
        if (popupView == null) {
            popupView = onCreatePopupView();
            setDialogView(popupView);
        }
        setUiBeforShow();
        placeWindow();
        super.show();
    }

    /**
     * 按锚点在屏幕上的位置摆放窗口
     */
    private void placeWindow() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (anchorView != null && gravity == Gravity.BOTTOM) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            attributes.y = location[1] + anchorView.getHeight() + dp(offsetY);
            if (alignCenter) {
                attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                attributes.x = dp(offsetX);
            } else {
                // 以锚点左边为准，超出屏幕右边时向左收回
                popupView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int x = Math.min(location[0] + dp(offsetX), screenWidth() - popupView.getMeasuredWidth());
                attributes.gravity = Gravity.TOP | Gravity.START;
                attributes.x = Math.max(0, x);
            }
        } else {
            attributes.gravity = Gravity.CENTER;
            attributes.x = 0;
            attributes.y = 0;
        }
        window.setAttributes(attributes);
    }
}
