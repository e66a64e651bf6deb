/*
 * Called by a permission Request to show its explanation, passing the request code and the
 * continuation.
 */
package com.fenratia.srpaas.common.permission;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
