/*
 * 替身（stand-in）：代替 FlycoAnimation 库的 com.flyco.animation.BaseAnimatorSet。
 * 该库没有可用的发布包，这里按应用的调用自写的小型可用实现：子类给出作用在视图上的属性动画，
 * 对话框和弹出框在显示、关闭时用 playOn 播放。
 */
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    /** 动画时长（毫秒） */
    private static final long DURATION = 500;

    /**
     * 作用在 view 上的各个动画，一起播放
     */
    protected abstract Animator[] createAnimators(View view);

    /**
     * 在 view 上播放动画，结束时通知 listener（可为 null）
     */
    public void playOn(View view, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createAnimators(view));
        // The duration is fixed at 500 ms here, whereas FlycoAnimation's BaseAnimatorSet lets
        // callers set it with duration().
        animatorSet.setDuration(DURATION);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     * dp 转像素
     */
    protected static float dp(View view, float value) {
        return value * view.getResources().getDisplayMetrics().density;
    }
}
