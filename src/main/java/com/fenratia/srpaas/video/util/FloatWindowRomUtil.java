/*
 * Decides whether the app may draw overlay windows and, if it may not, asks the user to grant it.
 * Below API 24 the permission counts as granted. From API 24 on, Settings.canDrawOverlays is
 * queried by reflection only when checkIsMiuiRom finds its system property and the SDK is above
 * 23; every other device also reports true. applyOrShowFloatWindow ties these steps together: when
 * the check fails, it shows a confirm dialog whose positive button opens the overlay-permission
 * settings screen for this package. The device checks read system properties by running the
 * getprop command.
 */
package com.fenratia.srpaas.video.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatWindowRomUtil {

    /**
     * Callback from the confirm dialog: it gets true for the positive button and false for the
     * negative one.
     */
    private interface OnConfirmResult {
        void confirmResult(boolean confirmResult);
    }

    /**
     * The single dialog this singleton shows; a new prompt dismisses it first so two prompts never
     * stack.
     */
    private Dialog dialog;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FloatWindowRomUtil instance;
    private static final SRLog log = new SRLog(FloatWindowRomUtil.class.getName(),
            Configure.LOG_LEVE);

    public static FloatWindowRomUtil getInstance() {
        if (instance == null) {
            synchronized (FloatWindowRomUtil.class) {
                if (instance == null) {
                    instance = new FloatWindowRomUtil();
                }
            }
        }
        return instance;
    }

    public boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    /**
     * Returns true when overlays may be drawn now. A false result means a prompt may have been
     * shown, and the caller has to check again after the user returns.
     */
    public boolean applyOrShowFloatWindow(Context context) {
        if (checkPermission(context)) {
            return true;
        } else {
            applyPermission(context);
            return false;
        }
    }

    private boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return true;
        } else {
            return commonROMPermissionChecks(context);
        }
    }

    public boolean checkIs360Rom() {
        return (Build.MANUFACTURER.contains("QiKU")) || (Build.MANUFACTURER.contains("360"));
    }

    /**
     * Runs getprop with the given name and returns the first line of its output, or null if the
     * command fails or prints nothing. Callers test the result with TextUtils.isEmpty, so null and
     * empty both mean the property is unset.
     */
    public String getSystemProperty(String propName) {
        String systemPropertyLine = null;
        BufferedReader systemPropertyReader = null;

        try {
            systemPropertyReader = new BufferedReader(new InputStreamReader(
                    Runtime.getRuntime().exec("getprop " + propName).getInputStream()),
                    1024);
            systemPropertyLine = systemPropertyReader.readLine();
        } catch (IOException ex) {
            log.E("FloatWindowRomUtil...Unable to read sysprop " + propName + "...ex:"+ex);
            // The finally block still closes the reader before this null is returned.
            return null;
        } finally {
            if (systemPropertyReader != null) {
                try {
                    systemPropertyReader.close();
                } catch (IOException e) {
                    log.E("FloatWindowRomUtil.....e:"+e);
                    e.printStackTrace();
                }
            }
        }
        return systemPropertyLine;
    }

    /**
     * 申请权限
     */
    private void applyPermission(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        } else {
            commonROMPermissionApply(context);
        }
    }

    public boolean checkIsMiuiRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public boolean checkIsVivoRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"));
    }

    public String checkIsMiuiVerion() {
        return getSystemProperty("ro.miui.ui.version.code");
    }

    private boolean commonROMPermissionChecks(Context context) {
        // Building this log message runs getprop for several checks, and checkIsMiuiRom runs it
        // once more in the branch below.
        log.E("FloatWindowRomUtil.....commonROMPermissionChecks....Miui:" + checkIsMiuiRom() + " Huawei:"
                + checkIsHuaweiRom() + " Meizu:" + checkIsMeizuRom() + " 360:" + checkIs360Rom() + " SDK_INT:" + Build.VERSION.SDK_INT);
        if (checkIsMiuiRom() && Build.VERSION.SDK_INT > 23) {
            // Starts as true, so a failed reflective call counts as granted and no prompt follows.
            Boolean result = true;
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // The target passed to invoke is null because canDrawOverlays is static.
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                log.E("FloatWindowRomUtil......e:" + Log.getStackTraceString(e));
                e.printStackTrace();
            }
            return result;
        }
        // Devices that fail the condition above are reported as granted without any query.
        return true;
    }

    public boolean checkIsMeizuRom() {
        String meizuFlymeOSFlag = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(meizuFlymeOSFlag)) {
            return false;
        }
        // Matches a display id that contains flyme in any letter case; an unset property gives
        // false.
        return (meizuFlymeOSFlag.contains("flyme") || meizuFlymeOSFlag.toLowerCase().contains("flyme"));
    }

    private void commonROMPermissionApply(Context context) {
        log.E("FloatWindowRomUtil.....commonROMPermissionApply....Miui:" + checkIsMiuiRom() + " Huawei:"
                + checkIsHuaweiRom() + " Meizu:" + checkIsMeizuRom() + " 360:" + checkIs360Rom() + " SDK_INT:" + Build.VERSION.SDK_INT);
        // Uses the same condition as commonROMPermissionChecks, so a prompt only appears on
        // devices whose permission was actually queried.
        if (checkIsMiuiRom() && Build.VERSION.SDK_INT > 23) {
            showConfirmDialog(context, new OnConfirmResult() {
                @Override
                public void confirmResult(boolean confirmResult) {
                    if (confirmResult) {
                        try {
                            Class clazz = Settings.class;
                            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

                            // The action string is read from the static Settings field at run
                            // time, and it names the system overlay-permission screen.
                            Intent intent = new Intent(field.get(null).toString());
                            // Needed because the context may not be an Activity, and starting an
                            // activity from a non-Activity context without a new task throws.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The package URI opens the settings page for this app instead of the
                            // full app list.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            log.E("FloatWindowRomUtil...e:" + Log.getStackTraceString(e));
                            e.printStackTrace();
                        }
                    } else {
                        // Declining only writes a log line and stores nothing, so the next failed
                        // check prompts again.
                        log.E("FloatWindowRomUtil...user manually refuse OVERLAY_PERMISSION");
                    }
                }
            });
        }
    }

    private void showConfirmDialog(Context context, OnConfirmResult result) {
        showConfirmDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", result);
    }

    /**
     * The title is empty and the dialog can be cancelled with the back key. When it is cancelled
     * that way, the callback is not called at all.
     */
    private void showConfirmDialog(Context context, String message, OnConfirmResult result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).setCancelable(true).setTitle("")
                .setMessage(message)
                .setPositiveButton("现在去开启",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirmResult(true);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("暂不开启",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirmResult(false);
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }
}
