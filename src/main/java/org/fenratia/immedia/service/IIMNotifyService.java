/*
 * Declares one method that takes a group-creation notification string.
 */
package org.fenratia.immedia.service;

public interface IIMNotifyService {
    /*createGroup
    获取群id、群密码、通知消息
    * */
    void createGroupNotify(String notifInfo);

}
