/*
 * Callback that receives a login information string.
 */
package org.fenratia.immedia.notify;

public interface OnIMLoginListener {
    void loginIM(String loginInfo);
}
