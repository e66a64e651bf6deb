/*
 * Receives the login outcome; on failure, the id, nickname and token arrive as empty strings.
 */
package com.fenratia.srpaas.video.passsdk.manages;

public interface LoginListener {
    void onLoginState(boolean isLoginSuccess, String uid, String nickName, String token);
}
