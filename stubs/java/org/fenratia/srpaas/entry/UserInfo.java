package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the user that a login to the video platform returns.
 */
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
