/*
 * 替身（stand-in）：HiPermission 替身内部用的不显示的 Fragment，
 * 向系统申请权限并把 onRequestPermissionsResult 的结果交回 HiPermission，之后自行移除。
 */
package me.weyye.hipermission;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PermissionFragment extends Fragment {
    String[] permissions;
    HiPermission.ResultListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // 进程被回收后重建的实例，已没有人等结果
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // 屏幕旋转时保留，结果仍能交回
        setRetainInstance(true);
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener != null) {
            HiPermission.ResultListener resultListener = listener;
            listener = null;
            resultListener.onResult(permissions, grantResults);
        }
    }
}
