/*
 * Callback for group-creation and login notifications, each passed as a string.
 */
package org.fenratia.immedia.notify;

public interface OnIMNotifyListener {
    void createGroupNotify(String notifyInfo);
    void loginIMNotify(String notifyInfo);
}
