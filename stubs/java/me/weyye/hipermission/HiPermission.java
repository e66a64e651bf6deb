/*
 * 替身（stand-in）：代替 HiPermission 库的 me.weyye.hipermission.HiPermission。
 * 自写的小型可用实现：经系统检查权限，没有的用系统的权限弹框申请（借一个不显示的 Fragment 拿到结果），
 * 已有或被允许时调用 onGuarantee，被拒绝时调用 onDeny，多个权限全部允许时调用 onFinish，
 * 弹框被取消、没有结果时调用 onClose。
 */
package me.weyye.hipermission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HiPermission {
    private final Context context;
    private List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        this.permissionItems = permissionItems;
        return this;
    }

    /**
     * 系统的权限弹框没有样式可设，这里只为保持调用方式
     */
    public HiPermission style(int styleRes) {
        // styleRes is ignored here, while the library applies it as the theme of its own
        // permission dialog.
        return this;
    }

    /**
     * 单个权限：已有时立即 onGuarantee，否则申请
     */
    public void checkSinglePermission(final String permission, final PermissionCallback callback) {
        if (isGranted(permission)) {
            callback.onGuarantee(permission, 0);
            return;
        }
        request(new String[]{permission}, new ResultListener() {
            @Override
            public void onResult(String[] permissions, int[] grantResults) {
                if (grantResults.length == 0) {
                    callback.onClose();
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permission, 0);
                } else {
                    callback.onDeny(permission, 0);
                }
            }
        });
    }

    /**
     * 多个权限：已有的立即 onGuarantee，其余一起申请，全部允许后 onFinish
     */
    public void checkMutiPermission(final PermissionCallback callback) {
        final List<String> missing = new ArrayList<String>();
        final List<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < permissionItems.size(); i++) {
            String permission = permissionItems.get(i).permission;
            if (isGranted(permission)) {
                callback.onGuarantee(permission, i);
            } else {
                missing.add(permission);
                positions.add(i);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        // The system prompt is shown directly, while the library first shows its own dialog
        // listing each PermissionItem.
        request(missing.toArray(new String[missing.size()]), new ResultListener() {
            @Override
            public void onResult(String[] permissions, int[] grantResults) {
                if (grantResults.length == 0) {
                    callback.onClose();
                    return;
                }
                boolean allGranted = true;
                for (int i = 0; i < missing.size(); i++) {
                    if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        callback.onGuarantee(missing.get(i), positions.get(i));
                    } else {
                        allGranted = false;
                        callback.onDeny(missing.get(i), positions.get(i));
                    }
                }
                if (allGranted) {
                    callback.onFinish();
                }
            }
        });
    }

    private boolean isGranted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 用系统弹框申请；没有 FragmentActivity 可依附（应用的界面都是），或系统早于 6.0（安装时已定）时按拒绝回答
     */
    private void request(String[] permissions, ResultListener listener) {
        FragmentActivity activity = findActivity(context);
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PermissionFragment fragment = new PermissionFragment();
                fragment.permissions = permissions;
                fragment.listener = listener;
                activity.getSupportFragmentManager().beginTransaction()
                        .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
                return;
            } catch (IllegalStateException e) {
                // Activity 已销毁，下面按拒绝回答
            }
        }
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        listener.onResult(permissions, denied);
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    interface ResultListener {
        void onResult(String[] permissions, int[] grantResults);
    }
}
