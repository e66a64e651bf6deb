/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.UserInfo（登录视频平台返回的用户）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

public class UserInfo {

    private String suid;
    private String nickname;
    private String token;

    public String getSuid() {
        return suid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }
}
