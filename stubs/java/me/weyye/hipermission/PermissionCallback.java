/*
 * 替身（stand-in）：代替 HiPermission 库的 me.weyye.hipermission.PermissionCallback（权限申请的结果回调）。
 * onGuarantee：某个权限已有或刚被允许；onDeny：被拒绝；onFinish：多个权限全部允许；onClose：用户未作选择就退出了申请。
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
