/*
 * Declares the callback a caller receives once a runtime permission request with a given request
 * code is granted.
 */
package com.gavin.giframe.utils;

/**
 * 运行时权限
 */
public class GIPermissionUtil {

    /**
     * 权限授予后的回调
     */
    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }
}
