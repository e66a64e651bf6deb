package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the login request to the video platform.
 */
public class AuthInfo {

    private String account;
    private String pwd;
    private String appid;
    private String type;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
