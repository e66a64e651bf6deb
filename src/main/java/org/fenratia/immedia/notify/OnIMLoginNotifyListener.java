/*
 * Callback that receives a login notification string.
 */
package org.fenratia.immedia.notify;

public interface OnIMLoginNotifyListener {
    void notifLoginIM(String loginNotify);
}
