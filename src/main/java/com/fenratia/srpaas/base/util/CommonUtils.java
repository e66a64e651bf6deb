/*
 * Small display helpers: screen metrics, an extra bottom bar height for one device family, and an
 * endless spin animation for loading images.
 */
package com.fenratia.srpaas.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class CommonUtils {

    public static DisplayMetrics getDM(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // An Activity reports its own window's display metrics; any other context copies the
        // resources' metrics into the new object, so each caller gets its own instance.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /**
     * 魅族手机底部 SmartBar 的高度，其他手机为0
     */
    public static int getSmartBarHeight(Context context) {
        if (!isFlyme()) {
            return 0;
        }
        // Reads the platform's navigation bar height dimen; getIdentifier returns 0 when the dimen
        // is absent, which yields a height of 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isFlyme() {
        // Null build strings become empty so contains cannot throw, and the manufacturer is
        // lower-cased so that match ignores case.
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        return display.contains("Flyme") || manufacturer.toLowerCase().contains("meizu");
    }

    /**
     * 加载图片一直旋转
     */
    public static void startLoadImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // A pivot at 0.5 of the view's own size spins it about its centre; 1000 ms per turn,
        // infinite repeats and a linear interpolator give a steady one turn per second.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(animation);
    }
}
