/*
 * 替身（stand-in）：代替 FlycoAnimation 库的 com.flyco.animation.BounceEnter.BounceTopEnter。
 * 自写的小型可用实现：从上方落下并回弹，同时淡入。
 */
package com.flyco.animation.BounceEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {

    @Override
    protected Animator[] createAnimators(View view) {
        float top = -dp(view, 250);
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", top, dp(view, 30), -dp(view, 10), 0f)};
    }
}
