/*
 * Declares opening a chat with a user and creating a group, both from strings.
 */
package org.fenratia.immedia.service;

public interface IIMService {
    /*openImChat
    获取用户id、昵称信息
    * */
    void openImChat(String user);

    /*createGroup
    获取群id、群密码、通知消息
    * */
    void createGroup(String groupinfo);

}
