/*
 * 替身（stand-in）：代替 FlycoAnimation 库的 com.flyco.animation.SlideExit.SlideTopExit。
 * 自写的小型可用实现：向上滑出并淡出。
 */
package com.flyco.animation.SlideExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopExit extends BaseAnimatorSet {

    @Override
    protected Animator[] createAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", 0f, -dp(view, 250)),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)};
    }
}
