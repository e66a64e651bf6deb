/*
 * Converts sensor orientation degrees into four rotation buckets and calls a single static
 * listener only when the bucket changes. It passes both the window's current rotation and the new
 * device rotation. The listener is shared by all instances and is replaced, not added to.
 */
package com.fenratia.srpaas.video.listener;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 手机方向监听：把角度换成屏幕方向 0..3（Surface.ROTATION_*），方向变了时通知界面
 */
public class MyOrientationDetector extends OrientationEventListener {

    private static onOrientationChanged listener;
    private final Context context;
    /**
     * -1 matches no bucket, so the first known reading always notifies.
     */
    private int lastRotation = -1;

    public MyOrientationDetector(Context context) {
        super(context);
        this.context = context;
    }

    public static void addOnOrientationChanged(onOrientationChanged onOrientationChanged) {
        listener = onOrientationChanged;
    }

    public static void removeOnOrientationChanged() {
        listener = null;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown readings are skipped and lastRotation is left as it was.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int rotation;
        // Buckets: 316..359 and 0..45 give ROTATION_0, 46..135 give ROTATION_270, 136..225 give
        // ROTATION_180, and 226..315 give ROTATION_90; for example, 100 degrees maps to
        // ROTATION_270.
        if (orientation > 315 || orientation <= 45) {
            rotation = Surface.ROTATION_0;
        } else if (orientation <= 135) {
            // 顺时针转了90度，画面是反向的横屏
            rotation = Surface.ROTATION_270;
        } else if (orientation <= 225) {
            rotation = Surface.ROTATION_180;
        } else {
            rotation = Surface.ROTATION_90;
        }
        if (rotation == lastRotation) {
            return;
        }
        lastRotation = rotation;
        // Read into a local so a concurrent remove cannot null it between the check and the call.
        onOrientationChanged current = listener;
        if (current != null) {
            current.onScreenChange(getScreenRotation(), rotation);
        }
    }

    /**
     * 界面现在的方向
     */
    private int getScreenRotation() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Falls back to ROTATION_0 when no window service is available.
        return windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
    }

    public interface onOrientationChanged {
        /**
         * @param allowOrientation 界面现在的方向
         * @param deviceRotation   手机的方向 0..3
         */
        void onScreenChange(int allowOrientation, int deviceRotation);
    }
}
