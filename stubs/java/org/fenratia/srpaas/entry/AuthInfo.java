/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.AuthInfo（登录视频平台的请求）。
 * SDK 的服务器、渲染器和设备都不在这里重建；登录服务也不在（AuthServer 总是回答不可用），各项不保存。
 */
package org.fenratia.srpaas.entry;

public class AuthInfo {

    public void setAccount(String account) {
    }

    public void setPwd(String pwd) {
    }

    public void setAppid(String appid) {
    }

    public void setType(String type) {
    }
}
