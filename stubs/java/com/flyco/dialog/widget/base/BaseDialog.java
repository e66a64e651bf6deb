/*
 * 替身（stand-in）：代替 FlycoDialog 库各对话框的共同基类。
 * 自写的小型可用实现：无标题栏、透明窗口背景的 Dialog，显示时播放 showAnim，dismiss() 播放 dismissAnim 后再关闭，
 * superDismiss() 直接关闭。视图都在代码里搭建，不需要应用的资源。
 */
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    /** 是否让背后的界面变暗 */
    protected boolean dimEnabled = true;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    /** 动画作用的视图，即对话框的内容 */
    private View contentView;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置对话框内容
     */
    protected void setDialogView(View view) {
        contentView = view;
        setContentView(view);
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (dimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dismissing = false;
        if (contentView != null) {
            // 上次关闭动画留下的透明、缩放、位移复原
            contentView.setAlpha(1f);
            contentView.setScaleX(1f);
            contentView.setScaleY(1f);
            contentView.setTranslationY(0f);
        }
        super.show();
        if (showAnim != null && contentView != null) {
            showAnim.playOn(contentView, null);
        }
    }

    /**
     * 有关闭动画时先播放动画再关闭
     */
    @Override
    public void dismiss() {
        if (dismissAnim == null || contentView == null || !isShowing()) {
            superDismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.playOn(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                superDismiss();
            }
        });
    }

    /**
     * 不播放关闭动画，直接关闭
     */
    public void superDismiss() {
        dismissing = false;
        super.dismiss();
    }

    protected int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected int screenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 白色圆角背景
     */
    protected GradientDrawable roundBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(5));
        return drawable;
    }
}
