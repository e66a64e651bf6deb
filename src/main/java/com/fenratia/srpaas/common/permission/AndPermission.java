/*
 * Checks and requests runtime permissions. hasPermission tests each one, and with(activity)
 * returns a Request that is configured by chained calls and run by send. send asks the platform
 * whether any permission needs an explanation. If one does and a RationaleListener is set, the
 * listener gets a Rationale: resume runs the real request, and cancel reports every permission as
 * denied straight to the activity. Results arrive in the activity's onRequestPermissionsResult.
 */
package com.fenratia.srpaas.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：检查、申请（需要时先说明理由），结果由界面的 onRequestPermissionsResult 转给调用者
 */
public class AndPermission {

    public static boolean hasPermission(Context context, String... permissions) {
        // Returns false at the first permission that is not granted; with no permissions at all it
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * 说明理由的对话框：确定后继续申请，取消则不申请
     */
    public static AlertDialog.Builder rationaleDialog(Context context, final Rationale rationale) {
        // Not cancelable, so the user has to press a button, and resume or cancel runs
        // accordingly.
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("友好提醒")
                .setMessage("您已拒绝过我们申请授权，请您同意授权，否则功能无法正常使用！")
                .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                });
    }

    /**
     * 申请结果：调用者在自己的 onRequestPermissionsResult 里按申请码处理，这里没有要另外分发的
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static class Request {
        private final Activity activity;
        private int requestCode;
        /**
         * Empty by default; requestCode likewise defaults to 0.
         */
        private String[] permissions = new String[0];
        private RationaleListener rationaleListener;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request rationale(RationaleListener rationaleListener) {
            this.rationaleListener = rationaleListener;
            return this;
        }

        public void send() {
            boolean showRationale = false;
            // A single permission that needs an explanation is enough to show the rationale for
            // the whole set.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale = true;
                }
            }
            // Without a listener, the request goes ahead even when an explanation is due.
            if (showRationale && rationaleListener != null) {
                rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                    @Override
                    public void resume() {
                        request();
                    }

                    @Override
                    public void cancel() {
                        // 不再申请：按全部拒绝回给界面
                        int[] grantResults = new int[permissions.length];
                        // Example: two permissions give {DENIED, DENIED}, the same shape a
                        // platform denial would deliver.
                        for (int i = 0; i < grantResults.length; i++) {
                            grantResults[i] = PackageManager.PERMISSION_DENIED;
                        }
                        // Called directly and synchronously on the activity, without going through
                        // the platform.
                        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
            } else {
                request();
            }
        }

        private void request() {
            // The platform later calls the activity's onRequestPermissionsResult with this
            // requestCode.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
