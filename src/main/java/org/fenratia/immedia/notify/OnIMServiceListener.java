/*
 * Callback asked to open a chat or create a group from strings.
 */
package org.fenratia.immedia.notify;

public interface OnIMServiceListener {
    void openImChat(String user);
    void createGroup(String users);
}
