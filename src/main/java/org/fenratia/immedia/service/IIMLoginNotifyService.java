/*
 * Declares one method that takes a login notification string.
 */
package org.fenratia.immedia.service;

public interface IIMLoginNotifyService {
    /*
    获取用户id和密码、时登录的昵称信息
     */
    void notifLoginIM(String loginInfo);

}
