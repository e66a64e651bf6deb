/*
 * 替身（stand-in）：代替 HiPermission 库的 me.weyye.hipermission.PermissionItem（多权限申请里的一项）。
 * 申请用的是系统自己的权限弹框，所以名称和图标不再显示，只留权限本身。
 */
package me.weyye.hipermission;

public class PermissionItem {
    final String permission;

    /**
     * The name and icon are dropped here, while the library keeps them to label the item in its
     * dialog.
     */
    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
    }
}
