/*
 * Declares one method that takes a login information string.
 */
package org.fenratia.immedia.service;

public interface IIMLoginService {
    /*
    获取用户id和密码、时登录的昵称信息
     */
    void loginIM(String loginInfo);

}
